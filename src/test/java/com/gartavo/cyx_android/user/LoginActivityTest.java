package com.gartavo.cyx_android.user;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.gartavo.cyx_android.AppTestBase;
import com.gartavo.cyx_android.MainActivity;
import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.util.YFileManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login and its routing by account state, and the version check on the login screen. */
public class LoginActivityTest extends AppTestBase {

    /** Each account state opens its screen (the seed's version is current, so no update dialog). */
    @Test
    public void loginRoutesByAccountState() throws Exception {
        assertEquals(MainActivity.class.getName(), logIn("13800000001").getComponent().getClassName());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.findViewById(R.id.txt_message_text) != null));

        Intent info = logIn("13800000003");
        assertEquals("信息未完善，请先完善信息", ShadowToast.getTextOfLatestToast());
        assertEquals(RegisterActivity2.class.getName(), info.getComponent().getClassName());
        assertEquals("2", info.getStringExtra("strType"));

        UserCheckActivity check = start(UserCheckActivity.class, logIn("13800000004")).get();
        assertEquals(View.VISIBLE, check.findViewById(R.id.ll_shenhezhong).getVisibility());
        check = start(UserCheckActivity.class, logIn("13800000005")).get();
        assertEquals(View.VISIBLE, check.findViewById(R.id.ll_weitongguo).getVisibility());
        assertEquals("亲，由于营业执照照片不清晰，请重新上传，导致审核未通过!", text(check, R.id.txt_reviewresult));
    }

    /** A wrong password and a disabled account are refused with their messages; a malformed phone is not sent. */
    @Test
    public void refusedLoginsStayOnLoginWithTheirMessage() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        logInOnScreen(login, "13800000001", "654321");
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        logInOnScreen(login, "13800000007", "123456");
        waitFor(() -> "账号禁用".equals(ShadowToast.getTextOfLatestToast()));
        logInOnScreen(login, "1380000000", "123456");
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(nextStarted(login));
    }

    /** Between the lowest allowed and the current version the update is offered; declined, login goes on. */
    @Test
    public void newerVersionOffersAnOptionalUpdate() throws Exception {
        serveVersion(2, 1);
        LoginActivity login = start(LoginActivity.class);
        Dialog offer = updateDialog();
        assertEquals("发现新版本！请及时更新", ((android.widget.TextView) offer.findViewById(R.id.txt_message_text)).getText().toString());
        offer.findViewById(R.id.txt_message_btnleft).performClick();
        assertFalse(offer.isShowing());
        logInOnScreen(login, "13800000001", "123456");
        assertEquals(MainActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
    }

    /** Below the lowest allowed version login is blocked; the forced update asks for storage, then downloads the stand-in's APK. */
    @Test
    public void tooOldVersionForcesTheUpdateAndDownloadsAfterStoragePermission() throws Exception {
        serveVersion(3, 2);
        LoginActivity login = start(LoginActivity.class);
        Dialog forced = updateDialog();
        logInOnScreen(login, "13800000001", "123456");
        assertEquals("当前版本过低，不能使用.", ShadowToast.getTextOfLatestToast());

        shadowOf(context.getPackageManager()).setCanRequestPackageInstalls(true);
        forced.findViewById(R.id.txt_message_btnleft).performClick();
        settle();
        ShadowActivity.PermissionsRequest ask = shadowOf(login).getLastRequestedPermission();
        assertTrue(Arrays.asList(ask.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        shadowOf(login.getApplication()).grantPermissions(ask.requestedPermissions);
        int[] granted = new int[ask.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        login.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, granted);

        Intent install = awaitStarted(login);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The shared file (a FileProvider content URI) holds the stand-in's APK.
        byte[] got = Files.readAllBytes(YFileManager.getImageFile(install.getData().getLastPathSegment()).toPath());
        try (InputStream served = new URL("http://127.0.0.1:" + backend.port() + "/share_ad_api/apk/cyx_android.apk").openStream()) {
            assertArrayEquals(served.readAllBytes(), got);
        }
    }

    /** Logs in with the seed password on a new login screen and returns the screen it opens. */
    private Intent logIn(String phone) throws Exception {
        LoginActivity login = start(LoginActivity.class);
        logInOnScreen(login, phone, "123456");
        return awaitStarted(login);
    }

    private Dialog updateDialog() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }
}
