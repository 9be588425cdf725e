/*
 * Turns a picked or captured photo into a smaller, upright JPEG. DealImage reads the Uri on the
 * calling thread and hands the file work to a new thread. The result path, or a failure toast, is
 * posted back to the main looper. compress decodes twice, first for size and then sampled. It
 * rotates by the EXIF angle from degree, writes a new file and deletes the source.
 */
package com.gartavo.cyx_android.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 相册(requestCode 2, Intent 中的 Uri)或相机(requestCode 3, 图片目录下的 imgPath 文件)返回的图片,
 * 在后台压缩为 JPEG 文件, 再在 UI 线程把它的绝对路径交给 listener
 */
public class PickerTools {
    private static final int MAX_SIDE = 1280;

    public interface PickerToolsListener {
        void afterDo(String path);
    }

    public static void DealImage(final Activity activity, final int requestCode, final String imgPath, Intent data,
                                 final PickerToolsListener listener) {
        // Read before the thread starts; camera results are told apart by requestCode, not by this
        // Uri.
        final Uri uri = data == null ? null : data.getData();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            public void run() {
                String path = null;
                try {
                    // Any requestCode other than PICK_CAMERA is handled as a gallery pick.
                    boolean camera = requestCode == Tools.PICK_CAMERA;
                    path = compress(activity, camera ? null : uri, camera ? imgPath : null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // After any failure, such as an unreadable Uri or a file that is not an image,
                // path is still null, which leads to the toast below.
                final String result = path;
                handler.post(new Runnable() {
                    public void run() {
                        if (result != null) {
                            listener.afterDo(result);
                        } else {
                            Toast.makeText(activity, "图片读取失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }.start();
    }

    /** uri 不为空时读相册图片, 否则读相机文件 name; 缩到长边不超过 MAX_SIDE, 按 EXIF 转正 */
    private static String compress(Activity activity, Uri uri, String name) throws IOException {
        File src;
        if (uri != null) {
            // The gallery Uri is copied to a file because BitmapFactory.decodeFile and
            // ExifInterface below both need a path.
            src = YFileManager.getImageFile("src_" + System.currentTimeMillis());
            InputStream in = activity.getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            OutputStream out = new FileOutputStream(src);
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.close();
            in.close();
        } else {
            src = YFileManager.getImageFile(name);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the width and height, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + src);
        }
        int sample = 1;
        // For a 4000x3000 photo the sample doubles: 1 gives 4000 and 2 gives 2000, both over the
        // limit, and 4 gives 1000, which stops the loop, so it decodes at about 1000x750. A 2560
        // side stops at sample 2, since 2560/2 is not over 1280.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        // Fresh options, so inJustDecodeBounds is false and the second pass returns pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(src.getPath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + src);
        }
        // EXIF is read from the source, since Bitmap.compress writes no orientation tag and the
        // pixels themselves must be turned.
        int degree = degree(src.getPath());
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        File dest = YFileManager.getImageFile("img_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = new FileOutputStream(dest);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        bitmap.recycle();
        // 原图(相册副本或相机原片)不再需要
        src.delete();
        return dest.getAbsolutePath();
    }

    /**
     * Maps the EXIF orientation to clockwise degrees; mirrored orientations, a missing tag or a
     * read error all give 0.
     */
    private static int degree(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
