/*
 * Keeps a button enabled only while every registered field holds text. It listens to each field
 * that is added. After any edit it recomputes the state, sets the button and reports the state to
 * the optional listener.
 */
package com.gartavo.cyx_android.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有输入框都有内容时按钮可用; 每次文字变化都通知 listener
 */
public class CheckEditForButton implements TextWatcher {
    private final TextView button;
    private final List<EditText> editTexts = new ArrayList<>();
    private EditTextChangeListener listener;

    public CheckEditForButton(TextView button) {
        this.button = button;
    }

    public void addEditText(EditText... ets) {
        for (EditText et : ets) {
            editTexts.add(et);
            et.addTextChangedListener(this);
        }
    }

    public void setListener(EditTextChangeListener listener) {
        this.listener = listener;
        // Checks at once so the current state is applied and reported. Fields added after this
        // point only count from their first edit, so add them first.
        check();
    }

    private void check() {
        boolean all = true;
        for (EditText et : editTexts) {
            // Text is trimmed, so a field of only spaces counts as empty; with no fields at all
            // the button is enabled.
            if (Tools.safeString(et).isEmpty()) {
                all = false;
            }
        }
        button.setEnabled(all);
        if (listener != null) {
            listener.allHasContent(all);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        check();
    }
}
