/*
 * Bean carrying one user info id string through a getter and setter.
 */
package com.gartavo.cyx_android.me.VO;

public class UserDeleteCommitVo {
    private String struserinfoid;

    public String getStruserinfoid() {
        return struserinfoid;
    }

    public void setStruserinfoid(String struserinfoid) {
        this.struserinfoid = struserinfoid;
    }
}
