/*
 * Bean of eight String fields, each read and written through a matching getter and setter pair. It
 * has no validation or defaults, so every unset field is null. It implements Serializable, so an
 * instance can be written and read whole by Java serialization.
 */
package com.gartavo.cyx_android.user.VO;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure.
 * Adding, removing or retyping a field changes that value, and instances serialized before the
 * change can then no longer be read.
 */
public class  RegisterCommitVo  implements  Serializable {

    private String strUserPhone;
    private String strnickname;
    private String strPassword;
    private String strCode;
    private String strCompanyName;
    private String strCompanyAddress;
    private String strCompanyTelphone;
    /**
     * Accessor names copy each field's own capitalisation, such as getStrcompanylicence and
     * getStrnickname. Renaming a field therefore means renaming its accessors to keep the pair
     * matched.
     */
    private String strcompanylicence;

    public String getStrUserPhone() {
        return strUserPhone;
    }

    public void setStrUserPhone(String strUserPhone) {
        this.strUserPhone = strUserPhone;
    }

    public String getStrnickname() {
        return strnickname;
    }

    public void setStrnickname(String strnickname) {
        this.strnickname = strnickname;
    }

    public String getStrCode() {
        return strCode;
    }

    public void setStrCode(String strCode) {
        this.strCode = strCode;
    }

    public String getStrPassword() {
        return strPassword;
    }

    public void setStrPassword(String strPassword) {
        this.strPassword = strPassword;
    }

    public String getStrCompanyName() {
        return strCompanyName;
    }

    public void setStrCompanyName(String strCompanyName) {
        this.strCompanyName = strCompanyName;
    }

    public String getStrCompanyAddress() {
        return strCompanyAddress;
    }

    public void setStrCompanyAddress(String strCompanyAddress) {
        this.strCompanyAddress = strCompanyAddress;
    }

    public String getStrCompanyTelphone() {
        return strCompanyTelphone;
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
