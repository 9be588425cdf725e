/*
 * Reply shape for a user list: a list of rows, each with an id, nickname and phone string, read
 * through getters only.
 */
package com.gartavo.cyx_android.me.VO;

import java.io.Serializable;
import java.util.List;

public class UserListResultVo {

    /**
     * Null, not empty, when the reply carries no userModel key.
     */
    private List<UserModelBean> userModel;

    public List<UserModelBean> getUserModel() {
        return userModel;
    }

    /**
     * Serializable because the edit screen receives a row in the intent extra "bean".
     */
    public static class UserModelBean implements Serializable {

        /**
         * Every field is a String, which keeps the row serializable for the intent extra.
         */
        private String strUserinfoId;
        private String strNickName;
        private String strUserPhone;

        public String getStrUserinfoId() {
            return strUserinfoId;
        }

        public String getStrNickName() {
            return strNickName;
        }

        public String getStrUserPhone() {
            return strUserPhone;
        }
    }
}
