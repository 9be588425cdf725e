/*
 * Holds a column list result with ColumnModelBean entries. Each entry has strcolumnid,
 * strcolumnname, strimage, strcolor, strrank, iisdelete, strupdatetime and strcreatetime. The
 * outer class and the nested bean both implement Serializable. A whole result, list included, can
 * therefore be written with Java serialization, as long as the List implementation placed in
 * columnModel is serializable too.
 */
package com.gartavo.cyx_android.home.VO;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the default one is computed from the class shape. Adding,
 * removing or renaming a field makes earlier serialized copies fail to read with
 * InvalidClassException.
 */
public class GetAllColumnResultVo implements Serializable {

    /**
     * Spelled iTotalpage, unlike the iTotalpages of the brand, model and spec results, so its
     * accessors are getITotalpage and setITotalpage.
     */
    private int iTotalpage;
    private int iTotalrecords;
    private String strImgRootPath;
    private List<ColumnModelBean> columnModel;

    public int getITotalpage() {
        return iTotalpage;
    }

    public void setITotalpage(int iTotalpage) {
        this.iTotalpage = iTotalpage;
    }

    public int getITotalrecords() {
        return iTotalrecords;
    }

    public void setITotalrecords(int iTotalrecords) {
        this.iTotalrecords = iTotalrecords;
    }

    public String getStrImgRootPath() {
        return strImgRootPath;
    }

    public void setStrImgRootPath(String strImgRootPath) {
        this.strImgRootPath = strImgRootPath;
    }

    public List<ColumnModelBean> getColumnModel() {
        return columnModel;
    }

    public void setColumnModel(List<ColumnModelBean> columnModel) {
        this.columnModel = columnModel;
    }

    /**
     * Must stay Serializable: serializing the outer object writes each list element, and a single
     * non-serializable element throws NotSerializableException.
     */
    public static class ColumnModelBean implements Serializable{

        private String strcolumnid;
        private String strcolumnname;
        private String strimage;
        private String strcolor;
        /**
         * strrank is a String, so any ordering by it is textual unless parsed: "10" sorts before
         * "9".
         */
        private String strrank;
        private int iisdelete;
        private String strupdatetime;
        private String strcreatetime;

        public String getStrcolumnid() {
            return strcolumnid;
        }

        public void setStrcolumnid(String strcolumnid) {
            this.strcolumnid = strcolumnid;
        }

        public String getStrcolumnname() {
            return strcolumnname;
        }

        public void setStrcolumnname(String strcolumnname) {
            this.strcolumnname = strcolumnname;
        }

        public String getStrimage() {
            return strimage;
        }

        public void setStrimage(String strimage) {
            this.strimage = strimage;
        }

        public String getStrcolor() {
            return strcolor;
        }

        public void setStrcolor(String strcolor) {
            this.strcolor = strcolor;
        }

        public String getStrrank() {
            return strrank;
        }

        public void setStrrank(String strrank) {
            this.strrank = strrank;
        }

        public int getIisdelete() {
            return iisdelete;
        }

        public void setIisdelete(int iisdelete) {
            this.iisdelete = iisdelete;
        }

        public String getStrupdatetime() {
            return strupdatetime;
        }

        public void setStrupdatetime(String strupdatetime) {
            this.strupdatetime = strupdatetime;
        }

        public String getStrcreatetime() {
            return strcreatetime;
        }

        public void setStrcreatetime(String strcreatetime) {
            this.strcreatetime = strcreatetime;
        }
    }
}
