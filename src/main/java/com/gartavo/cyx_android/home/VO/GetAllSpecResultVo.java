/*
 * Holds a car spec list result whose CarSpecListBean entries add a mutable isSelect flag to the
 * strcarspecid, strcarmodelid, strcarspecname, iisdelete and strcreatetime values. The flag lets
 * one list also hold selection state. The two-argument constructor builds an entry from just a
 * name and a flag, leaving the ids null, and setSelect changes the flag later.
 */
package com.gartavo.cyx_android.home.VO;

import java.util.List;

public class GetAllSpecResultVo {

    private int iTotalrecords;
    private int iTotalpages;
    private String strImgRootPath;
    /**
     * The field is capitalized as CarSpecList, while the setter parameter carSpecList differs only
     * in case, so the this. prefix is what writes the field.
     */
    private List<CarSpecListBean> CarSpecList;

    public int getITotalrecords() {
        return iTotalrecords;
    }

    public void setITotalrecords(int iTotalrecords) {
        this.iTotalrecords = iTotalrecords;
    }

    public int getITotalpages() {
        return iTotalpages;
    }

    public void setITotalpages(int iTotalpages) {
        this.iTotalpages = iTotalpages;
    }

    public String getStrImgRootPath() {
        return strImgRootPath;
    }

    public void setStrImgRootPath(String strImgRootPath) {
        this.strImgRootPath = strImgRootPath;
    }

    public List<CarSpecListBean> getCarSpecList() {
        return CarSpecList;
    }

    public void setCarSpecList(List<CarSpecListBean> carSpecList) {
        this.CarSpecList = carSpecList;
    }

    public static class CarSpecListBean {

        private String strcarspecid;
        private String strcarmodelid;
        private String strcarspecname;
        private int iisdelete;
        private String strcreatetime;
        private boolean isSelect;

        /**
         * Under JavaBeans naming, these accessors expose a property called select, not isSelect.
         */
        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public CarSpecListBean(String strcarspecname, boolean isSelect) {
            this.strcarspecname = strcarspecname;
            this.isSelect = isSelect;
        }

        /**
         * Declaring the two-argument constructor removes Java's implicit no-arg one, so this
         * explicit empty one keeps new CarSpecListBean() available.
         */
        public CarSpecListBean() {

        }

        public String getStrcarspecid() {
            return strcarspecid;
        }

        public void setStrcarspecid(String strcarspecid) {
            this.strcarspecid = strcarspecid;
        }

        public String getStrcarmodelid() {
            return strcarmodelid;
        }

        public void setStrcarmodelid(String strcarmodelid) {
            this.strcarmodelid = strcarmodelid;
        }

        public String getStrcarspecname() {
            return strcarspecname;
        }

        public void setStrcarspecname(String strcarspecname) {
            this.strcarspecname = strcarspecname;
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
