/*
 * Exercises the SMS code and registration against the test backend. The first test checks that an
 * already registered phone is refused and its send button stays enabled. For a new phone it checks
 * that a six-digit code is issued and the button counts down on the main looper's clock until 60
 * s. The second test goes through step one with a wrong and then the right code, and through step
 * two with an address from MapActivity and a licence image delivered as a gallery result. It then
 * logs in under review and reopens the company screen to read back what was stored.
 */
package com.gartavo.cyx_android.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.gartavo.cyx_android.AppTestBase;
import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.map.MapActivity;
import com.gartavo.cyx_android.view.MutiImagePannel;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SMS code with its resend timer, and registration in two steps. */
public class RegisterTest extends AppTestBase {

    /** A registered phone is refused with the server's message; a new one gets its code, then resend waits 60 s. */
    @Test
    public void smsCodeIsSentThenResendWaitsSixtySeconds() throws Exception {
        RegisterActivity1 screen = start(RegisterActivity1.class);
        TextView send = screen.findViewById(R.id.txt_send_code);
        type(screen, R.id.et_phone, "13800000001");
        click(screen, R.id.txt_send_code);
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(send.isEnabled());

        type(screen, R.id.et_phone, "13900000001");
        click(screen, R.id.txt_send_code);
        // Waiting for the button to disable puts the read of the code after the send.
        waitFor(() -> !send.isEnabled());
        assertEquals(6, backend.smsCode("13900000001", "Register").length());
        // Idling the main looper for 30 s moves Robolectric's clock forward, so the countdown sits
        // halfway: 60 − 30 = 30, shown as "30S".
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals("30S", send.getText().toString());
        assertFalse(send.isEnabled());
        // Another 30 s completes the 60 s wait, so the label resets and the button can be pressed
        // again.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals("重新获取", send.getText().toString());
        assertTrue(send.isEnabled());
    }

    /** Step 1 checks the code, step 2 takes name, the address from MapActivity, phone and an uploaded licence; the account then logs in under review. */
    @Test
    public void registersInTwoStepsThenLogsInUnderReview() throws Exception {
        RegisterActivity1 one = start(RegisterActivity1.class);
        type(one, R.id.et_username, "周老板");
        type(one, R.id.et_phone, "13900000002");
        type(one, R.id.et_pwd, "abc123");
        click(one, R.id.txt_send_code);
        waitFor(() -> !one.findViewById(R.id.txt_send_code).isEnabled());
        // Appending "0" gives a code that cannot match, so step one must show its toast and start
        // nothing.
        type(one, R.id.et_certification, backend.smsCode("13900000002", "Register") + "0");
        click(one, R.id.txt_next_step);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(one));
        type(one, R.id.et_certification, backend.smsCode("13900000002", "Register"));
        click(one, R.id.txt_next_step);

        RegisterActivity2 two = start(RegisterActivity2.class, nextStarted(one)).get();
        assertEquals("注册", text(two, R.id.txt_title));
        type(two, R.id.et_company_name, "周氏车行");
        type(two, R.id.et_company_phone, "010-55556666");
        click(two, R.id.txt_company_address);
        // The address field starts MapActivity for a result with request code 8. The picker runs
        // as its own activity from that intent, and its result code and intent go back to step two
        // through receiveResult.
        ShadowActivity.IntentForResult map = shadowOf(two).getNextStartedActivityForResult();
        assertEquals(8, map.requestCode);
        MapActivity picker = start(MapActivity.class, map.intent).get();
        type(picker, R.id.et_company_address, "北京市海淀区中关村大街1号");
        click(picker, R.id.txt_commit);
        shadowOf(two).receiveResult(map.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("北京市海淀区中关村大街1号", text(two, R.id.txt_company_address));

        click(two, R.id.muti_imgadd);
        // Tapping add shows a dialog whose left button starts the gallery for a result with
        // request code 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_message_btnleft).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(two).getNextStartedActivityForResult();
        assertEquals(2, gallery.requestCode);
        Uri photo = Uri.parse("content://media/external/images/media/11");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A real 600×400 JPEG is registered under the content URI, so the screen can read the
        // picked photo when the gallery result arrives.
        Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(context.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(two).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(photo));
        // The upload label taking the input text colour is the sign the test waits for before it
        // commits.
        waitFor(() -> ((TextView) two.findViewById(R.id.txt_upload)).getCurrentTextColor() == two.getResources().getColor(R.color.color_input_txt));
        click(two, R.id.txt_commit);
        // The toast is read only after step two is finishing.
        waitFor(two::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        LoginActivity login = start(LoginActivity.class, nextStarted(two)).get();
        // the map and gallery intents, taken for their results, are still listed as started
        while (nextStarted(login) != null) ;
        logInOnScreen(login, "13900000002", "abc123");
        Intent check = awaitStarted(login);
        assertEquals(UserCheckActivity.class.getName(), check.getComponent().getClassName());
        // The new account reaches the review screen with status "-1"; the rejected case in
        // UserCheckActivityTest passes "-2".
        assertEquals("-1", check.getStringExtra("status"));
        // The stand-in holds the company with the uploaded licence: the company info screen shows them.
        RegisterActivity2 info = start(RegisterActivity2.class, new Intent(context, RegisterActivity2.class).putExtra("strType", "2")).get();
        // With strType "2" the screen loads the stored company, so waiting for the name means the
        // load has finished before the other fields are read.
        waitFor(() -> "周氏车行".equals(text(info, R.id.et_company_name)));
        assertEquals("北京市海淀区中关村大街1号", text(info, R.id.txt_company_address));
        assertEquals("010-55556666", text(info, R.id.et_company_phone));
        // The licence URL points into the backend's upload path, which shows that the image sent
        // in step two was stored.
        assertTrue(((MutiImagePannel) info.findViewById(R.id.mutiImagePannel)).getUrlList().get(0).contains("/share_ad_api/upload/"));
    }
}
