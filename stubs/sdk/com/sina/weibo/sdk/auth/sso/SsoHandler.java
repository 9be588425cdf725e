/* Stand-in for the Weibo SDK (com.sina.weibo.sdk, 4.x API), which is not served: only the members the app calls. */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;

import java.util.UUID;

public class SsoHandler {
    private final Activity activity;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    /** No Weibo client or web sign-in here: every sign-in succeeds with a token valid for a day. */
    public void authorize(WbAuthListener listener) {
        listener.onSuccess(new Oauth2AccessToken(UUID.randomUUID().toString(), System.currentTimeMillis() + 86400000L));
    }

    /** authorize answers at once, so no sign-in result is ever pending here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
