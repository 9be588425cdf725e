/*
 * Holds a user's profile as a nested UserinfoBean with the profile strings, together with an image
 * root path string kept at the outer level. Both levels are plain beans whose getters and setters
 * only store and return values. Nothing is derived or checked, and unset fields stay null.
 */
package com.gartavo.cyx_android.me.VO;

public class PersonalInfoVo {
    private UserinfoBean userinfo;
    /**
     * Kept beside the user info rather than inside it; the bean does not combine this path with
     * strHeadImage or strQRCode.
     */
    private String strImgRootPath;

    /**
     * Returns null until the setter or a parse fills the field.
     */
    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserinfoBean userinfo) {
        this.userinfo = userinfo;
    }

    public String getStrImgRootPath() {
        return strImgRootPath;
    }

    public void setStrImgRootPath(String strImgRootPath) {
        this.strImgRootPath = strImgRootPath;
    }

    /**
     * Declared static, so it can be created without an enclosing PersonalInfoVo instance. It
     * carries ten string fields: nickname, company name, phone, address and id, user phone, head
     * image, QR code, remark and user info id.
     */
    public static class UserinfoBean {
        private String strNickName;
        private String strCompanyName;
        private String strCompanyTelphone;
        private String strQRCode;
        private String strCompanyId;
        private String strUserPhone;
        private String strHeadImage;
        private String strCompanyAddress;
        private String strRemark;
        /**
         * Held alongside strCompanyId; the bean keeps the two ids separate and does not relate
         * them.
         */
        private String strUserinfoId;

        public String getStrNickName() {
            return strNickName;
        }

        public void setStrNickName(String strNickName) {
            this.strNickName = strNickName;
        }

        public String getStrCompanyName() {
            return strCompanyName;
        }

        public void setStrCompanyName(String strCompanyName) {
            this.strCompanyName = strCompanyName;
        }

        public String getStrCompanyTelphone() {
            return strCompanyTelphone;
        }

        public void setStrCompanyTelphone(String strCompanyTelphone) {
            this.strCompanyTelphone = strCompanyTelphone;
        }

        public String getStrQRCode() {
            return strQRCode;
        }

        public void setStrQRCode(String strQRCode) {
            this.strQRCode = strQRCode;
        }

        public String getStrCompanyId() {
            return strCompanyId;
        }

        public void setStrCompanyId(String strCompanyId) {
            this.strCompanyId = strCompanyId;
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

        public String getStrCompanyAddress() {
            return strCompanyAddress;
        }

        public void setStrCompanyAddress(String strCompanyAddress) {
            this.strCompanyAddress = strCompanyAddress;
        }

        public String getStrRemark() {
            return strRemark;
        }

        public void setStrRemark(String strRemark) {
            this.strRemark = strRemark;
        }

        public String getStrUserinfoId() {
            return strUserinfoId;
        }

        public void setStrUserinfoId(String strUserinfoId) {
            this.strUserinfoId = strUserinfoId;
        }
    }
}
