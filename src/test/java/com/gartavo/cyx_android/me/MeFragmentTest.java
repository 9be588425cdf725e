/*
 * Checks the me tab of MainActivity: the header taken from the stored login, the following and
 * fans counts, the unread badge, and the account-management entry. post() prepares the backend
 * with the app's own session-bound requests before the tab is opened. The second test pauses and
 * resumes the activity through its controller to make the tab reload.
 */
package com.gartavo.cyx_android.me;

import android.view.View;

import com.gartavo.cyx_android.AppTestBase;
import com.gartavo.cyx_android.MainActivity;
import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.remote.HttpUtils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

public class MeFragmentTest extends AppTestBase {
    /**
     * Prefix for endpoints that need a session; post() sends each one with whichever login is
     * current.
     */
    private static final String API = "http://api.app-backend.example:8080/share_ad_api/app/had-login/";

    /** Sends one request of the app as the logged-in user: keys and values in turn. */
    private void post(String path, String... kv) throws Exception {
        Map<String, String> body = new HashMap<>();
        // Keys and values alternate, so i steps by 2.
        for (int i = 0; i < kv.length; i += 2) {
            body.put(kv[i], kv[i + 1]);
        }
        HttpUtils.postBody(context, API + path, body);
    }

    private View me(MainActivity main, int id) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_layout).getView().findViewById(id);
    }

    private String meText(MainActivity main, int id) {
        return ((android.widget.TextView) me(main, id)).getText().toString();
    }

    /** Header from the stored login, fans and following counts, unread badge. */
    @Test
    public void meTabShowsProfileCountsAndUnreadBadge() throws Exception {
        // One account follows u1; then the logged-in account follows u2 and u6. Its tab must
        // therefore show 2 following and 1 fan.
        login("13800000002", "123456");
        post("attentionion/set/attentionion", "strAttentionObjectId", "u1", "setType", "1");
        login("13800000001", "123456");
        post("attentionion/set/attentionion", "strAttentionObjectId", "u2", "setType", "1");
        post("attentionion/set/attentionion", "strAttentionObjectId", "u6", "setType", "1");
        final MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_relMine);
        // One condition covers the badge and both counts, so none of the later assertions can run
        // before the tab has loaded all of them.
        waitFor(() -> me(main, R.id.fr_msg_count) != null && me(main, R.id.fr_msg_count).getVisibility() == View.VISIBLE
                && "2".equals(meText(main, R.id.txt_care_num)) && "1".equals(meText(main, R.id.txt_fans_num)));
        assertEquals("3", meText(main, R.id.txt_count));
        assertEquals("张经理", meText(main, R.id.txt_name));
        assertEquals("13800000001", meText(main, R.id.txt_phone));
        assertEquals(View.VISIBLE, me(main, R.id.ll_account_manage).getVisibility());
    }

    /** A sub-account (type "4") gets no account management; the badge follows reads on resume and hides at 0. */
    @Test
    public void subAccountHasNoAccountManagementAndBadgeHidesWhenAllRead() throws Exception {
        login("13800000006", "123456");
        // Reading p1 is expected to leave 2 unread, and reading p2 and p3 later leaves 0.
        post("push/selectById", "strpushid", "p1");
        // Started with an explicit intent so the controller is kept for the pause and resume
        // below.
        ActivityController<MainActivity> c = start(MainActivity.class, new android.content.Intent(context, MainActivity.class));
        final MainActivity main = c.get();
        click(main, R.id.ll_relMine);
        waitFor(() -> me(main, R.id.fr_msg_count) != null && "2".equals(meText(main, R.id.txt_count)));
        assertEquals(View.GONE, me(main, R.id.ll_account_manage).getVisibility());
        post("push/selectById", "strpushid", "p2");
        post("push/selectById", "strpushid", "p3");
        // Pause and resume make the tab fetch the unread count again; at 0 the badge is GONE.
        c.pause().resume();
        waitFor(() -> me(main, R.id.fr_msg_count).getVisibility() == View.GONE);
    }
}
