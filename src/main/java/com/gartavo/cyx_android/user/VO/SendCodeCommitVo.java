/*
 * Body for a send-code request: a phone number and a type name, filled through setters only.
 */
package com.gartavo.cyx_android.user.VO;

public class SendCodeCommitVo {
    private String strUserPhone;
    /**
     * A CodeType name: "Register" or "Other".
     */
    private String type;

    public void setStrUserPhone(String strUserPhone) {
        this.strUserPhone = strUserPhone;
    }

    public void setType(String type) {
        this.type = type;
    }
}
