/*
 * Address entry screen opened for a result. The typed address is trimmed and checked for
 * emptiness; a valid address goes back to the caller and the screen closes. The back arrow closes
 * the screen without a result.
 */
package com.gartavo.cyx_android.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gartavo.cyx_android.BaseActivity;
import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.util.Tools;

/**
 * 选择公司地址。No map SDK is served, so the address is typed in. The caller gets it back in
 * onActivityResult: request code 8, RESULT_OK, String extra "addr".
 */
public class MapActivity extends BaseActivity {
    private Activity activity;
    private EditText etAddress;
    private TextView txtCommit;

    public static void gotoActivity(Activity activity) {
        // The caller's onActivityResult must check for request code 8 to pick out this result.
        activity.startActivityForResult(new Intent(activity, MapActivity.class), 8);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        activity = this;
        ((TextView) findViewById(R.id.txt_title)).setText("公司地址");
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No setResult here, so the caller gets RESULT_CANCELED and no "addr" extra.
                finish();
            }
        });
        etAddress = findViewById(R.id.et_company_address);
        txtCommit = findViewById(R.id.txt_commit);
        initWidgetEvent();
    }

    private void initWidgetEvent() {
        txtCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.closeInputWindow(activity);
                // Trimmed before the check and before it is returned, so "  Road 1 " comes back as
                // "Road 1" and whitespace-only input is rejected.
                String addr = Tools.safeString(etAddress).trim();
                if (addr.length() == 0) {
                    showMsg("请输入公司地址");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("addr", addr);
                // The result must be set before finish, or the caller does not receive it.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void showMsg(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
