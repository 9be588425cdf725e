/*
 * Shows a two-button confirmation from the message_two_view layout inside a plain dialog. The
 * caller passes the message, both button captions and a listener; the txt_message_btnleft view
 * closes the dialog and calls onLeft, the txt_message_btnright view closes it and calls onRight.
 * Nothing is returned, so the choice reaches the caller only through the listener.
 */
package com.gartavo.cyx_android.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gartavo.cyx_android.R;

public class MessageConfirmDialog {

    /**
     * Two-button confirm dialog. With hasCancel, back or an outside touch closes it without calling
     * either listener method; without, only the buttons do.
     */
    public static void show(Activity act, String Message, String leftBtnTitle, String RightBtnTitle,
                            final OnConfirmClickListener listener, boolean hasCancel) {

        View parent = LayoutInflater.from(act).inflate(R.layout.message_two_view, null);

        final Dialog dialog = new Dialog(act);

        dialog.setContentView(parent);
        dialog.setCancelable(hasCancel);
        dialog.setCanceledOnTouchOutside(hasCancel);
        // The transparent window background lets only the layout's own shapes show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

        TextView txtTitle = parent.findViewById(R.id.txt_message_title);
        TextView txtText = parent.findViewById(R.id.txt_message_text);
        TextView txtRight = parent.findViewById(R.id.txt_message_btnleft);
        TextView txtLeft = parent.findViewById(R.id.txt_message_btnright);

        // A null message shows the app name; null captions below keep the layout's own text.
        if (Message != null){
            txtText.setText(Message);
        }else {
            txtText.setText(R.string.app_name);
        }
        if (leftBtnTitle != null) {
            txtRight.setText(leftBtnTitle);
        }
        if (RightBtnTitle != null) {
            txtLeft.setText(RightBtnTitle);
        }
        txtRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissed before the callback, so a listener that opens another dialog does so
                // with this one already closing; a null listener just closes it.
                dialog.dismiss();
                if (listener != null) {
                    listener.onLeft();
                }
            }
        });
        txtLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onRight();
                }
            }
        });
    }

    public interface OnConfirmClickListener {
        void onLeft();

        void onRight();
    }

}
