/*
 * Tests the sub-account list in AccountManageActivity and the NewAccountActivity screen it starts
 * for result to add or edit an account. The helpers read rows straight from the list adapter,
 * skipping the pull list's header views. commit drives the confirm dialog and then passes
 * RESULT_OK back to the list by hand, which makes the list reload. The first test adds an account
 * using the SMS code read from the backend, edits it, deletes one, and logs in with the new
 * password; the second checks the two refusals when adding.
 */
package com.gartavo.cyx_android.me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gartavo.cyx_android.AppTestBase;
import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class AccountManageActivityTest extends AppTestBase {

    private ListView list(AccountManageActivity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.ptr_lv)).getRefreshableView();
    }

    /** The view with this id in row i of the list. */
    private View row(AccountManageActivity a, int i, int id) {
        ListView lv = list(a);
        // getView builds a fresh row for adapter position i plus the header count, so reading a
        // row does not depend on which rows are on screen.
        return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv).findViewById(id);
    }

    private String rowText(AccountManageActivity a, int i) {
        return ((TextView) row(a, i, R.id.txt_name)).getText() + " " + ((TextView) row(a, i, R.id.txt_phone)).getText();
    }

    private int rows(AccountManageActivity a) {
        // Header views are subtracted, so the result counts only account rows.
        return list(a).getAdapter().getCount() - list(a).getHeaderViewsCount();
    }

    /** Taps "确定" in the confirm dialog. */
    private void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_message_btnright).performClick();
    }

    /** Opens the add or edit screen the tap started. */
    private NewAccountActivity open(AccountManageActivity a) {
        // peek leaves the started intent queued, so commit can later take it with
        // getNextStartedActivityForResult and deliver the result against it.
        return start(NewAccountActivity.class, shadowOf(a).peekNextStartedActivityForResult().intent).get();
    }

    /** Commits the add or edit screen, confirms, and hands its result back to the list, which reloads. */
    private void commit(AccountManageActivity a, NewAccountActivity n) throws Exception {
        click(n, R.id.txt_commit);
        confirm();
        // The screen finishes only after the server answers, so the result code is read only once
        // it is finishing.
        waitFor(n::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(n).getResultCode());
        // The result goes back to the list with the intent that started the add or edit screen.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
    }

    /** List, add with an SMS code, edit (the phone is kept), delete; listed in between (from page 1 after a pull up). */
    @Test
    public void addsEditsAndDeletesSubAccounts() throws Exception {
        login("13800000001", "123456");
        final AccountManageActivity a = start(AccountManageActivity.class);
        waitFor(() -> rows(a) == 1);
        assertEquals("小周 13800000006", rowText(a, 0));
        // Pulling up before any change means the later reloads must start again from page 1.
        pullUp(a.findViewById(R.id.ptr_lv));
        settle();

        click(a, R.id.img_right);
        NewAccountActivity add = open(a);
        type(add, R.id.et_employee_name, "新员工");
        type(add, R.id.et_phone, "13900000001");
        type(add, R.id.et_pwd, "111111");
        click(add, R.id.txt_send_code);
        // Waiting also for the send button to turn disabled makes sure the screen has handled the
        // code request, not only the server.
        waitFor(() -> backend.smsCode("13900000001", "Register") != null && !add.findViewById(R.id.txt_send_code).isEnabled());
        type(add, R.id.et_code, backend.smsCode("13900000001", "Register"));
        commit(a, add);
        waitFor(() -> rows(a) == 2);
        assertEquals("新员工 13900000001", rowText(a, 1));

        // Edit shows the existing phone in et_phone_edit; only the name and password are changed,
        // and the row keeps the same phone afterwards.
        row(a, 0, R.id.txt_edit).performClick();
        NewAccountActivity edit = open(a);
        assertEquals("13800000006", text(edit, R.id.et_phone_edit));
        type(edit, R.id.et_employee_name, "小周主管");
        type(edit, R.id.et_pwd, "888888");
        commit(a, edit);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        waitFor(() -> "小周主管 13800000006".equals(rowText(a, 0)));
        assertEquals(2, rows(a));

        row(a, 1, R.id.txt_delete).performClick();
        confirm();
        waitFor(() -> rows(a) == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        final AccountManageActivity again = start(AccountManageActivity.class);
        waitFor(() -> rows(again) == 1);
        assertEquals("小周主管 13800000006", rowText(again, 0));
        // Logging in with the edited password shows the edit reached the server, not only the
        // list.
        assertNotNull(login("13800000006", "888888"));
    }

    /** Adding refuses a registered phone at the code step and a wrong SMS code at commit. */
    @Test
    public void addRefusesRegisteredPhoneAndWrongCode() throws Exception {
        login("13800000001", "123456");
        final NewAccountActivity add = start(NewAccountActivity.class,
                new Intent(context, NewAccountActivity.class).putExtra("strType", "新增")).get();
        // A phone that is already registered is refused as soon as a code is requested.
        type(add, R.id.et_phone, "13800000002");
        click(add, R.id.txt_send_code);
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        type(add, R.id.et_employee_name, "新员工");
        type(add, R.id.et_phone, "13900000001");
        type(add, R.id.et_pwd, "111111");
        click(add, R.id.txt_send_code);
        waitFor(() -> backend.smsCode("13900000001", "Register") != null);
        // Types a code that always differs from the one the backend sent: 000001 if that code
        // happens to be 000000, otherwise 000000.
        type(add, R.id.et_code, "000000".equals(backend.smsCode("13900000001", "Register")) ? "000001" : "000000");
        click(add, R.id.txt_commit);
        confirm();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the wrong code is refused, the screen stays open.
        assertFalse(add.isFinishing());
    }
}
