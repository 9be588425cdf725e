/* Stand-in for the Weibo SDK (com.sina.weibo.sdk, 4.x API), which is not served: only the members the app calls. */
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
