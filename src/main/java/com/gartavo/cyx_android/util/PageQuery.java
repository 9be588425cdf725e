package com.gartavo.cyx_android.util;

/**
 * The paging body of the list requests. Like home.VO.CommonQueryVo, pages start at 1 and hold
 * 10 rows unless setPageSize says otherwise.
 */
public class PageQuery {

    private int pageNumber = 1;

    private int pageSize = 10;

    /**
     * Null (left out of the JSON) unless set.
     */
    private String strtype;

    public boolean isFirstPage(){
        return pageNumber==1;
    }

    public void resetPage(){
        this.pageNumber = 1;
    }

    public void nextPage(){
        this.pageNumber++;
    }

    /**
     * Steps back after a failed load (never below page 1), so the next pull asks for that page
     * again.
     */
    public void prevPage(){
        if (pageNumber > 1) pageNumber--;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setStrtype(String strtype) {
        this.strtype = strtype;
    }
}
