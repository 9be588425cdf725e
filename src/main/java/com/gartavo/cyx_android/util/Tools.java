/*
 * Static helpers used across screens. They cover preference access, text and size conversions,
 * keyboard control and Glide 3 image loading. They also launch the gallery and camera with request
 * codes that PickerTools reads back, and encode size-capped JPEGs. The file name passed to
 * showCamera must also be the imgPath given to PickerTools.DealImage.
 */
package com.gartavo.cyx_android.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.gartavo.cyx_android.R;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 常用工具: 偏好设置, 文本, 尺寸, 键盘, 图片加载(Glide 3), 相册与相机
 */
public class Tools {
    /** 相册与相机的 requestCode, PickerTools.DealImage 据此区分来源 */
    public static final int PICK_GALLERY = 2;
    public static final int PICK_CAMERA = 3;
    /**
     * FileProvider authority for the camera output; getUriForFile throws IllegalArgumentException
     * when no provider is configured with it.
     */
    static final String AUTHORITY = "com.gartavo.cyx_android.fileprovider";

    public static SharedPreferences getSharePreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** 控件的文字(去掉首尾空格), 从不返回 null */
    public static String safeString(TextView tv) {
        return tv == null || tv.getText() == null ? "" : tv.getText().toString().trim();
    }

    public static String safeString(String s) {
        // Unlike the TextView version, this does not trim.
        return s == null ? "" : s;
    }

    public static String safeString(int i) {
        return String.valueOf(i);
    }

    public static int dip2px(Context context, float dp) {
        // Adds 0.5 to round to the nearest pixel: density 1.5 and 5 dp give 7.5 + 0.5 = 8 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Falls back to 24 dp when the platform dimen is not found.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : dip2px(context, 24);
    }

    public static int getVersionCode(Context context) throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }

    /** 大陆手机号: 1 开头的 11 位数字 */
    public static boolean matchPhone(String phone) {
        // The second digit must be 3 to 9, so a number starting "12" fails; null, or any
        // surrounding spaces, also fail.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    public static void closeInputWindow(Activity activity) {
        View v = activity.getCurrentFocus();
        if (v == null) {
            // With no focused view, the decor view supplies a window token so the keyboard still
            // closes.
            v = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Only the window's soft input mode is set; no direct show call is made.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /** 网络图片; 地址无效或页面已销毁时什么也不做 */
    public static void downloadImage(Context context, ImageView imageView, String url) {
        try {
            Glide.with(context).load(url).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 车辆封面: 居中裁剪, 失败时显示默认车图 */
    public static void downloadRecImage(Context context, ImageView imageView, String url) {
        try {
            Glide.with(context).load(url).centerCrop().error(R.mipmap.img_default_car).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 圆角图片, radius 单位 dp */
    public static void downloadRecImage(Context context, ImageView imageView, String url, float radius) {
        try {
            // CenterCrop runs before Round, so the corners are cut from the already cropped image;
            // the radius is converted from dp to px.
            Glide.with(context).load(url).transform(new CenterCrop(context), new Round(context, dip2px(context, radius)))
                    .error(R.mipmap.img_default_car).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 本地图片文件 */
    public static void loadImage(Context context, ImageView imageView, String path) {
        if (path == null || path.isEmpty()) {
            // A null or empty path returns early, leaving whatever image the view already shows.
            return;
        }
        try {
            Glide.with(context).load(new File(path)).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 打开相册, 结果以 requestCode 2 返回 */
    public static void showPicker(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, PICK_GALLERY);
    }

    /** 拍照到图片目录下名为 fileName 的文件, 结果以 requestCode 3 返回 */
    public static void showCamera(Activity activity, String fileName) throws Exception {
        File file = YFileManager.getImageFile(fileName);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(activity, AUTHORITY, file) : Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, PICK_CAMERA);
        } catch (SecurityException e) {
            // 声明了相机权限却未授予: 先申请, 授权后再点一次
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, PICK_CAMERA);
            // Rethrown so the caller knows the camera did not open; the permission result arrives
            // with request code PICK_CAMERA.
            throw e;
        }
    }

    /** 微信缩略图: JPEG, 不超过 32KB */
    public static byte[] bitmap2Byte(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality steps through 90, 80, ... 10, stopping at the first result of at most 32 KB or
        // at 10.
        for (int quality = 90; ; quality -= 10) {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            if (out.size() <= 32 * 1024 || quality <= 10) {
                break;
            }
        }
        if (out.size() > 32 * 1024 && bitmap.getWidth() > 1 && bitmap.getHeight() > 1) {
            // If it is still too big at quality 10, both sides are halved and it starts again:
            // 2000x2000 becomes 1000x1000. This stops once a side reaches 1.
            return bitmap2Byte(Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true));
        }
        return out.toByteArray();
    }

    /** Glide 3 圆角变换 */
    private static class Round extends BitmapTransformation {
        private final float radius;

        Round(Context context, float radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap src, int outWidth, int outHeight) {
            // Draws src through a shader into a rounded rectangle of its own size on a new bitmap,
            // so pixels outside the corners stay transparent.
            Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(out).drawRoundRect(new RectF(0, 0, src.getWidth(), src.getHeight()), radius, radius, paint);
            return out;
        }

        @Override
        public String getId() {
            // Glide 3 keys cached results by this id, so each radius gets its own cache entry.
            return "Tools.Round" + radius;
        }
    }
}
