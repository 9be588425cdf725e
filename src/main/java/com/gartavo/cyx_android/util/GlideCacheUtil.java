/*
 * Configures Glide's disk cache once and reports its size. setup points the cache at a named
 * folder under the app cache directory. getCacheSize walks that same folder and formats the byte
 * total.
 */
package com.gartavo.cyx_android.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.gartavo.cyx_android.CyxApp;

import java.io.File;
import java.util.Locale;

/**
 * Glide 图片缓存: 磁盘缓存放在 cache/GlideCacheConfig.GLIDE_CACHE_DIR, 大小以文字返回
 */
public class GlideCacheUtil {
    private static GlideCacheUtil instance;

    public static synchronized GlideCacheUtil getInstance() {
        if (instance == null) {
            instance = new GlideCacheUtil();
        }
        return instance;
    }

    /** 应用启动时按 GlideCacheConfig 创建 Glide */
    @SuppressWarnings("deprecation")
    public static void setup(Context app) {
        // The isSetup guard makes repeated calls do nothing. The builder only takes effect if this
        // runs before anything first creates Glide.
        if (!Glide.isSetup()) {
            Glide.setup(new GlideBuilder(app).setDiskCache(new InternalCacheDiskCacheFactory(app,
                    GlideCacheConfig.GLIDE_CACHE_DIR, GlideCacheConfig.GLIDE_CACHE_SIZE)));
        }
    }

    /** 缓存大小, 如 "1.2MB", 空时 "0.0KB" */
    public String getCacheSize() {
        long size = size(new File(CyxApp.getInstance().getCacheDir(), GlideCacheConfig.GLIDE_CACHE_DIR));
        // For example, 1,572,864 bytes gives 1536 KB, which is not under 1024, so the result is
        // "1.5MB".
        double kb = size / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.1fKB", kb);
        }
        if (kb < 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", kb / 1024);
        }
        return String.format(Locale.US, "%.1fGB", kb / 1024 / 1024);
    }

    private static long size(File f) {
        File[] children = f.listFiles();
        if (children == null) {
            // A missing folder can neither be listed nor is it a file, so it counts as 0.
            return f.isFile() ? f.length() : 0;
        }
        long sum = 0;
        for (File c : children) {
            sum += size(c);
        }
        return sum;
    }
}
