package com.gartavo.cyx_android;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.gartavo.cyx_android.remote.LoginInfo;
import com.gartavo.cyx_android.user.LoginActivity;

/**
 * Shows the splash screen for about 3 s, then routes to main or login based on the stored session
 * id.
 */
public class SplashActivity extends AppCompatActivity {

    private SplashActivity activity;
    private long startTime;
    private String sessionid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        activity = this;
        startTime = System.currentTimeMillis();

        goMain();
    }


    /**
     * This runs right after startTime is set, so dif is near zero and the 3000 ms delayed branch normally
     * runs. The session id is read once before the wait, and a null or empty id goes to login.
     * finish keeps the splash screen out of the back stack.
     */
    void goMain() {
        long dif = System.currentTimeMillis() - startTime;
        sessionid = LoginInfo.getsession_id(activity);

        if (dif > 3 * 1000) {
            // 直接进入跳转页面
            if (sessionid != null && !"".equals(sessionid)) {
                MainActivity.gotoActivity(activity);
            } else {
                LoginActivity.gotoActivity(SplashActivity.this);
            }

            finish();

        } else {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Left with back during the wait: nothing opens.
                    if (isFinishing()) {
                        return;
                    }

                    if (sessionid != null && !"".equals(sessionid)) {

                        MainActivity.gotoActivity(activity);
                    } else {
                        LoginActivity.gotoActivity(SplashActivity.this);
                    }

                    finish();
                }
            }, 3000);
        }
    }


}
