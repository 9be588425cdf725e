/*
 * Bean of two Strings, strCode and streExpireTime, each with a plain getter and setter. Both stay
 * null until set, and the expiry value is kept as text and never parsed.
 */
package com.gartavo.cyx_android.user.VO;

public class SendCodeResultVo {
    private String strCode;
    private String streExpireTime;

    public String getStreExpireTime() {
        return streExpireTime;
    }

    public void setStreExpireTime(String streExpireTime) {
        this.streExpireTime = streExpireTime;
    }

    public String getStrCode() {
        return strCode;
    }

    public void setStrCode(String strCode) {
        this.strCode = strCode;
    }
}
