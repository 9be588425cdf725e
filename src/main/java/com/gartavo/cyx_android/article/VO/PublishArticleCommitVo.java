/*
 * A mutable bean of twelve String fields, each reached through one plain getter and setter with no
 * checks, trimming or defaults, so every field is null until its setter runs. Nothing in the class
 * links one field to another or requires any of them; callers fill it field by field.
 */
package com.gartavo.cyx_android.article.VO;

public class PublishArticleCommitVo {
  /**
   * The five show-prefixed fields are independent of the str-prefixed ones below and of each
   * other; setting one never changes another.
   */
  private String shownickname;
    private String showphone;
    private String showcompanyname;
    private String showcompanyaddress;
    private String showcompanytelphone;
/**
 * Each str-prefixed value, ids included, stays a raw String: the class neither parses nor
 * validates it, so an empty or malformed value is stored as given.
 */
private String strtitle;
private String strinfo;
    private String strbrandid;
    private String strcarmodelid;
    private String strcarspecid;
    private String strcolumnid;
    private String strtype;

    /**
     * The strtype accessors come first though the field is declared last; accessor order has no
     * effect.
     */
    public String getStrtype() {
        return strtype;
    }

    public void setStrtype(String strtype) {
        this.strtype = strtype;
    }

    public String getShownickname() {
        return shownickname;
    }

    public void setShownickname(String shownickname) {
        this.shownickname = shownickname;
    }

    public String getShowphone() {
        return showphone;
    }

    public void setShowphone(String showphone) {
        this.showphone = showphone;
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

    public String getShowcompanytelphone() {
        return showcompanytelphone;
    }

    public void setShowcompanytelphone(String showcompanytelphone) {
        this.showcompanytelphone = showcompanytelphone;
    }

    public String getStrtitle() {
        return strtitle;
    }

    public void setStrtitle(String strtitle) {
        this.strtitle = strtitle;
    }

    public String getStrinfo() {
        return strinfo;
    }

    public void setStrinfo(String strinfo) {
        this.strinfo = strinfo;
    }

    public String getStrbrandid() {
        return strbrandid;
    }

    public void setStrbrandid(String strbrandid) {
        this.strbrandid = strbrandid;
    }

    public String getStrcarmodelid() {
        return strcarmodelid;
    }

    public void setStrcarmodelid(String strcarmodelid) {
        this.strcarmodelid = strcarmodelid;
    }

    public String getStrcarspecid() {
        return strcarspecid;
    }

    public void setStrcarspecid(String strcarspecid) {
        this.strcarspecid = strcarspecid;
    }

    public String getStrcolumnid() {
        return strcolumnid;
    }

    public void setStrcolumnid(String strcolumnid) {
        this.strcolumnid = strcolumnid;
    }

}
