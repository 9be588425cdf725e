package com.gartavo.cyx_android.me.VO;

import java.util.List;

public class AttentionPeopleListResultVO {

    private String strImgRootPath;
    private List<DataListBean> dataList;

    public String getStrImgRootPath() {
        return strImgRootPath;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {

        private String struserinfoid;
        private String strheadimage;
        private String strnickname;
        private String strcompanyname;
        /**
         * Every row of this list is a user I follow, so it starts true when the server leaves it
         * out. The follow button flips it locally.
         */
        private boolean isAttention = true;

        public String getStruserinfoid() {
            return struserinfoid;
        }

        public String getStrheadimage() {
            return strheadimage;
        }

        public String getStrnickname() {
            return strnickname;
        }

        public String getStrcompanyname() {
            return strcompanyname;
        }

        public boolean isAttention() {
            return isAttention;
        }

        public void setAttention(boolean attention) {
            isAttention = attention;
        }
    }
}
