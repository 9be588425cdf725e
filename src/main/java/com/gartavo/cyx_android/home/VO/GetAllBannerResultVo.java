/*
 * Holds a banner list result: a total record count, an image root path and a list of
 * AdpicEntityBean entries made of string fields plus an int iisdelete. The root path is stored
 * apart from each entry's strimage, and nothing here joins them. getAdpicEntity returns the stored
 * list reference itself, so changes made through it alter this object. The list stays null until
 * setAdpicEntity runs.
 */
package com.gartavo.cyx_android.home.VO;

import java.util.List;

public class GetAllBannerResultVo {

    /**
     * Unlike the brand, model and spec results, this class has no page count, so paging can only
     * be judged from iTotalrecords, which reads 0 when never set.
     */
    private int iTotalrecords;

    public int getITotalrecords() {
        return iTotalrecords;
    }

    public void setITotalrecords(int iTotalrecords) {
        this.iTotalrecords = iTotalrecords;
    }

    public String getStrImgRootPath() {
        return strImgRootPath;
    }

    public void setStrImgRootPath(String strImgRootPath) {
        this.strImgRootPath = strImgRootPath;
    }

    private String strImgRootPath;

    public List<AdpicEntityBean> getAdpicEntity() {
        return adpicEntity;
    }

    public void setAdpicEntity(List<AdpicEntityBean> adpicEntity) {
        this.adpicEntity = adpicEntity;
    }

    private List<AdpicEntityBean> adpicEntity;

    /**
     * Every field is held as it was set, with no parsing: strcreatetime stays as text, and
     * iisdelete reads 0 when never set because it is a primitive int.
     */
    public static class AdpicEntityBean {

        public String getStrurltype() {
            return strurltype;
        }

        public void setStrurltype(String strurltype) {
            this.strurltype = strurltype;
        }


        /**
         * strurltype is a separate field from both strurl and strtype; each has its own accessors,
         * and none is derived from another.
         */
        private String strurltype;


        private String stradpicid;

        private String stradpicname;

        private String strimage;

        private String strurl;

        private String strtype;

        private String strremark;

        private int iisdelete;

        private String strcreatetime;

        public String getStradpicid() {
            return stradpicid;
        }

        public void setStradpicid(String stradpicid) {
            this.stradpicid = stradpicid;
        }

        public String getStradpicname() {
            return stradpicname;
        }

        public void setStradpicname(String stradpicname) {
            this.stradpicname = stradpicname;
        }

        public String getStrimage() {
            return strimage;
        }

        public void setStrimage(String strimage) {
            this.strimage = strimage;
        }

        public String getStrurl() {
            return strurl;
        }

        public void setStrurl(String strurl) {
            this.strurl = strurl;
        }

        public String getStrtype() {
            return strtype;
        }

        public void setStrtype(String strtype) {
            this.strtype = strtype;
        }

        public String getStrremark() {
            return strremark;
        }

        public void setStrremark(String strremark) {
            this.strremark = strremark;
        }

        public int getIisdelete() {
            return iisdelete;
        }

        public void setIisdelete(int iisdelete) {
            this.iisdelete = iisdelete;
        }

        public String getStrcreatetime() {
            return strcreatetime;
        }

        public void setStrcreatetime(String strcreatetime) {
            this.strcreatetime = strcreatetime;
        }
    }
}
