/*
 * Plain bean that gathers five strings: a code, a user info id, a nickname, a phone number and a
 * password. Each field has its own getter and setter and no validation, so a field stays null
 * until it is set.
 */
package com.gartavo.cyx_android.me.VO;

public class NewUserCommitVo {
    private String strcode;
    private String struserinfoid;
    private String strnickname;

    private String struserphone;

    /**
     * Stored and returned exactly as given; the bean does not transform the password text in any
     * way.
     */
    private String strpassword;

    public String getStrcode() {
        return strcode;
    }

    public void setStrcode(String strcode) {
        this.strcode = strcode;
    }

    public String getStruserinfoid() {
        return struserinfoid;
    }

    public void setStruserinfoid(String struserinfoid) {
        this.struserinfoid = struserinfoid;
    }

    public String getStrnickname() {
        return strnickname;
    }

    public void setStrnickname(String strnickname) {
        this.strnickname = strnickname;
    }

    public String getStruserphone() {
        return struserphone;
    }

    public void setStruserphone(String struserphone) {
        this.struserphone = struserphone;
    }

    public String getStrpassword() {
        return strpassword;
    }

    public void setStrpassword(String strpassword) {
        this.strpassword = strpassword;
    }
}
