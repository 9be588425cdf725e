/*
 * Drives MainActivity through Robolectric using helpers inherited from AppTestBase. Each test logs
 * in first, because the account decides which tabs Main builds; it then starts the activity and
 * settles pending work before asserting. The private helpers read state back out of the shadow
 * framework: updateDialog scans every dialog shown so far, tab returns the fragment in the content
 * container, and back sends a raw back-key press. The version test keeps the ActivityController so
 * it can pause and resume Main and see the update offer come back.
 */
package com.gartavo.cyx_android;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.gartavo.cyx_android.article.ArticleFragment;
import com.gartavo.cyx_android.article.SingleFragment;
import com.gartavo.cyx_android.care.CareFragment;
import com.gartavo.cyx_android.home.HomeFragment;
import com.gartavo.cyx_android.me.MeFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    /** A type "2" user has four tabs, each with its fragment; no update dialog when current; two backs exit. */
    @Test
    public void fourTabsAndDoubleBackToExit() throws Exception {
        login("13800000001", "123456");
        MainActivity main = start(MainActivity.class);
        settle();
        // Checked after settle, so a version answer that had already arrived would have shown its
        // dialog by now; null means no showing dialog carries the update text.
        assertNull(updateDialog());
        assertTrue(tab(main) instanceof HomeFragment);
        click(main, R.id.ll_article);
        assertTrue(tab(main) instanceof ArticleFragment);
        click(main, R.id.ll_care);
        assertTrue(tab(main) instanceof CareFragment);
        click(main, R.id.ll_relMine);
        assertTrue(tab(main) instanceof MeFragment);
        // The first back press only shows a toast and leaves Main running; the second press, sent
        // straight after, finishes it.
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    /** Main for a type "4" sub-account: no care tab; after publishing Main opens on the article tab, its single list. */
    @Test
    public void typeFourOpensOnSingleListAfterPublishing() throws Exception {
        login("13800000006", "123456");
        MainActivity main = start(MainActivity.class);
        settle();
        assertEquals(View.GONE, main.findViewById(R.id.ll_care).getVisibility());
        MainActivity.gotoActivity(main, "publish");
        // gotoActivity starts Main from Main itself. The intent it started is read back from the
        // shadow and given to a fresh controller, so that intent decides which tab opens.
        MainActivity after = start(MainActivity.class, nextStarted(main)).get();
        settle();
        assertTrue(tab(after) instanceof SingleFragment);
    }

    /** The version check on Main: a newer version offers the update on every resume; the stand-in's download is not signed as this app, so it is refused. */
    @Test
    public void newerVersionOffersUpdateAndUnsignedApkIsRefused() throws Exception {
        serveVersion(2, 1);
        login("13800000001", "123456");
        // Kept as a controller rather than an activity so the test can drive the lifecycle later.
        ActivityController<MainActivity> controller = start(MainActivity.class, new Intent(context, MainActivity.class));
        waitFor(() -> updateDialog() != null);
        assertEquals("发现新版本！请及时更新", ((TextView) updateDialog().findViewById(R.id.txt_message_text)).getText().toString());
        updateDialog().findViewById(R.id.txt_message_btnleft).performClick();
        // The left button dismissed the offer, so a pause and resume must make the check run again
        // and show a new dialog.
        controller.pause().resume();
        waitFor(() -> updateDialog() != null);
        // Lets the shadow package manager report that installs may be requested, so the right
        // button is not held back by that permission.
        shadowOf(context.getPackageManager()).setCanRequestPackageInstalls(true);
        updateDialog().findViewById(R.id.txt_message_btnright).performClick();
        waitFor(() -> "安装包校验失败".equals(ShadowToast.getTextOfLatestToast()));
        // Once the package check fails, Main starts no further activity.
        assertNull(nextStarted(controller.get()));
    }

    /**
     * A shown dialog counts only while it is still showing, has the message view and its text
     * starts with the update prefix. Dismissed dialogs stay in ShadowDialog's list and are skipped
     * this way.
     */
    private static Dialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView t = d.findViewById(R.id.txt_message_text);
            if (d.isShowing() && t != null && t.getText().toString().startsWith("发现新版本")) {
                return d;
            }
        }
        return null;
    }

    private void back(MainActivity main) {
        // Only ACTION_DOWN is sent, so each press counts on the down event alone.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private Fragment tab(MainActivity main) throws Exception {
        // Settles first, so the fragment transaction from a tab click is committed before the
        // container is read.
        settle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_layout);
    }
}
