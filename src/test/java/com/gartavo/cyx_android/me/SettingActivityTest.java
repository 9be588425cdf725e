/*
 * Checks the settings screen: it shows the size of the image cache and clears it without ending
 * the login, opens about us, and logs out to LoginActivity with a cleared task and no session.
 */
package com.gartavo.cyx_android.me;

import android.content.Intent;

import com.gartavo.cyx_android.AppTestBase;
import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.remote.LoginInfo;
import com.gartavo.cyx_android.user.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class SettingActivityTest extends AppTestBase {

    /** The image cache's size, clearing it (the login stays), about us, and log out back to Login. */
    @Test
    public void clearsCacheOpensAboutUsAndLogsOut() throws Exception {
        login("13800000001", "123456");
        // A file placed in the image cache directory the screen measures.
        File cached = new File(context.getCacheDir(), "image_catch/cached.0");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[2048]);
        SettingActivity setting = start(SettingActivity.class);
        // 2048 bytes over 1024 gives the 2.0KB shown, to one decimal place.
        assertEquals("2.0KB", text(setting, R.id.txt_cache));

        click(setting, R.id.ll_clear_cache);
        // Runs up to 1000 ms of main-looper work, so the clear and the refreshed size take effect.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals("0.0KB", text(setting, R.id.txt_cache));
        assertFalse(cached.exists());
        // Clearing the cache must keep the session.
        assertNotNull(LoginInfo.getsession_id(context));
        // A newly started screen also measures 0.0KB, so the files are really gone.
        assertEquals("0.0KB", text(start(SettingActivity.class), R.id.txt_cache));

        click(setting, R.id.ll_about_us);
        Intent about = nextStarted(setting);
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("关于我们", text(start(AboutUsActivity.class, about).get(), R.id.txt_title));

        click(setting, R.id.ll_exit_login);
        Intent login = nextStarted(setting);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Masking keeps only the CLEAR_TASK bit; it must be set so logout starts a fresh task.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Logout removes the session.
        assertNull(LoginInfo.getsession_id(context));
    }
}
