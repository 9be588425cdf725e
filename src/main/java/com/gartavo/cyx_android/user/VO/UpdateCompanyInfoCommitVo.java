/*
 * Body for updating company info: three camel-case strings and one lowercase one, set through
 * setters.
 */
package com.gartavo.cyx_android.user.VO;

public class UpdateCompanyInfoCommitVo {
    private String strCompanyName;
    private String strCompanyAddress;
    private String strCompanyTelphone;
    /**
     * The only field with a getter as well as a setter, so a caller can read back the licence
     * value it set before sending.
     */
    private String strcompanylicence;

    public void setStrCompanyName(String strCompanyName) {
        this.strCompanyName = strCompanyName;
    }

    public void setStrCompanyAddress(String strCompanyAddress) {
        this.strCompanyAddress = strCompanyAddress;
    }

    public void setStrCompanyTelphone(String strCompanyTelphone) {
        this.strCompanyTelphone = strCompanyTelphone;
    }

    public String getStrcompanylicence() {
        return strcompanylicence;
    }

    public void setStrcompanylicence(String strcompanylicence) {
        this.strcompanylicence = strcompanylicence;
    }
}
