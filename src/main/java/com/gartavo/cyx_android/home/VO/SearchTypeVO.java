/*
 * Pairs a name with a bselect flag and a strcolumnid. The two-argument constructor sets only name
 * and bselect, leaving strcolumnid null until setStrcolumnid runs. The no-arg constructor leaves
 * name null and bselect false.
 */
package com.gartavo.cyx_android.home.VO;

public class SearchTypeVO {
    private String name;
    private boolean bselect;
    private String strcolumnid;

    public SearchTypeVO(String name, boolean bselect) {
        this.name = name;
        this.bselect = bselect;
    }

    public SearchTypeVO() {

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isBselect() {
        return bselect;
    }

    public void setBselect(boolean bselect) {
        this.bselect = bselect;
    }

    public String getStrcolumnid() {
        return strcolumnid;
    }

    public void setStrcolumnid(String strcolumnid) {
        this.strcolumnid = strcolumnid;
    }
}
