/*
 * Carries three String values, struserphone, strCode and strpassword, as a getter/setter bean with
 * no checks; each stays null until its setter runs.
 */
package com.gartavo.cyx_android.user.VO;

public class FindPwdCommitVo {
    private String struserphone;
    private String strCode;

    public String getStruserphone() {
        return struserphone;
    }

    public void setStruserphone(String struserphone) {
        this.struserphone = struserphone;
    }

    public String getStrCode() {
        return strCode;
    }

    public void setStrCode(String strCode) {
        this.strCode = strCode;
    }

    public String getStrpassword() {
        return strpassword;
    }

    public void setStrpassword(String strpassword) {
        this.strpassword = strpassword;
    }

    /**
     * Declared after its accessors; Java allows fields anywhere in a class body, so this placement
     * does not change how the getter and setter above behave.
     */
    private String strpassword;
}
