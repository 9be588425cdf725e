/*
 * Exercises sharing from the article detail screen. openOwnArticle logs in, publishes and starts
 * the detail screen with the extras the list would pass. It keeps the controller in a field so
 * tests can stop, restart or send new intents to that screen. The share steps happen in popup
 * windows, so popupView searches every root view the shadow window manager holds for a given id.
 * myArticle sends the app's own published-list request with an Answer callback and reads the
 * newest row; that row's forwarding count shows whether a share record was added. Logging in as
 * 13800000002 makes the QR-code dialog appear first.
 */
package com.gartavo.cyx_android.article;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerImpl;
import android.widget.GridView;
import android.widget.TextView;

import com.gartavo.cyx_android.AppTestBase;
import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.article.Request.GetPublishListRequest;
import com.gartavo.cyx_android.home.VO.GetTopTenResultVo;
import com.gartavo.cyx_android.library.PullToRefreshGridView;
import com.gartavo.cyx_android.me.EditInfoActivity;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;
import com.gartavo.cyx_android.util.PageQuery;
import com.gartavo.cyx_android.util.WXShare;
import com.gartavo.cyx_android.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Share an article from the detail screen (QR-code check, bottom ad, WeChat, Weibo, share record). */
public class ShareTest extends AppTestBase {
    /**
     * Set by openOwnArticle and used by every helper that reads the screen or its popups.
     */
    private ActivityController<ArticleDetailActivity> detail;

    @Test
    public void shareToWeChatAndWeiboAddsShareRecords() throws Exception {
        openOwnArticle("13800000001");
        pickAdAndShareTo(R.id.ll_friend_circle);
        // The failure toast is expected at this point; the test then delivers WeChat's answer by
        // hand.
        waitFor(() -> "分享失败，请确认已安装微信".equals(ShadowToast.getTextOfLatestToast()));
        // WeChat is in front: its answer reaches WXEntryActivity while the detail screen is stopped
        detail.pause().stop();
        SendMessageToWX.Resp ok = new SendMessageToWX.Resp();
        ok.errCode = BaseResp.ErrCode.ERR_OK;
        // onResp is called directly on a started WXEntryActivity with ERR_OK, the way WeChat would
        // deliver it.
        start(WXEntryActivity.class).onResp(ok);
        // The success toast is checked only after the detail screen is back in front.
        detail.restart().resume();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // One successful share raises the forwarding count from 0 to 1; the Weibo share below
        // takes it to 2.
        waitFor(() -> myArticle().getIforwarding() == 1);

        pickAdAndShareTo(R.id.ll_sina_weibo);
        // Waits for the Weibo SDK's authorisation toast before sending its answer.
        waitFor(() -> getString(R.string.weibosdk_demo_toast_auth_success).equals(ShadowToast.getTextOfLatestToast()));
        // Weibo's answer reaches the detail screen as a new intent, and error code 0 counts as
        // success.
        detail.newIntent(new Intent().putExtra("_weibo_resp_errcode", 0));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        waitFor(() -> myArticle().getIforwarding() == 2);
    }

