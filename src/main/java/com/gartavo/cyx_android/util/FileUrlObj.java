package com.gartavo.cyx_android.util;

import java.util.UUID;

/**
 * One picture of an upload: the local file, and the URL once it is uploaded.
 */
public class FileUrlObj {

    /**
     * An id of its own, so an entry can be found again; never null.
     */
    private String fid = UUID.randomUUID().toString();
    private String file;
    private String furl;

    public String getFid() {
        return fid;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getFurl() {
        return furl;
    }

    public void setFurl(String furl) {
        this.furl = furl;
    }
}
