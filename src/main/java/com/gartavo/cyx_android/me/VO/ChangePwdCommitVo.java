/*
 * Change-password request with the old password, the new one and its confirmation. Nothing here
 * checks that the new password and confirm match.
 */
package com.gartavo.cyx_android.me.VO;

public class ChangePwdCommitVo {
    private String oldpwd;
    private String newpwd;
    private String confirm;

    public void setOldpwd(String oldpwd) {
        this.oldpwd = oldpwd;
    }

    public void setNewpwd(String newpwd) {
        this.newpwd = newpwd;
    }

    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }
}
