/*
 * Checks that the change-password screen refuses a mismatched confirmation and a wrong old
 * password, then hands off to LoginActivity, which from then on accepts only the new password.
 */
package com.gartavo.cyx_android.me;

import android.content.Intent;

import com.gartavo.cyx_android.AppTestBase;
import com.gartavo.cyx_android.MainActivity;
import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.user.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ChangePwdActivityTest extends AppTestBase {

    /**
     * Fills all three fields before tapping commit, so every call is a complete submission.
     */
    private void submit(ChangePwdActivity a, String old, String pwd, String confirm) {
        type(a, R.id.et_old_pwd, old);
        type(a, R.id.et_new_pwd, pwd);
        type(a, R.id.et_confirm_pwd, confirm);
        click(a, R.id.txt_commit);
    }

    /** A mismatched confirmation and a wrong old password are refused; the change then logs in with the new one only. */
    @Test
    public void changesPasswordThenLogsInWithTheNewOne() throws Exception {
        login("13800000002", "123456");
        final ChangePwdActivity a = start(ChangePwdActivity.class);
        submit(a, "123456", "654321", "654320");
        // The mismatch is refused before any request is sent, so the toast is already shown and no
        // waitFor is needed.
        assertEquals("两次密码不一致，请再次确认密码", ShadowToast.getTextOfLatestToast());
        submit(a, "111111", "654321", "654321");
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused change starts no next screen.
        assertNull(nextStarted(a));

        submit(a, "123456", "654321", "654321");
        final Intent[] next = {null};
        waitFor(() -> (next[0] = nextStarted(a)) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // Starts the login screen from the exact intent the change screen launched.
        final LoginActivity login = start(LoginActivity.class, next[0]).get();
        logInOnScreen(login, "13800000002", "123456");
        // The old password must now fail; only the next attempt, with the new one, reaches
        // MainActivity.
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        logInOnScreen(login, "13800000002", "654321");
        waitFor(() -> (next[0] = nextStarted(login)) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
