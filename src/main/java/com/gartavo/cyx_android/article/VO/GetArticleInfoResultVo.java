package com.gartavo.cyx_android.article.VO;

/**
 * The share data of one article: inforModel is a single object, not a list.
 */
public class GetArticleInfoResultVo {

    private String strImgRootPath;
    private InforModelBean inforModel;

    public String getStrImgRootPath() {
        return strImgRootPath;
    }

    public InforModelBean getInforModel() {
        return inforModel;
    }

    public static class InforModelBean {

        private String strtitle;
        private String strimage;

        public String getStrtitle() {
            return strtitle;
        }

        public String getStrimage() {
            return strimage;
        }
    }
}
