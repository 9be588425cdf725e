/*
 * Paged brand request that adds the iishomepage flag to PageQuery.
 */
package com.gartavo.cyx_android.home.VO;

import com.gartavo.cyx_android.util.PageQuery;

public class GetAllBrandCommitVo extends PageQuery {
    private String iishomepage;

    public void setIishomepage(String iishomepage) {
        this.iishomepage = iishomepage;
    }
}
