/*
 * Bean carrying one start image string, the body that UploadAdRequest posts.
 */
package com.gartavo.cyx_android.me.VO;

public class UploadAdCoverCommitVo {
    private String strstartimage;

    public String getStrstartimage() {
        return strstartimage;
    }

    public void setStrstartimage(String strstartimage) {
        this.strstartimage = strstartimage;
    }
}
