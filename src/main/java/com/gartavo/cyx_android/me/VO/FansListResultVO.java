/*
 * Reply shape for a fans list: one root-path string plus a list of rows, each holding three
 * strings. Only getters exist, so values arrive by reflective parsing such as Gson's, not by
 * calls.
 */
package com.gartavo.cyx_android.me.VO;

import java.util.List;

public class FansListResultVO {

    private String strImgRootPath;
    /**
     * Null, not empty, when the reply lacks this key, so callers check before iterating.
     */
    private List<DataListBean> dataList;

    public String getStrImgRootPath() {
        return strImgRootPath;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {

        private String strheadimage;
        private String strnickname;
        private String strcompanyname;

        public String getStrheadimage() {
            return strheadimage;
        }

        public String getStrnickname() {
            return strnickname;
        }

        public String getStrcompanyname() {
            return strcompanyname;
        }
    }
}
