package com.gartavo.cyx_android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.gartavo.cyx_android.remote.HttpUtils;
import com.gartavo.cyx_android.remote.LoginInfo;
import com.gartavo.cyx_android.remote.ResultVO;
import com.gartavo.cyx_android.user.VO.LoginCommitVo;
import com.gartavo.cyx_android.user.VO.LoginResultVo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import shareadapi.Backend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against a fresh backend stand-in for every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Backend backend;
    protected Context context;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(0);
        System.setProperty("cyx.server", "http://127.0.0.1:" + backend.port());
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty("cyx.server");
    }

    /** Runs the main looper until the condition holds: requests answer on a worker thread. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Lets the requests under way answer. */
    protected void settle() throws Exception {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Logs in through the stand-in and stores the session as LoginActivity does. */
    protected LoginResultVo login(String phone, String password) throws Exception {
        LoginCommitVo vo = new LoginCommitVo();
        vo.setStrUserPhone(phone);
        vo.setStrPassword(password);
        String s = HttpUtils.postBody(context, "http://api.service.example:8080/share_ad_api/app/phone/password/login", vo);
        ResultVO<LoginResultVo> r = new Gson().fromJson(s, new TypeToken<ResultVO<LoginResultVo>>() {
        }.getType());
        LoginInfo.saveLoginResult(context, r.getData());
        return r.getData();
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    protected <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup();
    }

    protected Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    protected void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        v.performClick();
    }
}
