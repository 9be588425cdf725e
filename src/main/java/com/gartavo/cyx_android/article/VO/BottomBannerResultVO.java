/*
 * Result of the bottom-banner list: a root path string and the list of ads. Each ad has an id, an
 * image and a local selection flag.
 */
package com.gartavo.cyx_android.article.VO;

import java.util.List;

public class BottomBannerResultVO {

    private String strImgRootPath;
    private List<DataListBean> dataList;

    public String getStrImgRootPath() {
        return strImgRootPath;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    /**
     * One ad; only isSelect can be changed after parsing.
     */
    public static class DataListBean {

        private String strbottomadid;
        private String strimage;
        /**
         * Client side only: the ad picked in the share grid. The server does not send it.
         */
        private boolean isSelect;

        public String getStrbottomadid() {
            return strbottomadid;
        }

        public String getStrimage() {
            return strimage;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
