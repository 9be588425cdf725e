/*
 * onTouchEvent maps the touch height to one of 26 equal bands, stores that band in choose,
 * notifies the listener and redraws. onDraw reads choose to shade the bar and highlight that
 * letter in blue and bold. Lifting or cancelling the touch resets choose to -1, which clears both.
 */
package com.gartavo.cyx_android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.gartavo.cyx_android.util.Tools;

/**
 * Vertical A-Z index bar. Touching or dragging over a letter reports it (once per change) to the
 * OnTouchingLetterChangedListener; the bar is shaded while touched.
 */
public class LetterListView extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    /**
     * -1 means no finger is down; otherwise it is the highlighted letter's index, from 0 to 25.
     */
    private int choose = -1;

    public LetterListView(Context context) {
        this(context, null);
    }

    public LetterListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (choose >= 0) {
            canvas.drawColor(0x22000000);
        }
        // Each letter gets an equal slot, e.g. a height of 520 gives 20 px, so the text size is 16
        // px or 13 dp, whichever is smaller.
        float single = (float) getHeight() / LETTERS.length;
        paint.setTextSize(Math.min(single * 0.8f, Tools.dip2px(getContext(), 13)));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? 0xff3d8af7 : 0xff666666);
            paint.setFakeBoldText(i == choose);
            // Subtracting half of descent plus ascent (ascent is negative) puts the glyph's middle
            // at the slot's centre.
            canvas.drawText(LETTERS[i], getWidth() / 2f, single * i + single / 2 - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For example, y 250 on a height of 520 gives 12.5, truncated to 12, which is "M".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Indices off the bottom are ignored, and dragging within one letter notifies only
                // once.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release clears the highlight but does not tell the listener.
                choose = -1;
                invalidate();
                return true;
            default:
                // Returning true for every action keeps the rest of the gesture coming to this
                // view.
                return true;
        }
    }
}
