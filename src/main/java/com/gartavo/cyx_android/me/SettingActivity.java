/*
 * Settings screen offering three actions: open the about page, log out, and clear cached data. On
 * create it reads the image cache size from GlideCacheUtil and shows it. Logout removes the stored
 * session id and opens the login screen. Clearing shows a busy view and runs the data cleanup
 * within the click. It then posts an outcome message to the handler one second later; the handler
 * dismisses the busy view and, on success, shows a zero size.
 */
package com.gartavo.cyx_android.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartavo.cyx_android.BaseActivity;
import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.remote.LoginInfo;
import com.gartavo.cyx_android.user.LoginActivity;
import com.gartavo.cyx_android.util.DataCleanManager;
import com.gartavo.cyx_android.util.GlideCacheUtil;
import com.gartavo.cyx_android.view.BusyView;

public class SettingActivity extends BaseActivity {

    private Activity activity;
    private LayoutInflater inflater;
    private BusyView busyView;

    private TextView llExitLogin;
    private LinearLayout llAboutUs;
    private LinearLayout llClearCache;
    private TextView txtCache;

    public static void gotoActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }

    public static void gotoActivity(Fragment fragment) {
        fragment.startActivity(new Intent(fragment.getActivity(), SettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        activity = this;
        inflater = LayoutInflater.from(activity);

        ((TextView) findViewById(R.id.txt_title)).setText("设置");
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txtCache = findViewById(R.id.txt_cache);
        llExitLogin = findViewById(R.id.ll_exit_login);
        llAboutUs = findViewById(R.id.ll_about_us);
        llClearCache = findViewById(R.id.ll_clear_cache);

        initRequest();
        initWidgetEvent();
        getIntent().getExtras();

        // If measuring the cache throws, the stack trace is printed, txtCache keeps its layout
        // text and the screen still opens.
        try {
            String cacheSize = GlideCacheUtil.getInstance().getCacheSize();
            txtCache.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void initRequest() {
    }

    private void initWidgetEvent() {
        llAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutUsActivity.gotoActivity(activity);
            }
        });
        llExitLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session id is removed before the login screen opens; this screen is not
                // finished here.
                LoginInfo.removeSession_id(activity);
                LoginActivity.gotoActivity(activity);
            }
        });
        llClearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cleanup runs within this click. The message is posted 1,000 ms later, so the
                // busy view stays up for at least that long after cleanup returns.
                final Message msg = new Message();
                busyView=BusyView.showText(activity,"清理中...");
                try {
                    DataCleanManager.cleanApplicationData(getApplicationContext());
                    msg.what = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = 2;
                }
                handler.sendMessageDelayed(msg, 1000);
            }
        });
    }

    // what == 1: cache cleared, what == 2: clearing failed
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both outcomes dismiss the busy view shown by the click. Only success resets the
            // label, to 0.0KB, without measuring the cache again.
            switch (msg.what) {
                case 1:
                    busyView.dismiss();
                    txtCache.setText("0.0KB");
                    break;
                case 2:
                    busyView.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    private void showMsg(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
