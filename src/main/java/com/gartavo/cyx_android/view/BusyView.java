/*
 * Shows a modal busy indicator: a dialog with a spinning image and an optional message. The static
 * show method builds it with the ProgressHUD theme and busydialog layout, fills or hides the
 * message, centres and dims the window, then shows it and returns it so the caller can dismiss it
 * later. showQuery, showCommit and showText pass a string and make it non-cancelable with no
 * cancel listener.
 */
package com.gartavo.cyx_android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartavo.cyx_android.R;

public class BusyView extends Dialog {
    public BusyView(Context context) {
        super(context);
    }

    public BusyView(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Runs whenever focus is gained or lost; each call loads a new anim_busyview animation and
     * sets it on the spinner image.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        ImageView imageView = findViewById(R.id.spinnerImageView);
        Animation operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_busyview);
        imageView.setAnimation(operatingAnim);
    }

    /**
     * Null or empty input changes nothing, so the old text and visibility stay; otherwise the
     * message view is made visible again, undoing the GONE that show sets for an empty message.
     */
    public void setMessage(CharSequence message) {
        if (message != null && message.length() > 0) {
            findViewById(R.id.message).setVisibility(View.VISIBLE);
            TextView txt = findViewById(R.id.message);
            txt.setText(message);
            txt.invalidate();
        }
    }

    public static BusyView showQuery(Context context) {
        return BusyView.show(context, context.getString(R.string.quering), false, null);
    }

    public static BusyView showCommit(Context context) {
        return BusyView.show(context, context.getString(R.string.commiting), false, null);
    }

    public static BusyView showText(Context context, String msg) {
        return BusyView.show(context, msg, false, null);
    }

    public static BusyView show(Context context, CharSequence message, boolean cancelable, OnCancelListener cancelListener) {
        BusyView dialog = new BusyView(context, R.style.ProgressHUD);
        dialog.setTitle("");
        dialog.setContentView(R.layout.busydialog);
        if (message == null || message.length() == 0) {
            dialog.findViewById(R.id.message).setVisibility(View.GONE);
        } else {
            TextView txt = dialog.findViewById(R.id.message);
            txt.setText(message);
        }
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // 0.2 darkens what lies behind only slightly; setAttributes below applies this and the
        // centre gravity.
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        return dialog;
    }
}
