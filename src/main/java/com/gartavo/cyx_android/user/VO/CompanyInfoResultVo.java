/*
 * Reply shape for company info: one nested record of four lowercase-keyed strings, plus a
 * root-path string beside it, all read through getters.
 */
package com.gartavo.cyx_android.user.VO;

public class CompanyInfoResultVo {

    /**
     * Null when the reply has no companyInfo key, so callers of getCompanyInfo() check it before
     * reading its fields.
     */
    private CompanyInfoBean companyInfo;
    private String strImgRootPath;

    public CompanyInfoBean getCompanyInfo() {
        return companyInfo;
    }

    public String getStrImgRootPath() {
        return strImgRootPath;
    }

    /**
     * The keys here are all lowercase, unlike the camel-case ones UpdateCompanyInfoCommitVo sends.
     */
    public static class CompanyInfoBean {

        private String strcompanyname;
        private String strcompanyaddress;
        private String strcompanytelphone;
        private String strcompanylicence;

        public String getStrcompanyname() {
            return strcompanyname;
        }

        public String getStrcompanyaddress() {
            return strcompanyaddress;
        }

        public String getStrcompanytelphone() {
            return strcompanytelphone;
        }

        public String getStrcompanylicence() {
            return strcompanylicence;
        }
    }
}
