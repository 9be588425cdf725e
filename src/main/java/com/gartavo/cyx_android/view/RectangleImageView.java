/*
 * Draws its image with rounded corners, stretched to fill the view. onDraw turns the current
 * drawable into a bitmap, getRoundBitmap masks a copy to a rounded rectangle of radius 20 bitmap
 * pixels, and the result is drawn into the view's bounds and recycled. One Paint serves both
 * steps, so it is reset between them.
 */
package com.gartavo.cyx_android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.target.SquaringDrawable;

public class RectangleImageView extends ImageView {

    private Paint paint;

    public RectangleImageView(Context context) {
        this(context, null);
    }

    public RectangleImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectangleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();

        if (null != drawable) {
            Bitmap b = null;
            // The Glide checks compare exact classes. Any drawable that holds no bitmap, a cross-fade
            // (whose getCurrent is itself), a colour or a shape, is drawn into one of the view's size.
            if (drawable.getClass() == GlideBitmapDrawable.class) {
                b = ((GlideBitmapDrawable) drawable).getBitmap();
            } else if (drawable.getClass() == SquaringDrawable.class) {
                b = ((GlideBitmapDrawable) ((SquaringDrawable) drawable).getCurrent()).getBitmap();
            }else if (drawable instanceof BitmapDrawable){
                b = ((BitmapDrawable) drawable).getBitmap();
            }else {
                b = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
                // Bounds are saved and restored so rasterising at the view's size does not move
                // where the drawable itself draws.
                Rect bounds = drawable.copyBounds();
                drawable.setBounds(0, 0, b.getWidth(), b.getHeight());
                drawable.draw(new Canvas(b));
                drawable.setBounds(bounds);
            }
            // The radius is in bitmap pixels and the result is scaled to the view, so a 400px-wide
            // bitmap in a 200px-wide view shows 10px corners.
            Bitmap roundBitmap = getRoundBitmap(b, 20);
            Rect rectSrc = new Rect(0, 0, roundBitmap.getWidth(), roundBitmap.getHeight());
            // Whole bitmap into whole view, so the image is stretched to the view's shape whatever
            // the scale type.
            Rect rectDest = new Rect(0, 0, getWidth(), getHeight());
            // Clears the SRC_IN mode left by getRoundBitmap, which would otherwise apply when
            // drawing onto the view's canvas.
            paint.reset();//笔的属性重置。
            canvas.drawBitmap(roundBitmap, rectSrc, rectDest, paint);//画出圆角的Bitmap。

            roundBitmap.recycle();
        } else {
            super.onDraw(canvas);
        }
    }

    private Bitmap getRoundBitmap(Bitmap bitmap, int pixels) {
        //创建一个和原始图片一样大小的位图
        Bitmap roundConcorBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        //创建带有位图roundConcorBitmap的画布
        Canvas canvas = new Canvas(roundConcorBitmap);

        // Only the alpha matters: SRC_IN keeps the source bitmap's colours wherever this opaque
        // shape was drawn.
        final int color = 0xff424242;
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        //去锯齿
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);

        /**
         * 绘制圆角矩形
         * drawRoundRect(RectF rect, float rx, float ry, Paint paint)
         * 其中 参数rect为 端点坐标
         * 参数rx和ry为x和y方向上的圆角半径
         * 其余一个是关于颜色的paint
         */
        float roundPx = bitmap.getWidth() * 1;
        canvas.drawRoundRect(rectF, pixels, pixels, paint);

        // SRC_IN keeps each source pixel only where the rounded rectangle was drawn, so the four
        // corners stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return roundConcorBitmap;
    }
}
