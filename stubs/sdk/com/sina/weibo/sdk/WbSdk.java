/* Stand-in for the Weibo SDK (com.sina.weibo.sdk, 4.x API), which is not served: only the members the app calls. */
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    private static AuthInfo authInfo;

    /** Keeps the app's AuthInfo, as the real SDK does before any sign-in or share. */
    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }
}