    @Test
    public void withoutQrCodeTheDialogOffersProfileOrGoingOn() throws Exception {
        ArticleDetailActivity activity = openOwnArticle("13800000002");
        click(activity, R.id.img_share);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.txt_message_text)).getText().toString().startsWith("您还没有上传微信二维码"));
        dialog.findViewById(R.id.txt_message_btnleft).performClick();
        // The profile screen is started for a result, so a result can later be handed back to the
        // detail screen.
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EditInfoActivity.class.getName(), edit.intent.getComponent().getClassName());
        // back from the profile screen after a save: the check runs again (still no QR code)
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK, null);
        // A different dialog object shows, which means the QR-code check ran again.
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_message_btnright).performClick();
        // Going on without a QR code still opens the ad grid; three ads are expected.
        waitFor(() -> adGrid() != null && adGrid().getAdapter().getCount() == 3);
        popupView(R.id.txt_next_step).performClick();
        // Going to the next step without picking an ad is refused with a toast.
        assertEquals("请选择底部广告", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledOrFailedSharesAddNoRecord() throws Exception {
        openOwnArticle("13800000001");
        pickAdAndShareTo(R.id.ll_wechat);
        waitFor(() -> "分享失败，请确认已安装微信".equals(ShadowToast.getTextOfLatestToast()));
        SendMessageToWX.Resp cancel = new SendMessageToWX.Resp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // Given straight to WXShare, without WXEntryActivity, to reach the cancel branch.
        WXShare.handleResp(cancel);
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());

        pickAdAndShareTo(R.id.ll_sina_weibo);
        waitFor(() -> getString(R.string.weibosdk_demo_toast_auth_success).equals(ShadowToast.getTextOfLatestToast()));
        // Codes 1 and 2 give the cancel toast and the failure toast.
        detail.newIntent(new Intent().putExtra("_weibo_resp_errcode", 1));
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
        detail.newIntent(new Intent().putExtra("_weibo_resp_errcode", 2));
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        // Settles so that any share record sent would have landed; a count of 0 shows that none of
        // the three answers added one.
        settle();
        assertEquals(0, myArticle().getIforwarding());
    }

    /** Logs in, publishes an article through the app's request, and opens it as the article list does. */
    private ArticleDetailActivity openOwnArticle(String phone) throws Exception {
        login(phone, "123456");
        publish("新款奥迪A4L到店", "col1", "b1", null, null);
        GetTopTenResultVo.InforModelBean article = myArticle();
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("strinforid", article.getStrinforid());
        intent.putExtra("strType", "1");
        intent.putExtra("strUserinfoid", article.getStruserinfoid());
        detail = start(ArticleDetailActivity.class, intent);
        settle();
        return detail.get();
    }

    /** The user's newest article as "my published" lists it. */
    private GetTopTenResultVo.InforModelBean myArticle() throws Exception {
        Answer<GetTopTenResultVo> mine = new Answer<>();
        // Row 0 of the first page is read as the newest article.
        new GetPublishListRequest(context, new PageQuery(), mine).send();
        waitFor(() -> mine.vo != null);
        return mine.vo.getData().getInforModel().get(0);
    }

    /** Share (QR code present), pick the first bottom ad, next step, then the channel. */
    private void pickAdAndShareTo(int channel) throws Exception {
        click(detail.get(), R.id.img_share);
        waitFor(() -> adGrid() != null && adGrid().getAdapter().getCount() > 0);
        GridView grid = adGrid();
        // Clicks a row view built by the adapter rather than one on screen, so picking the ad
        // depends on the listener the adapter sets on the row.
        grid.getAdapter().getView(0, null, grid).performClick();
        popupView(R.id.txt_next_step).performClick();
        // The channel buttons appear in a later popup, so the test waits until one can be found.
        waitFor(() -> popupView(channel) != null);
        popupView(channel).performClick();
    }

    private GridView adGrid() {
        View v = popupView(R.id.ptr_gv);
        // getRefreshableView returns the GridView inside PullToRefreshGridView; null comes back
        // while no popup holds the grid.
        return v == null ? null : ((PullToRefreshGridView) v).getRefreshableView();
    }

    /** A view of a popup window now showing over the detail screen. */
    private View popupView(int id) {
        WindowManagerImpl wm = (WindowManagerImpl) detail.get().getSystemService(Context.WINDOW_SERVICE);
        // Scans every root view, popups and dialogs included, and returns the first match. An id
        // present in two windows therefore gives the match from whichever root comes first.
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            View v = root.findViewById(id);
            if (v != null) return v;
        }
        return null;
    }

    private String getString(int id) {
        return context.getString(id);
    }

    /**
     * Holds the result of one request. Any error or login prompt fails the test at once instead of
     * leaving vo null.
     */
    private static class Answer<T> implements ResultObjInterface<T> {
        ResultVO<T> vo;

        public void success(ResultVO<T> t) {
            vo = t;
        }

        public void error(int code, String msg) {
            throw new AssertionError(msg);
        }

        public void needLogin() {
            throw new AssertionError("needs login");
        }
    }
}
