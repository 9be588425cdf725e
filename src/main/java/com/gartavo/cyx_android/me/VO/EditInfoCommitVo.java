/*
 * Profile-edit request holding company name, address and phone, head image, QR code, nickname and
 * user phone. All fields are set through setters. Only head image, nickname and user phone can be
 * read back, for example to check them after they are set. Fields never set stay null.
 */
package com.gartavo.cyx_android.me.VO;

public class EditInfoCommitVo {
    private String strcompanyname;
    private String strheadimage;
    private String strqrcode;
    private String strcompanyaddress;
    private String strcompanytelphone;
    private String strnickname;
    private String struserphone;

    public void setStrcompanyname(String strcompanyname) {
        this.strcompanyname = strcompanyname;
    }

    /**
     * Readable so callers can check whether a head image was set before the request is sent.
     */
    public String getStrheadimage() {
        return strheadimage;
    }

    public void setStrheadimage(String strheadimage) {
        this.strheadimage = strheadimage;
    }

    public void setStrqrcode(String strqrcode) {
        this.strqrcode = strqrcode;
    }

    public void setStrcompanyaddress(String strcompanyaddress) {
        this.strcompanyaddress = strcompanyaddress;
    }

    public void setStrcompanytelphone(String strcompanytelphone) {
        this.strcompanytelphone = strcompanytelphone;
    }

    public String getStrnickname() {
        return strnickname;
    }

    public void setStrnickname(String strnickname) {
        this.strnickname = strnickname;
    }

    public String getStruserphone() {
        return struserphone;
    }

    public void setStruserphone(String struserphone) {
        this.struserphone = struserphone;
    }
}
