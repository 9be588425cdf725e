package com.gartavo.cyx_android.me.VO;

import java.util.List;

public class MsgResultVo {

    private List<InforModelBean> inforModel;

    public List<InforModelBean> getInforModel() {
        return inforModel;
    }

    /**
     * One message. It is also the whole data of the message detail reply.
     */
    public static class InforModelBean {

        private String strpushid;
        private String strpushname;
        private String strremark;
        private String strcreatetime;
        /**
         * "1" once the message has been read.
         */
        private String isread;
        /**
         * Client side only: the check circle shown in edit mode, and the row's selection.
         */
        private boolean showCircle;
        private boolean bSelect;

        public String getStrpushid() {
            return strpushid;
        }

        public String getStrpushname() {
            return strpushname;
        }

        public String getStrremark() {
            return strremark;
        }

        public String getStrcreatetime() {
            return strcreatetime;
        }

        public String getIsread() {
            return isread;
        }

        public boolean isShowCircle() {
            return showCircle;
        }

        public void setShowCircle(boolean showCircle) {
            this.showCircle = showCircle;
        }

        public boolean isbSelect() {
            return bSelect;
        }

        public void setbSelect(boolean bSelect) {
            this.bSelect = bSelect;
        }
    }
}
