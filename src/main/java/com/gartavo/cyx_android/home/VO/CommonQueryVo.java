/*
 * Holds paging state and filter strings for a query. pageNumber starts at 1 with a pageSize of 10.
 * resetPage, nextPage and prevPage move that cursor, and isFirstPage tests it. They support the
 * sequence reset, advance, step back: reset gives 1, two nextPage calls give 3, and one prevPage
 * then gives 2.
 */
package com.gartavo.cyx_android.home.VO;

public class CommonQueryVo {

    private int pageNumber = 1;

    private int pageSize = 10;



    private String strtype;

    /**
     * strtitle, strcolumnid, strbrandid and strcarspecid start as empty strings, while strtype,
     * strcarmodelid, accessType, order and struserinfoid start null, so readers must handle both
     * forms of an unset value.
     */
    private String strtitle = "";

    private String strcolumnid = "";

    private String strcarmodelid;

    private String strbrandid = "";

    private String strcarspecid = "";

    public String getStrtype() {
        return strtype;
    }

    public void setStrtype(String strtype) {
        this.strtype = strtype;
    }

    public String getStrcarmodelid() {
        return strcarmodelid;
    }

    public void setStrcarmodelid(String strcarmodelid) {
        this.strcarmodelid = strcarmodelid;
    }

    public String getAccessType() {
        return accessType;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    private String accessType;

    public boolean isFirstPage(){
        // True only for exactly 1. setPageNumber accepts any int, so a value of 0 makes this
        // false, and prevPage then leaves it at 0.
        return pageNumber==1;
    }

    public void resetPage(){
        this.pageNumber = 1;
    }

    public void nextPage(){
        // No upper bound is checked, so at Integer.MAX_VALUE the increment wraps to a negative
        // number.
        this.pageNumber++;
    }

    /**
     * Steps back after a failed load (never below page 1), so the next pull asks for that page
     * again.
     */
    public void prevPage(){
        if (pageNumber > 1) pageNumber--;
    }



    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getStrtitle() {
        return strtitle;
    }

    public void setStrtitle(String strtitle) {
        this.strtitle = strtitle;
    }

    public String getStrcolumnid() {
        return strcolumnid;
    }

    public void setStrcolumnid(String strcolumnid) {
        this.strcolumnid = strcolumnid;
    }

    public String getStrbrandid() {
        return strbrandid;
    }

    public void setStrbrandid(String strbrandid) {
        this.strbrandid = strbrandid;
    }



    private String order;

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getStrcarspecid() {
        return strcarspecid;
    }

    public void setStrcarspecid(String strcarspecid) {
        this.strcarspecid = strcarspecid;
    }

    private String struserinfoid;

    public String getStruserinfoid(){
        return struserinfoid;
    }

    public void setStruserinfoid(String struserinfoid){
        this.struserinfoid = struserinfoid;
    }
}
