/*
 * Bean carrying one String, strUserinfoId, through a getter and setter; it is null until set.
 */
package com.gartavo.cyx_android.user.VO;

public class RegisterResultVo {
    private String strUserinfoId;

    public String getStrUserinfoId() {
        return strUserinfoId;
    }

    public void setStrUserinfoId(String strUserinfoId) {
        this.strUserinfoId = strUserinfoId;
    }
}
