/* Stand-in for the Weibo SDK (com.sina.weibo.sdk, 4.x API), which is not served: only the members the app calls. */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * shareMessage keeps the message (no Weibo client here). The client's answer comes back to the
 * sharing activity's onNewIntent as an Intent with the int extra "_weibo_resp_errcode"
 * (0 success, 1 cancel, 2 fail), which doResultIntent reports to the callback.
 */
public class WbShareHandler {
    private static final String ERRCODE = "_weibo_resp_errcode";
    private final Activity activity;
    private int progressColor;
    private WeiboMultiMessage message;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return true;
    }

    public void setProgressColor(int color) {
        progressColor = color;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        this.message = message;
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || callback == null || !intent.hasExtra(ERRCODE)) return;
        switch (intent.getIntExtra(ERRCODE, 2)) {
            case 0:
                callback.onWbShareSuccess();
                break;
            case 1:
                callback.onWbShareCancel();
                break;
            default:
                callback.onWbShareFail();
        }
    }
}
