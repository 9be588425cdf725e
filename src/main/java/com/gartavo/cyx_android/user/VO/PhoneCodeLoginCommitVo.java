/*
 * Bean holding two Strings, strUserPhone and strCode, behind plain getters and setters; both are
 * null until set and are not validated here.
 */
package com.gartavo.cyx_android.user.VO;

public class PhoneCodeLoginCommitVo {
    private String strUserPhone;
    private String strCode;

    public String getStrUserPhone() {
        return strUserPhone;
    }

    public void setStrUserPhone(String strUserPhone) {
        this.strUserPhone = strUserPhone;
    }

    public String getStrCode() {
        return strCode;
    }

    public void setStrCode(String strCode) {
        this.strCode = strCode;
    }
}
