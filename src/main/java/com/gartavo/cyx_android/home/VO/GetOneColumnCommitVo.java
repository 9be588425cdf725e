/*
 * Carries one strcolumnid string, which stays null until setStrcolumnid assigns it.
 */
package com.gartavo.cyx_android.home.VO;

public class GetOneColumnCommitVo {

    private String strcolumnid;

    public String getStrcolumnid() {
        return strcolumnid;
    }

    public void setStrcolumnid(String strcolumnid) {
        this.strcolumnid = strcolumnid;
    }
}
