package com.gartavo.cyx_android.me.VO;

/**
 * The JSON key is "compamy", spelled as the code reads it.
 */
public class CompanyInfoVO {
    private CompamyBean compamy;
    private String strImgRootPath;

    public CompamyBean getCompamy() {
        return compamy;
    }

    public String getStrImgRootPath() {
        return strImgRootPath;
    }

    public static class CompamyBean {
        /**
         * The advertising cover (start image), a relative path; null when there is none.
         */
        private String strstartimage;

        public String getStrstartimage() {
            return strstartimage;
        }
    }
}
