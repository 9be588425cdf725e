/*
 * Holds a car model list result: total records, total pages, an image root path and a list of
 * CarmodelListBean entries. Each entry carries strbrandid as well as strcarmodelid, the same field
 * names used by BrandListBean and CommonQueryVo, though no code here links them.
 */
package com.gartavo.cyx_android.home.VO;

import java.util.List;

public class GetAllModeResultVo {

    private int iTotalrecords;
    private int iTotalpages;
    private String strImgRootPath;
    /**
     * Returned and replaced by reference with no copy, and null until setCarmodelList runs, so
     * iterate only after a null check.
     */
    private List<CarmodelListBean> carmodelList;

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

    public List<CarmodelListBean> getCarmodelList() {
        return carmodelList;
    }

    public void setCarmodelList(List<CarmodelListBean> carmodelList) {
        this.carmodelList = carmodelList;
    }

    /**
     * All fields start null except iisdelete, which is 0. The class has only the implicit no-arg
     * constructor, so entries are filled in through setters.
     */
    public static class CarmodelListBean {

        private String strcarmodelid;
        private String strbrandid;
        private String strcarmodelname;
        private String strimage;
        private int iisdelete;
        private String strcreatetime;

        public String getStrcarmodelid() {
            return strcarmodelid;
        }

        public void setStrcarmodelid(String strcarmodelid) {
            this.strcarmodelid = strcarmodelid;
        }

        public String getStrbrandid() {
            return strbrandid;
        }

        public void setStrbrandid(String strbrandid) {
            this.strbrandid = strbrandid;
        }

        public String getStrcarmodelname() {
            return strcarmodelname;
        }

        public void setStrcarmodelname(String strcarmodelname) {
            this.strcarmodelname = strcarmodelname;
        }

        public String getStrimage() {
            return strimage;
        }

        public void setStrimage(String strimage) {
            this.strimage = strimage;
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
