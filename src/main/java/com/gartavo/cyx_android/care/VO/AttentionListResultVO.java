/*
 * Holds one page of the attention-list reply as Gson fills it: two int totals, an image root path
 * string, and a list of DataListBean rows whose fields are all plain strings or ints. With Gson's
 * default field naming, JSON keys are matched to field names. Renaming a field therefore changes
 * which key fills it, while getter and setter names play no part in parsing. Missing keys leave
 * ints at 0 and leave the strings and the list null, so readers must allow for a null dataList.
 * The class carries no logic: its getters and setters only read and store fields.
 */
package com.gartavo.cyx_android.care.VO;

import java.util.List;

public class AttentionListResultVO {

    /**
     * Filled from the key of the same name; a missing key leaves 0, so a zero from the server
     * cannot be told apart from an absent key.
     */
    private int iTotalpages;
    /**
     * Same rule as iTotalpages: read from the matching key, 0 when absent.
     */
    private int iTotalrecords;
    /**
     * Stored exactly as received; the class does no path joining with any row's image field.
     */
    private String strImgRootPath;
    /**
     * Null, not an empty list, when the key is absent; Gson reads the element type from this
     * field's declared generic.
     */
    private List<DataListBean> dataList;

    public int getITotalpages() {
        return iTotalpages;
    }

    public void setITotalpages(int iTotalpages) {
        this.iTotalpages = iTotalpages;
    }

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

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * object.
     */
    public List<DataListBean> getDataList() {
        return dataList;
    }

    /**
     * Keeps the caller's list reference as given.
     */
    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * Static nested, so Gson can build each row through its implicit no-argument constructor
     * without an enclosing AttentionListResultVO instance; every element of dataList is one of
     * these.
     */
    public static class DataListBean {

        /**
         * All string fields, including the three time values, are kept as received text; nothing
         * here parses or checks them, and each is null when its key is missing.
         */
        private String struserinfoid;
        private String strusername;
        private String strinforid;
        private String strtitle;
        private String strimage;
        private String shownickname;
        private String strnickname;
        private String strbrandid;
        private String strbrandtypemodel;
        private String showcompanyname;
        private String showcompanyaddress;
        private String showphone;
        private String showcompanytelphone;
        private String strheadimage;
        private String strcolumnid;
        private String strcolumnname;
        private String strinfo;
        private String strremark;
        private String strstate;
        private String strcreatetime;
        private String strupdatetime;
        private String strdeletetime;
        /**
         * Int fields take JSON numbers or numeric strings, which Gson also converts; a missing key
         * leaves 0, and a non-numeric value makes the whole fromJson call throw.
         */
        private int irank;
        private int iforwarding;
        private int icollectiontimes;
        private int ihitcount;
        /**
         * iisdelete and ishow are ints rather than booleans, so a JSON true or false in either key
         * makes parsing throw; their values are stored without any check.
         */
        private int iisdelete;
        private int ishow;
        /**
         * Declared after the int block but follows the string rule: null when its key is absent.
         */
        private String strcolor;

        public String getStruserinfoid() {
            return struserinfoid;
        }

        public void setStruserinfoid(String struserinfoid) {
            this.struserinfoid = struserinfoid;
        }

        public String getStrusername() {
            return strusername;
        }

        public void setStrusername(String strusername) {
            this.strusername = strusername;
        }

        public String getStrinforid() {
            return strinforid;
        }

        public void setStrinforid(String strinforid) {
            this.strinforid = strinforid;
        }

        public String getStrtitle() {
            return strtitle;
        }

        public void setStrtitle(String strtitle) {
            this.strtitle = strtitle;
        }

        public String getStrimage() {
            return strimage;
        }

        public void setStrimage(String strimage) {
            this.strimage = strimage;
        }

        public String getShownickname() {
            return shownickname;
        }

        public void setShownickname(String shownickname) {
            this.shownickname = shownickname;
        }

        public String getStrnickname() {
            return strnickname;
        }

        public void setStrnickname(String strnickname) {
            this.strnickname = strnickname;
        }

        public String getStrbrandid() {
            return strbrandid;
        }

        public void setStrbrandid(String strbrandid) {
            this.strbrandid = strbrandid;
        }

        public String getStrbrandtypemodel() {
            return strbrandtypemodel;
        }

        public void setStrbrandtypemodel(String strbrandtypemodel) {
            this.strbrandtypemodel = strbrandtypemodel;
        }

        public String getShowcompanyname() {
            return showcompanyname;
        }

        public void setShowcompanyname(String showcompanyname) {
            this.showcompanyname = showcompanyname;
        }

        public String getShowcompanyaddress() {
            return showcompanyaddress;
        }

        public void setShowcompanyaddress(String showcompanyaddress) {
            this.showcompanyaddress = showcompanyaddress;
        }

        public String getShowphone() {
            return showphone;
        }

        public void setShowphone(String showphone) {
            this.showphone = showphone;
        }

        public String getShowcompanytelphone() {
            return showcompanytelphone;
        }

        public void setShowcompanytelphone(String showcompanytelphone) {
            this.showcompanytelphone = showcompanytelphone;
        }

        public String getStrheadimage() {
            return strheadimage;
        }

        public void setStrheadimage(String strheadimage) {
            this.strheadimage = strheadimage;
        }

        public String getStrcolumnid() {
            return strcolumnid;
        }

        public void setStrcolumnid(String strcolumnid) {
            this.strcolumnid = strcolumnid;
        }

        public String getStrcolumnname() {
            return strcolumnname;
        }

        public void setStrcolumnname(String strcolumnname) {
            this.strcolumnname = strcolumnname;
        }

        public String getStrinfo() {
            return strinfo;
        }

        public void setStrinfo(String strinfo) {
            this.strinfo = strinfo;
        }

        public String getStrremark() {
            return strremark;
        }

        public void setStrremark(String strremark) {
            this.strremark = strremark;
        }

        public String getStrstate() {
            return strstate;
        }

        public void setStrstate(String strstate) {
            this.strstate = strstate;
        }

        public String getStrcreatetime() {
            return strcreatetime;
        }

        public void setStrcreatetime(String strcreatetime) {
            this.strcreatetime = strcreatetime;
        }

        public String getStrupdatetime() {
            return strupdatetime;
        }

        public void setStrupdatetime(String strupdatetime) {
            this.strupdatetime = strupdatetime;
        }

        public String getStrdeletetime() {
            return strdeletetime;
        }

        public void setStrdeletetime(String strdeletetime) {
            this.strdeletetime = strdeletetime;
        }

        public int getIrank() {
            return irank;
        }

        public void setIrank(int irank) {
            this.irank = irank;
        }

        public int getIforwarding() {
            return iforwarding;
        }

        public void setIforwarding(int iforwarding) {
            this.iforwarding = iforwarding;
        }

        public int getIcollectiontimes() {
            return icollectiontimes;
        }

        public void setIcollectiontimes(int icollectiontimes) {
            this.icollectiontimes = icollectiontimes;
        }

        public int getIhitcount() {
            return ihitcount;
        }

        public void setIhitcount(int ihitcount) {
            this.ihitcount = ihitcount;
        }

        public int getIisdelete() {
            return iisdelete;
        }

        public void setIisdelete(int iisdelete) {
            this.iisdelete = iisdelete;
        }

        public int getIshow() {
            return ishow;
        }

        public void setIshow(int ishow) {
            this.ishow = ishow;
        }

        public String getStrcolor() {
            return strcolor;
        }

        public void setStrcolor(String strcolor) {
            this.strcolor = strcolor;
        }
    }
}
