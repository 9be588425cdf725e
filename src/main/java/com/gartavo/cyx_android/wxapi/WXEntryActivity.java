package com.gartavo.cyx_android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gartavo.cyx_android.CyxApp;
import com.gartavo.cyx_android.util.WXShare;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat starts this class (its SDK requires the name) with the result of a share; the result
 * goes to util.WXShare and the screen closes at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        try {
            if (!CyxApp.getInstance().getApi().handleIntent(intent, this)) finish();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        WXShare.handleResp(resp);
        finish();
    }
}
