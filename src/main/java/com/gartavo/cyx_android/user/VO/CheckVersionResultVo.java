/*
 * Holds a version-check result as a plain bean: a nested DataBean carrying the version record and,
 * beside it, an image root path string. Neither class validates or computes anything; each field
 * is read and written only through its own getter and setter pair. Unset String fields stay null
 * and unset int fields stay 0.
 */
package com.gartavo.cyx_android.user.VO;

public class CheckVersionResultVo {

    private DataBean data;
    private String strImgRootPath;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getStrImgRootPath() {
        return strImgRootPath;
    }

    public void setStrImgRootPath(String strImgRootPath) {
        this.strImgRootPath = strImgRootPath;
    }

    /**
     * Static nested class, so it can be created without an outer CheckVersionResultVo instance;
     * the outer class refers to it only through the data field.
     */
    public static class DataBean {


        private  String strVersionId;
        private  String versionName;
        /**
         * currentVersion and firstVersion are primitive ints, so a missing value reads as 0 rather
         * than null.
         */
        private  int currentVersion;
        private  int firstVersion;
        private  String url;
        /**
         * Its accessors are named getIIsDelete and setIIsDelete, which follow the bean rule of
         * capitalising the first letter of the field name.
         */
        private  int iIsDelete;
        private  String strCreateTime;

        public  String getStrVersionId() {
            return strVersionId;
        }

        public  void setStrVersionId(String strVersionId) {
            this.strVersionId = strVersionId;
        }

        public  String getVersionName() {
            return versionName;
        }

        public  void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public  int getCurrentVersion() {
            return currentVersion;
        }

        public  void setCurrentVersion(int currentVersion) {
            this.currentVersion = currentVersion;
        }

        public  int getFirstVersion() {
            return firstVersion;
        }

        public  void setFirstVersion(int firstVersion) {
            this.firstVersion = firstVersion;
        }

        public  String getUrl() {
            return url;
        }

        public  void setUrl(String url) {
            this.url = url;
        }

        public  int getIIsDelete() {
            return iIsDelete;
        }

        public  void setIIsDelete(int iIsDelete) {
            this.iIsDelete = iIsDelete;
        }

        public  String getStrCreateTime() {
            return strCreateTime;
        }

        public  void setStrCreateTime(String strCreateTime) {
            this.strCreateTime = strCreateTime;
        }
    }
}
