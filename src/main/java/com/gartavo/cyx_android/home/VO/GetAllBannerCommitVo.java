/*
 * Request fields for the banner list: a type and a related id, both set only.
 */
package com.gartavo.cyx_android.home.VO;

public class GetAllBannerCommitVo {

    private String strtype;

    private String strrelevantid;

    public void setStrtype(String strtype) {
        this.strtype = strtype;
    }

    public void setStrrelevantid(String strrelevantid) {
        this.strrelevantid = strrelevantid;
    }
}
