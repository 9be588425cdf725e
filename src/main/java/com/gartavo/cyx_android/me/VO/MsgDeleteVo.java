/*
 * Bean with a single push ids string, exposed through a getter and setter.
 */
package com.gartavo.cyx_android.me.VO;

public class MsgDeleteVo {
    private String strpushids;

    public String getStrpushids() {
        return strpushids;
    }

    public void setStrpushids(String strpushids) {
        this.strpushids = strpushids;
    }
}
