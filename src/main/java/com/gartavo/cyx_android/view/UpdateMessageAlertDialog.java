/*
 * Shows a one-message alert closed by its left button. The two shorter overloads supply a fixed
 * title and, in one, no listener, then call the four-argument show, which inflates
 * message_one_view into a plain dialog, shows it, fills the title and text and wires the left
 * button. The dialog is not returned, so callers hold no reference with which to dismiss it.
 */
package com.gartavo.cyx_android.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gartavo.cyx_android.R;

public class UpdateMessageAlertDialog {
    public static void show(Activity act, String Message, final OnButtonClickListener listener) {
        UpdateMessageAlertDialog.show(act, "提示", Message, listener);
    }

    public static void show(Activity act, String Message) {
        UpdateMessageAlertDialog.show(act, "提示", Message, null);
    }

    public static void show(Activity act, String Title, String Message, final OnButtonClickListener listener) {
        View parent = LayoutInflater.from(act).inflate(R.layout.message_one_view, null);
        final Dialog dialog = new Dialog(act);
        dialog.setContentView(parent);
        // Back and outside touches do not close it; the left button's handler is where it is
        // dismissed.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

        TextView txtTitle = parent.findViewById(R.id.txt_message_title);
        TextView txtText = parent.findViewById(R.id.txt_message_text);
        TextView txtLeft = parent.findViewById(R.id.txt_message_btnleft);
        TextView txtRight = parent.findViewById(R.id.txt_message_btnright);

        // An empty title keeps the layout's own. A null message shows the app name instead.
        if (Title != null && Title.length() > 0) {
            txtTitle.setText(Title);
        }
        if (Message != null){
            txtText.setText(Message);
        }else {
            txtText.setText(R.string.app_name);
        }
        txtLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissed before the listener runs, so a listener that shows another dialog does
                // so with this one already closing; a null listener just closes it.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick();
                }
            }
        });

    }

    public interface OnButtonClickListener {
        void onClick();
    }
}
