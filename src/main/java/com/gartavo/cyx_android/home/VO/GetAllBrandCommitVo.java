package com.gartavo.cyx_android.home.VO;

public class GetAllBrandCommitVo {

    private int pageNumber = 1;

    private int pageSize = 10;

    private String iishomepage;

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setIishomepage(String iishomepage) {
        this.iishomepage = iishomepage;
    }
}
