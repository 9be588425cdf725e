/*
 * Runs the two find-password screens against the test backend. A wrong SMS code and then a
 * mismatched confirmation are each refused with a toast. The right inputs lead on to the login
 * screen, where the old password now fails and the new one opens MainActivity.
 */
package com.gartavo.cyx_android.user;

import android.content.Intent;

import com.gartavo.cyx_android.AppTestBase;
import com.gartavo.cyx_android.MainActivity;
import com.gartavo.cyx_android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Find password in two steps. */
public class FindPwdTest extends AppTestBase {

    /** Step 1 checks the SMS code, step 2 the repeated password; then the account logs in with the new password only. */
    @Test
    public void findsPasswordInTwoStepsThenLogsInWithTheNewOne() throws Exception {
        FindPwdActivity one = start(FindPwdActivity.class);
        type(one, R.id.et_phone, "13800000002");
        click(one, R.id.txt_send_code);
        waitFor(() -> !one.findViewById(R.id.txt_send_code).isEnabled());
        // The backend returns the code it sent to this phone for the "Other" purpose; appending
        // "0" makes a code that cannot match.
        String code = backend.smsCode("13800000002", "Other");
        type(one, R.id.et_code, code + "0");
        click(one, R.id.txt_next_step);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(one));
        type(one, R.id.et_code, code);
        click(one, R.id.txt_next_step);

        // Step two is started from the intent that step one fired, so whatever step one passed on
        // reaches it.
        FindPwdActivity2 two = start(FindPwdActivity2.class, nextStarted(one)).get();
        type(two, R.id.et_new_pwd, "654321");
        type(two, R.id.et_confirm_pwd, "654320");
        click(two, R.id.txt_commit);
        assertEquals("两次密码不一致，请重新填写", ShadowToast.getTextOfLatestToast());
        type(two, R.id.et_confirm_pwd, "654321");
        click(two, R.id.txt_commit);
        Intent next = awaitStarted(two);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        LoginActivity login = start(LoginActivity.class, next).get();
        // The seed password 123456 must now be refused, which shows that the reset replaced it.
        logInOnScreen(login, "13800000002", "123456");
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        logInOnScreen(login, "13800000002", "654321");
        assertEquals(MainActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
    }
}
