/*
 * Wraps one String, strinforid, with plain accessors and no checks; it starts null.
 */
package com.gartavo.cyx_android.article.VO;

public class NewShareRecordCommitVo {
  private String strinforid;

    public String getStrinforid() {
        return strinforid;
    }

    public void setStrinforid(String strinforid) {
        this.strinforid = strinforid;
    }
}
