/*
 * Downloads a file from a URL to local storage on a background thread and reports the result on
 * the thread that created the instance. down checks storage first, then starts a thread that
 * streams the response into a timestamped .apk file and posts a Message to updateHandler.
 * handleMessage maps the message's what code to one of the three DownFileListener callbacks. The
 * updateFile field is written by the download thread.
 */
package com.gartavo.cyx_android.util;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownFile {
    private File updateFile = null;
    private DownFileListener listener;

    public DownFile(DownFileListener listener) {
        this.listener = listener;
    }

    public void down(final String fileurl) {
        // _msg starts with what 0 but is sent only when the storage check fails. In that case what
        // is switched to 2, so the listener gets useWeb.
        final Message _msg = updateHandler.obtainMessage();
        _msg.what = 0;

        if (!YFileManager.checkSDCard()) {
            _msg.what = 2;
            _msg.sendToTarget();
            return;
        }

        new Thread() {
            public void run() {
                // A fresh Message from obtainMessage has what 0, so any path that sends it without
                // setting what to 1 reaches listener.error with msg.obj as the text.
                Message msg = updateHandler.obtainMessage();
                try {
                    URL url = new URL(fileurl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Timeouts are in milliseconds: 10 s to connect and 20 s between reads. A
                    // timeout throws an exception and ends in the error branch.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(20000);
                    // A 404 is sent to the catch block below, which sets the error text.
                    if (conn.getResponseCode() == 404) {
                        throw new Exception("fail!");
                    }
                    InputStream is = conn.getInputStream();
                    try {
                        // The name is the current time in milliseconds plus ".apk", so downloads
                        // started in different milliseconds get different files.
                        String strFile = System.currentTimeMillis() + ".apk";
                        updateFile = YFileManager.getImageFile(strFile);
                    } catch (Exception e) {
                        msg.obj = "创建文件失败";
                        msg.sendToTarget();
                        return;
                    }
                    // Any file already at that path is removed before writing begins.
                    if (updateFile.exists()) {
                        updateFile.delete();
                    }
                    FileOutputStream fos = new FileOutputStream(updateFile);
                    BufferedInputStream bis = new BufferedInputStream(is);
                    byte[] buffer = new byte[1024];
                    int len;
                    // Copies at most 1024 bytes per read until read returns -1 at end of stream; a
                    // 2500-byte body takes at least three passes.
                    while ((len = bis.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                    conn.disconnect();
                    fos.flush();
                    fos.close();
                    is.close();
                    // what 1 and the file path are set only after every byte is written and the
                    // streams are closed, so success receives a finished file.
                    msg.what = 1;
                    msg.obj = updateFile.getPath();
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.obj = "文件下载失败";
                }

                updateHandler.sendMessage(msg);
            };
        }.start();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs DownFile. The
     * instance must therefore be created on a Looper thread, such as the main thread, and every
     * listener call runs on that thread.
     */
    private Handler updateHandler = new Handler() {
        public void handleMessage(final Message msg) {
            // With no listener set, results are dropped without any callback.
            if (listener == null)
                return;
            switch (msg.what) {
                case 0:
                    listener.error(msg.obj.toString());
                    break;
                case 1:
                    listener.success(msg.obj.toString());
                    break;
                case 2:
                    listener.useWeb();
                    break;
            }
        }
    };

    public static interface DownFileListener {
        void success(String obj);

        void error(String obj);

        void useWeb();
    }
}
