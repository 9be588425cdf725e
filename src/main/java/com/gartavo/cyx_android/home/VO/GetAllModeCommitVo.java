/*
 * Paged model request, narrowed to the brand given in strbrandid.
 */
package com.gartavo.cyx_android.home.VO;

import com.gartavo.cyx_android.util.PageQuery;

public class GetAllModeCommitVo extends PageQuery {
    private String strbrandid;

    public String getStrbrandid() {
        return strbrandid;
    }

    public void setStrbrandid(String strbrandid) {
        this.strbrandid = strbrandid;
    }
}
