/*
 * Both methods ask CyxApp for the app's external Pictures folder. getImageFile falls back to an
 * "images" folder in internal storage when that folder is missing, creates the folder if needed,
 * and returns a File named name in it. It throws IOException for an empty name or a failed
 * creation.
 */
package com.gartavo.cyx_android.util;

import android.content.Context;
import android.os.Environment;

import com.gartavo.cyx_android.CyxApp;

import java.io.File;
import java.io.IOException;

/**
 * 图片与下载文件的存放目录: 应用在外部存储的 Pictures 目录(无需存储权限, FileProvider 可分享)
 */
public class YFileManager {

    /** 外部存储可用时为 true (不可用时 getExternalFilesDir 返回 null) */
    public static boolean checkSDCard() {
        return CyxApp.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES) != null;
    }

    /** 图片目录下名为 name 的文件(目录不存在时创建) */
    public static File getImageFile(String name) throws IOException {
        if (name == null || name.isEmpty()) {
            throw new IOException("no file name");
        }
        Context context = CyxApp.getInstance();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "images");
        }
        // A folder that already exists skips mkdirs; a failed mkdirs stops here instead of
        // returning an unusable path.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return new File(dir, name);
    }
}
