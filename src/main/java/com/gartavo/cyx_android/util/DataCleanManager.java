/*
 * Clears the image and file caches in order. The memory cache goes first, when on the main thread.
 * Glide's disk cache is then cleared on a worker thread that the caller waits for. Last, every
 * entry under the internal and external cache folders is deleted.
 */
package com.gartavo.cyx_android.util;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 清除缓存: Glide 的内存与磁盘缓存, 内部与外部 cache 目录; 不动 shared_prefs (登录信息保留)
 */
public class DataCleanManager {

    public static void cleanApplicationData(Context context) throws InterruptedException {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Glide clears memory only on the main thread, so from any other thread this step is
        // skipped.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(app).clearMemory();
        }
        // Glide 只允许在后台线程清磁盘缓存; 等它结束, 之后的缓存大小即为 0
        Thread thread = new Thread() {
            public void run() {
                Glide.get(app).clearDiskCache();
            }
        };
        thread.start();
        thread.join();
        deleteContents(app.getCacheDir());
        deleteContents(app.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        // A null folder, or a plain file whose listFiles() is null, ends the recursion. Children
        // are deleted before their parent because a non-empty folder cannot be deleted. The two
        // cache folders themselves remain.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            deleteContents(f);
            f.delete();
        }
    }
}
