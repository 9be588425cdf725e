package com.gartavo.cyx_android.home.VO;

public class GetAllSpecCommitVo {

    private int pageNumber = 1;

    private int pageSize = 10;

    /**
     * It stays null until a model is chosen.
     */
    private String strcarmodelid;

    public boolean isFirstPage(){
        return pageNumber==1;
    }

    public void resetPage(){
        this.pageNumber = 1;
    }

    public void nextPage(){
        this.pageNumber++;
    }

    public String getStrcarmodelid() {
        return strcarmodelid;
    }

    public void setStrcarmodelid(String strcarmodelid) {
        this.strcarmodelid = strcarmodelid;
    }
}
