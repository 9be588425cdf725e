/*
 * Tests the message center list against the backend: unread dots, opening a message in
 * MsgDetailActivity, edit mode with select all and per-row circles, deleting, and reloading after
 * pulls. open() plays the detail round trip by hand, starting the detail screen and passing its
 * result code back to the list, so the list can clear a dot. The row helpers rebuild rows from the
 * adapter past its headers, so they always show current data.
 */
package com.gartavo.cyx_android.me;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.gartavo.cyx_android.AppTestBase;
import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MsgCenterActivityTest extends AppTestBase {

    private ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.ptr_lv)).getRefreshableView();
    }

    /** Row i as the list binds it now. */
    private View row(Activity a, int i) {
        ListView lv = list(a);
        // A row built afresh with convertView null, shifted past the header views.
        return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
    }

    private boolean dot(Activity a, int i) {
        return row(a, i).findViewById(R.id.ll_dot).getVisibility() == View.VISIBLE;
    }

    /** Opens row i's message in the detail screen and hands its result back to the list. */
    private MsgDetailActivity open(MsgCenterActivity msg, int i) throws Exception {
        row(msg, i).performClick();
        ShadowActivity.IntentForResult next = shadowOf(msg).getNextStartedActivityForResult();
        final MsgDetailActivity detail = start(MsgDetailActivity.class, next.intent).get();
        // A filled title means the detail screen has finished loading.
        waitFor(() -> text(detail, R.id.txt_title_name).length() > 0);
        // Passes the detail screen's result code back to the list, as finishing it would, so the
        // list updates the row that was read.
        shadowOf(msg).receiveResult(next.intent, shadowOf(detail).getResultCode(), null);
        return detail;
    }

    /** Newest first with unread dots; opening one shows it and marks it read; select and delete. */
    @Test
    public void opensMarksReadSelectsAndDeletes() throws Exception {
        login("13800000001", "123456");
        final MsgCenterActivity msg = start(MsgCenterActivity.class);
        waitFor(() -> titles(msg.findViewById(R.id.ptr_lv)).size() == 3);
        assertEquals(Arrays.asList("新功能上线", "系统升级通知", "欢迎使用"), titles(msg.findViewById(R.id.ptr_lv)));
        assertEquals("2024-03-10", ((android.widget.TextView) row(msg, 0).findViewById(R.id.txt_time)).getText().toString());
        // All three messages start unread.
        assertEquals(true, dot(msg, 0) && dot(msg, 1) && dot(msg, 2));

        MsgDetailActivity detail = open(msg, 1);
        assertEquals("系统升级通知 2024-03-05 18:30:00 平台将于本周六凌晨2点至4点进行系统升级。", text(detail, R.id.txt_title_name)
                + " " + text(detail, R.id.txt_time) + " " + text(detail, R.id.txt_content));
        // Only the opened row loses its dot; the next line checks the other two kept theirs.
        waitFor(() -> !dot(msg, 1));
        assertEquals(true, dot(msg, 0) && dot(msg, 2));

        // The right title button enters edit mode, which shows the bottom bar.
        click(msg, R.id.txt_right);
        assertEquals(View.VISIBLE, msg.findViewById(R.id.llBottom).getVisibility());
        click(msg, R.id.img_select_all);
        settle();
        // Select all and then untick row 1 leaves rows 0 and 2 selected, so the delete leaves only
        // the middle message.
        row(msg, 1).findViewById(R.id.img_circle_small).performClick();
        settle();
        click(msg, R.id.txt_delete);
        waitFor(() -> titles(msg.findViewById(R.id.ptr_lv)).size() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("系统升级通知"), titles(msg.findViewById(R.id.ptr_lv)));
        // The message that remains was read above, so it shows no dot.
        assertEquals(false, dot(msg, 0));

        click(msg, R.id.txt_right);
        // With one row left, select all selects just that row, and deleting it empties the list.
        click(msg, R.id.img_select_all);
        settle();
        click(msg, R.id.txt_delete);
        waitFor(() -> msg.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
        // A fresh screen also loads nothing, so the deletes were kept by the backend.
        final MsgCenterActivity again = start(MsgCenterActivity.class);
        waitFor(() -> again.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
    }

    /** Past the last page, opening a message from edit mode and deleting still reload page 1; one tap on "编辑" then
     * enters edit mode again; a delete with nothing selected after a delete sends nothing. */
    @Test
    public void reloadsFirstPageAndKeepsNoStaleSelection() throws Exception {
        login("13800000001", "123456");
        final MsgCenterActivity msg = start(MsgCenterActivity.class);
        final View ptr = msg.findViewById(R.id.ptr_lv);
        waitFor(() -> titles(ptr).size() == 3);
        // All three messages fit on one page, so this pull up goes past the last page.
        pullUp(ptr);
        settle();
        click(msg, R.id.txt_right);
        // The message is opened while edit mode is on.
        open(msg, 0);
        waitFor(() -> !dot(msg, 0));

        pullUp(ptr);
        settle();
        // After that round trip and another pull, a single tap must turn edit mode on again.
        click(msg, R.id.txt_right);
        assertEquals(View.VISIBLE, msg.findViewById(R.id.llBottom).getVisibility());
        row(msg, 0).findViewById(R.id.img_circle_small).performClick();
        settle();
        click(msg, R.id.txt_delete);
        // Only row 0 is deleted, and the list is reloaded from page 1 with the other two.
        waitFor(() -> titles(ptr).size() == 2);

        // Clears earlier toasts so the count below covers only this delete.
        ShadowToast.reset();
        click(msg, R.id.txt_right);
        click(msg, R.id.txt_delete);
        settle();
        // No toast and an unchanged list mean a delete with nothing selected did nothing.
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(Arrays.asList("系统升级通知", "欢迎使用"), titles(ptr));
    }

    /** A pull down in edit mode keeps the circles on the new rows and starts the selection afresh: select all then deletes all. */
    @Test
    public void pullDownInEditModeKeepsCirclesAndSelectsAfresh() throws Exception {
        login("13800000001", "123456");
        final MsgCenterActivity msg = start(MsgCenterActivity.class);
        final View ptr = msg.findViewById(R.id.ptr_lv);
        waitFor(() -> titles(ptr).size() == 3);
        click(msg, R.id.txt_right);
        // Every row is selected before the pull.
        click(msg, R.id.img_select_all);
        settle();
        pullDown(ptr);
        // Waits for the reload request to end before checking the rebuilt rows.
        waitFor(() -> !requestsRunning());
        settle();
        assertEquals(View.VISIBLE, row(msg, 2).findViewById(R.id.img_circle_small).getVisibility());
        // A single tap of select all must select every reloaded row, so the delete that follows
        // empties the list.
        click(msg, R.id.img_select_all);
        settle();
        click(msg, R.id.txt_delete);
        waitFor(() -> msg.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
    }
}
