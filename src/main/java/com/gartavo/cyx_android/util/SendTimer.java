/*
 * Countdown that shows the seconds left in a TextView on each tick. When it finishes it sets the
 * text to "重新获取", applies the main colour and enables the view. onTick and onFinish use textView
 * and context, so the four-argument constructor must be used.
 */
package com.gartavo.cyx_android.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.gartavo.cyx_android.R;

public class SendTimer extends CountDownTimer {

    private Context context ;
    private TextView textView;
    public SendTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public SendTimer(Context context, TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 59999 ms shows as "59S".
        textView.setText(millisUntilFinished/1000+"S");
    }

    @Override
    public void onFinish() {
        textView.setText("重新获取");
        textView.setTextColor(context.getResources().getColor(R.color.color_main));
        textView.setEnabled(true);
    }
}
