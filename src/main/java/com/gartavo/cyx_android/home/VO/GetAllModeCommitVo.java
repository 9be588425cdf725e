package com.gartavo.cyx_android.home.VO;

public class GetAllModeCommitVo {

    private int pageNumber = 1;

    private int pageSize = 10;

    private String strbrandid;

    public boolean isFirstPage(){
        return pageNumber==1;
    }

    public void resetPage(){
        this.pageNumber = 1;
    }

    public void nextPage(){
        this.pageNumber++;
    }

    public String getStrbrandid() {
        return strbrandid;
    }

    public void setStrbrandid(String strbrandid) {
        this.strbrandid = strbrandid;
    }
}
