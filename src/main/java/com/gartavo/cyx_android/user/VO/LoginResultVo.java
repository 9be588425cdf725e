/*
 * Login reply: a session id, a root-path string and a user record. The record has setters for the
 * nickname, phone and head image only. Those three can be updated in place, while the id, type,
 * state and remark stay as received.
 */
package com.gartavo.cyx_android.user.VO;

public class LoginResultVo {

    private String session_id;
    private String strImgRootPath;
    private UserinfoBean userinfo;

    public String getSession_id() {
        return session_id;
    }

    public String getStrImgRootPath() {
        return strImgRootPath;
    }

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    /**
     * Filled from the userinfo key; null if the reply omits it.
     */
    public static class UserinfoBean {

        private String strUserinfoId;
        private String strNickName;
        private String strUserType;
        private String strUserPhone;
        private String strHeadImage;
        /**
         * 0 approved, 1 info incomplete, -1 under review, -2 rejected (reason in strRemark).
         */
        private int iState;
        private String strRemark;

        public String getStrUserinfoId() {
            return strUserinfoId;
        }

        public String getStrNickName() {
            return strNickName;
        }

        public void setStrNickName(String strNickName) {
            this.strNickName = strNickName;
        }

        public String getStrUserType() {
            return strUserType;
        }

        public String getStrUserPhone() {
            return strUserPhone;
        }

        public void setStrUserPhone(String strUserPhone) {
            this.strUserPhone = strUserPhone;
        }

        public String getStrHeadImage() {
            return strHeadImage;
        }

        public void setStrHeadImage(String strHeadImage) {
            this.strHeadImage = strHeadImage;
        }

        /**
         * A missing iState key leaves the Java default 0, which reads as approved.
         */
        public int getIState() {
            return iState;
        }

        public String getStrRemark() {
            return strRemark;
        }
    }
}
