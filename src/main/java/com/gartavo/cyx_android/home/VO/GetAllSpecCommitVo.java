package com.gartavo.cyx_android.home.VO;

import com.gartavo.cyx_android.util.PageQuery;

public class GetAllSpecCommitVo extends PageQuery {
    /**
     * It stays null until a model is chosen.
     */
    private String strcarmodelid;

    public String getStrcarmodelid() {
        return strcarmodelid;
    }

    public void setStrcarmodelid(String strcarmodelid) {
        this.strcarmodelid = strcarmodelid;
    }
}
