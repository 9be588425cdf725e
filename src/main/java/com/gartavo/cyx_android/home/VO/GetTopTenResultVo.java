/*
 * Article-list result shared by several lists: one image root path plus a list of articles. Each
 * article bean is read-only apart from its hit count.
 */
package com.gartavo.cyx_android.home.VO;

import java.util.List;

/**
 * The article list shared by the home lists (top 10, latest news, searches) and the article tab.
 */
public class GetTopTenResultVo {

    /**
     * CollectFragment hands this to the adapter's setStrRootPath before it shows the beans.
     */
    private String strImgRootPath;
    /**
     * Can be null; CollectFragment checks for that before it iterates.
     */
    private List<InforModelBean> inforModel;

    public String getStrImgRootPath() {
        return strImgRootPath;
    }

    public List<InforModelBean> getInforModel() {
        return inforModel;
    }

    public static class InforModelBean {

        private String strinforid;
        private String struserinfoid;
        private String strtitle;
        private String strimage;
        private String strtype;
        private String strcreatetime;
        private String strcolor;
        private String strcolumnname;
        /**
         * An int, so it is 0, not null, when it is never set.
         */
        private int iforwarding;
        private int ihitcount;

        public String getStrinforid() {
            return strinforid;
        }

        public String getStruserinfoid() {
            return struserinfoid;
        }

        public String getStrtitle() {
            return strtitle;
        }

        public String getStrimage() {
            return strimage;
        }

        public String getStrtype() {
            return strtype;
        }

        public String getStrcreatetime() {
            return strcreatetime;
        }

        public String getStrcolor() {
            return strcolor;
        }

        public String getStrcolumnname() {
            return strcolumnname;
        }

        public int getIforwarding() {
            return iforwarding;
        }

        public int getIhitcount() {
            return ihitcount;
        }

        /**
         * The only setter, so the hit count can be changed on the client after loading, for
         * example after a view.
         */
        public void setIhitcount(int ihitcount) {
            this.ihitcount = ihitcount;
        }
    }
}
