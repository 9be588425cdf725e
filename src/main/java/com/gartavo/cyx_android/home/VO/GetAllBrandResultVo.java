/*
 * Holds a brand list result: total records, total pages, an image root path and a list of
 * BrandListBean entries. Each entry keeps strbrandid, strbrandname, strimage, iisdelete,
 * strcreatetime and strspell as raw values with no conversion. The list is returned and replaced
 * by reference and is null until setBrandList assigns it.
 */
package com.gartavo.cyx_android.home.VO;

import java.util.List;

public class GetAllBrandResultVo {

    private int iTotalrecords;
    /**
     * iTotalpages is stored as given and is never checked against iTotalrecords or the list size
     * here; both counts default to 0.
     */
    private int iTotalpages;
    private String strImgRootPath;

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

    public List<BrandListBean> getBrandList() {
        return brandList;
    }

    public void setBrandList(List<BrandListBean> brandList) {
        this.brandList = brandList;
    }

    private List<BrandListBean> brandList;

    public static class BrandListBean {

        private String strbrandid;
        private String strbrandname;
        private String strimage;
        private int iisdelete;
        private String strcreatetime;
        /**
         * strspell is only stored. If entries are sorted by it, String.compareTo orders by char
         * code, so upper case sorts before lower case.
         */
        private String strspell;

        public String getStrspell() {
            return strspell;
        }

        public void setStrspell(String strspell) {
            this.strspell = strspell;
        }



        public String getStrbrandid() {
            return strbrandid;
        }

        public void setStrbrandid(String strbrandid) {
            this.strbrandid = strbrandid;
        }

        public String getStrbrandname() {
            return strbrandname;
        }

        public void setStrbrandname(String strbrandname) {
            this.strbrandname = strbrandname;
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
