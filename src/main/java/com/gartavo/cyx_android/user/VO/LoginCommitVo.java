/*
 * Login request body holding a phone number and a password; it has setters only, so it exists to
 * be filled and serialized.
 */
package com.gartavo.cyx_android.user.VO;

public class LoginCommitVo {
    private String strUserPhone;
    private String strPassword;

    public void setStrUserPhone(String strUserPhone) {
        this.strUserPhone = strUserPhone;
    }

    public void setStrPassword(String strPassword) {
        this.strPassword = strPassword;
    }
}
