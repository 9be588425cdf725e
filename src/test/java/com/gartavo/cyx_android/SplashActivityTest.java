/*
 * Checks where the splash screen leads by advancing the main looper's clock by hand instead of
 * waiting in real time. With no session it must start LoginActivity only after the delay; with a
 * logged-in session it must start Main, which opens on the home fragment.
 */
package com.gartavo.cyx_android;

import android.content.Intent;

import com.gartavo.cyx_android.user.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void withoutSessionGoesToLoginAfterThreeSeconds() {
        SplashActivity splash = start(SplashActivity.class);
        // 2900 ms is just short of the three-second mark, and the extra 200 ms takes the total to
        // 3100 ms. Together they pin the delayed start between those two times.
        ShadowLooper.idleMainLooper(2900, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertNull(nextStarted(splash));
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent next = nextStarted(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withSessionOpensMainOnHome() throws Exception {
        login("13800000001", "123456");
        SplashActivity splash = start(SplashActivity.class);
        // A single 3100 ms step goes past the delay.
        ShadowLooper.idleMainLooper(3100, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = start(MainActivity.class, next).get();
        settle();
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof com.gartavo.cyx_android.home.HomeFragment);
    }
}
