/*
 * Bean wrapping one push id string behind a getter and setter.
 */
package com.gartavo.cyx_android.me.VO;

public class MsgDetailQueryVo {
    private String strpushid;

    public String getStrpushid() {
        return strpushid;
    }

    public void setStrpushid(String strpushid) {
        this.strpushid = strpushid;
    }
}
