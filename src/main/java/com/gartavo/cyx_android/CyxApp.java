/*
 * Application subclass that sets up shared services at start-up. It keeps itself in a static field
 * for global access, sets up the Glide cache, and creates and registers the WeChat API object.
 */
package com.gartavo.cyx_android;

import android.app.Application;

import com.gartavo.cyx_android.util.GlideCacheUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class CyxApp extends Application {
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static CyxApp instance;
    private IWXAPI api;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance returns this object from here on; before onCreate it returns
        // null.
        instance = this;
        GlideCacheUtil.setup(this);
        // 注册到微信
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        // Registers the app id with WeChat on the api just created; getApi returns this same
        // object.
        api.registerApp(WX_APP_ID);
    }

    public static CyxApp getInstance() {
        return instance;
    }

    public IWXAPI getApi() {
        return api;
    }
}
