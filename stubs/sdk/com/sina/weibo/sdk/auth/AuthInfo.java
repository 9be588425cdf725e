/* Stand-in for the Weibo SDK (com.sina.weibo.sdk, 4.x API), which is not served: only the members the app calls. */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    private final String appKey, redirectUrl, scope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
