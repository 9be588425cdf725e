package com.gartavo.cyx_android.util;

/**
 * The reply of an image upload: picPath is relative to strImgRootPath.
 */
public class UploadImageResultVo {

    private String picPath;

    public String getPicPath() {
        return picPath;
    }
}
