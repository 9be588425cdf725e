/*
 * Drives the following and fans screens end to end, through the app's own request classes and the
 * shared backend. The first test follows an account with CareRequest and checks the single row
 * that CareManageActivity binds. It then toggles that row's button off and on, and logs in as the
 * followed account to find the follower in FansActivity. The second test has eleven new accounts
 * follow one user, then checks that a page load failed by a downed server is asked for again by
 * the next pull. The row helpers read straight from the adapter and skip header views, so they see
 * bound data without any scrolling.
 */
package com.gartavo.cyx_android.me;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gartavo.cyx_android.AppTestBase;
import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.library.PullToRefreshListView;
import com.gartavo.cyx_android.me.Request.CareRequest;
import com.gartavo.cyx_android.me.VO.CareCommitVO;
import com.gartavo.cyx_android.remote.HttpUtils;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CareManageActivityTest extends AppTestBase {

    /**
     * PullToRefreshListView wraps the real ListView; getRefreshableView returns it, and that
     * list's adapter also counts any header views the pull control added.
     */
    private ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.ptr_lv)).getRefreshableView();
    }

    private int rows(Activity a) {
        // Data rows only: an adapter count of 3 with 1 header view gives 2.
        return list(a).getAdapter().getCount() - list(a).getHeaderViewsCount();
    }

    /** The text of the view with this id in row i, as the list binds it now. */
    private String rowText(Activity a, int i, int id) {
        ListView lv = list(a);
        // Has the adapter build row i afresh (convertView null), shifted past the headers, so the
        // text reflects the current data even when the row is off screen.
        return ((TextView) lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv).findViewById(id)).getText().toString();
    }

    /** Taps the follow button of row i. */
    private void tapCare(Activity a, int i) {
        ListView lv = list(a);
        lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv).findViewById(R.id.txt_care).performClick();
    }

    /** The people I follow (unfollow, follow again, the change kept by the stand-in) and my fans. */
    @Test
    public void unfollowsAndFollowsAgainAndTheFollowedSeesTheFan() throws Exception {
        login("13800000001", "123456");
        CareCommitVO vo = new CareCommitVO();
        vo.setStrAttentionObjectId("u2");
        vo.setSetType("1");
        // A one-element array lets the anonymous callback store a value the waitFor lambda can
        // read; it stays null until one of the three callbacks runs, and each callback stores a
        // different string.
        final String[] outcome = {null};
        new CareRequest(context, vo, new ResultObjInterface<String>() {
            public void success(ResultVO<String> r) { outcome[0] = r.getMsg(); }
            public void error(int code, String msg) { outcome[0] = msg; }
            public void needLogin() { outcome[0] = "needLogin"; }
        }).send();
        waitFor(() -> outcome[0] != null);
        assertEquals("关注成功", outcome[0]);

        // Started only after the follow has been answered, so the list loads exactly one row.
        final CareManageActivity care = start(CareManageActivity.class);
        waitFor(() -> rows(care) == 1);
        assertEquals("李总 申城名车销售有限公司 已关注",
                rowText(care, 0, R.id.txt_name) + " " + rowText(care, 0, R.id.txt_company_name) + " " + rowText(care, 0, R.id.txt_care));
        tapCare(care, 0);
        // The unfollow is answered asynchronously, so the test waits on the row's button text on
        // the same screen rather than reloading it.
        waitFor(() -> "关注".equals(rowText(care, 0, R.id.txt_care)));
        // RESULT_OK tells whoever opened the screen that the following list changed.
        assertEquals(Activity.RESULT_OK, shadowOf(care).getResultCode());
        // A second, fresh screen shows that the unfollow was kept by the backend: it loads nothing
        // and shows the no-data view.
        final CareManageActivity none = start(CareManageActivity.class);
        waitFor(() -> none.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);

        // Tapped on the first screen, whose row is still bound, so this tap follows the account
        // again.
        tapCare(care, 0);
        waitFor(() -> "已关注".equals(rowText(care, 0, R.id.txt_care)));
        // FansActivity loads the fans of whoever is logged in, so the session switches to the
        // followed account first.
        login("13800000002", "123456");
        final FansActivity fans = start(FansActivity.class);
        waitFor(() -> rows(fans) == 1);
        assertEquals("张经理 华通汽车贸易有限公司", rowText(fans, 0, R.id.txt_name) + " " + rowText(fans, 0, R.id.txt_company_name));
    }

    /** Posts the fields (name, value, ...) to the stand-in, as the app's requests do. */
    private void post(String path, String... fields) throws Exception {
        java.util.Map<String, String> body = new java.util.HashMap<>();
        // Fields are taken in name/value pairs; an odd count would read past the end of the array
        // and throw.
        for (int i = 0; i < fields.length; i += 2) body.put(fields[i], fields[i + 1]);
        HttpUtils.postBody(context, "http://api.service.example:8080/share_ad_api/app/" + path, body);
    }

    /** A fans page that fails to load is asked for again by the next pull. */
    @Test
    public void failedFansPageIsAskedAgain() throws Exception {
        // The id every new account will follow.
        String me = login("13800000002", "123456").getUserinfo().getStrUserinfoId();
        // i runs from 10 to 20, giving eleven accounts: one more than the ten rows the first fans
        // page holds here.
        for (int i = 10; i <= 20; i++) {
            String phone = "139100000" + i;
            post("phone/sendcode", "strUserPhone", phone, "type", "Register");
            // Registration needs the code the backend issued for the sendcode just posted for this
            // phone.
            post("phone/register", "strUserPhone", phone, "strPassword", "123456", "strnickname", "粉丝" + i, "strCode", backend.smsCode(phone, "Register"));
            // The follow that comes next is sent with the session of the new account.
            login(phone, "123456");
            post("had-login/attentionion/set/attentionion", "strAttentionObjectId", me, "setType", "1");
        }
        // Back to the followed account before its fans screen is opened.
        login("13800000002", "123456");
        final FansActivity fans = start(FansActivity.class);
        waitFor(() -> rows(fans) == 10);
        // With the server down, the pull for page two fails with a toast. Once the server is back,
        // the next pull must request that same page, so the count reaches 11 instead of staying at
        // 10.
        serverDown(true);
        pullUp(fans.findViewById(R.id.ptr_lv));
        waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        serverDown(false);
        pullUp(fans.findViewById(R.id.ptr_lv));
        waitFor(() -> rows(fans) == 11);
    }
}
