/*
 * shareWebPage builds the page message and may load a thumbnail on a worker thread. The send
 * callback then marks this object as the static sender, drops any stale answer and sends through
 * the app's API. handleResp parks WeChat's answer in the static pending field and asks the sender
 * to deliver it. deliver passes it on only while this object is registered and still the sender,
 * and it clears the answer, so each answer is reported at most once. Both static fields are shared
 * by every instance, so a newer share takes over from an older one.
 */
package com.gartavo.cyx_android.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.gartavo.cyx_android.CyxApp;
import com.gartavo.cyx_android.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

/**
 * Shares an article page to WeChat friends or Moments. WeChat's answer reaches
 * wxapi.WXEntryActivity, which hands it to {@link #handleResp}; it goes to the listener of the
 * WXShare that sent the share once that one is registered (an answer that comes while the
 * sharing screen is stopped waits for its register()). register()/unregister() may repeat.
 */
public class WXShare {
    /**
     * Weak, so the static field does not keep a finished screen's object alive; once it is
     * cleared, handleResp only stores the answer.
     */
    private static WeakReference<WXShare> sender = new WeakReference<>(null);
    /**
     * Holds at most one answer, and a newer one replaces it; deliver and each new send clear it.
     */
    private static BaseResp pending;
    private final Activity activity;
    private OnResponseListener listener;
    private String strRootPath;
    /**
     * Because register calls deliver right away, an answer that came in while unregistered is
     * handed over at that point.
     */
    private boolean registered;

    public WXShare(Activity activity) {
        this.activity = activity;
    }

    public void register() {
        registered = true;
        deliver();
    }

    public void unregister() {
        registered = false;
    }

    public void setListener(OnResponseListener listener) {
        this.listener = listener;
    }

    public void setStrRootPath(String strRootPath) {
        this.strRootPath = strRootPath;
    }

    public void shareWebPage(final Activity activity, final boolean isFriend, String strinforid, String strUserinfoid,
                             String strbottomadid, String title, String strimage) {
        WXWebpageObject webPage = new WXWebpageObject();
        // The page path ends with the article id and user id, plus strbottomadid as a third
        // segment only when it is non-empty.
        webPage.webpageUrl = "http://api.lanfeng.example:3000/#/MobileArticle/" + strinforid + "/" + strUserinfoid
                + (TextUtils.isEmpty(strbottomadid) ? "" : "/" + strbottomadid);
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = title;
        final ICtrImgCallback send = new ICtrImgCallback() {
            @Override
            public void callBack(boolean success, WXMediaMessage msg, String url) {
                if (!success) // 没有图片时使用默认分享图
                    msg.thumbData = thumb(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.logo_share_big));
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The timestamp makes each share's transaction tag differ.
                req.transaction = "webpage" + System.currentTimeMillis();
                req.message = msg;
                // isFriend true posts to the timeline scene; false sends to a chat session.
                req.scene = isFriend ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                sender = new WeakReference<>(WXShare.this);
                // Dropped here so that an answer left from an earlier share can't be reported as
                // this one's.
                pending = null;
                // When sendReq returns false, the failure is reported at once, since no answer
                // will arrive.
                if (!CyxApp.getInstance().getApi().sendReq(req) && listener != null)
                    listener.onFail("分享失败，请确认已安装微信");
            }
        };
        if (TextUtils.isEmpty(strimage)) {
            send.callBack(false, msg, null);
        } else {
            // A null root leaves the image path unchanged.
            loadThumb(activity, (strRootPath == null ? "" : strRootPath) + strimage, msg, send);
        }
    }

    /** Loads the thumbnail off the UI thread, then calls back on it. */
    private static void loadThumb(final Activity activity, final String url, final WXMediaMessage msg, final ICtrImgCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any failure in opening, decoding or compressing leaves data null, and the
                // callback then swaps in the default logo.
                byte[] data = null;
                try {
                    InputStream is = new URL(url).openStream();
                    data = thumb(BitmapFactory.decodeStream(is));
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean success = data != null;
                msg.thumbData = data;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.callBack(success, msg, url);
                    }
                });
            }
        }).start();
    }

    /** A 120x120 JPEG under WeChat's 32 KB thumbnail limit. */
    private static byte[] thumb(Bitmap bitmap) {
        if (bitmap == null) return null;
        Bitmap small = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Qualities 90, 70, 50 and 30 are tried in turn, stopping at the first result under 32 KB;
        // if none fits, the quality-30 bytes are returned.
        for (int quality = 90; quality > 10; quality -= 20) {
            out.reset();
            small.compress(Bitmap.CompressFormat.JPEG, quality, out);
            if (out.size() < 32 * 1024) break;
        }
        return out.toByteArray();
    }

    /** WeChat's answer to the last share, from wxapi.WXEntryActivity (UI thread). */
    public static void handleResp(BaseResp resp) {
        // Stored before the sender lookup, so an answer with no live or registered sender still
        // waits for register.
        pending = resp;
        WXShare share = sender.get();
        if (share != null) share.deliver();
    }

    private void deliver() {
        if (!registered || sender.get() != this || pending == null) return;
        BaseResp resp = pending;
        // Cleared before the listener check, so an answer is used up even when no listener is set.
        pending = null;
        if (listener == null) return;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            listener.onSuccess();
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.onCancel();
        } else {
            listener.onFail(TextUtils.isEmpty(resp.errStr) ? "分享失败" : resp.errStr);
        }
    }
}
