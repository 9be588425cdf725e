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
        // FileProvider caches its roots statically, and every test has its own files folder
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty("cyx.server");
    }

    /** Points the app's requests at a closed port (down) or back at the stand-in: while down they fail as with no network. */
    protected void serverDown(boolean down) {
        System.setProperty("cyx.server", "http://127.0.0.1:" + (down ? 1 : backend.port()));
    }

    /** Restarts the stand-in with its seed's app version changed (versionCodes; the installed app is 1). */
    protected void serveVersion(int current, int first) throws Exception {
        java.nio.file.Path seedFile = java.nio.file.Paths.get("stubs/server/seed.json");
        com.google.gson.JsonObject seed = com.google.gson.JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(seedFile), "UTF-8")).getAsJsonObject();
        seed.getAsJsonObject("version").addProperty("currentVersion", current);
        seed.getAsJsonObject("version").addProperty("firstVersion", first);
        java.io.File f = java.io.File.createTempFile("seed", ".json");
        f.deleteOnExit();
        java.nio.file.Files.write(f.toPath(), seed.toString().getBytes("UTF-8"));
        backend.stop();
        System.setProperty("cyx.seed", f.getPath());
        try {
            backend = Backend.start(0);
        } finally {
            System.clearProperty("cyx.seed");
        }
        System.setProperty("cyx.server", "http://127.0.0.1:" + backend.port());
    }

    /** Types phone and password on LoginActivity and taps login; taps again while it still checks the version (it only toasts then). */
    protected void logInOnScreen(final Activity login, String phone, String password) throws Exception {
        type(login, R.id.et_account, phone);
        type(login, R.id.et_pwd, password);
        waitFor(() -> {
            org.robolectric.shadows.ShadowToast.reset();
            click(login, R.id.txt_login);
            return !"正在检测当前版本".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        });
    }

    /** Runs the main looper until the condition holds: requests answer on a worker thread. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** True while a request of the app is under way (its worker thread still alive). */
    protected static boolean requestsRunning() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && t.getClass().getName().startsWith(com.gartavo.cyx_android.remote.BaseObjRequest.class.getName())) {
                return true;
            }
        }
        return false;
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

    /** Publishes an article of the logged-in user (to platform and library) through the app's request, as EditArticleActivity2 sends it. */
    protected void publish(String title, String column, String brand, String model, String spec) throws Exception {
        com.gartavo.cyx_android.article.VO.PublishArticleCommitVo vo = new com.gartavo.cyx_android.article.VO.PublishArticleCommitVo();
        vo.setStrtitle(title);
        vo.setStrinfo("<p>" + title + "</p>");
        vo.setStrcolumnid(column);
        vo.setStrbrandid(brand);
        vo.setStrcarmodelid(model);
        vo.setStrcarspecid(spec);
        vo.setShownickname("1");
        vo.setShowphone("1");
        vo.setShowcompanyname("1");
        vo.setShowcompanyaddress("1");
        vo.setShowcompanytelphone("1");
        vo.setStrtype("1");
        final String[] outcome = {null};
        new com.gartavo.cyx_android.article.Request.PublishArticleRequest(context, vo, new com.gartavo.cyx_android.remote.ResultObjInterface<String>() {
            public void success(ResultVO<String> r) { outcome[0] = "ok"; }
            public void error(int code, String msg) { outcome[0] = msg; }
            public void needLogin() { outcome[0] = "needLogin"; }
        }).send();
        waitFor(() -> outcome[0] != null);
        org.junit.Assert.assertEquals("ok", outcome[0]);
    }

    /** Taps the view that opens SelectBrandActivity, picks one of 奥迪's models (from 0) and hands it back. */
    protected void pickAudiModel(Activity from, int opener, int model) throws Exception {
        click(from, opener);
        Intent request = nextStarted(from);
        com.gartavo.cyx_android.home.SelectBrandActivity select = start(com.gartavo.cyx_android.home.SelectBrandActivity.class, request).get();
        android.widget.ListView brands = select.findViewById(R.id.lv);
        waitFor(() -> brands.getCount() == 12);
        brands.performItemClick(null, 0, 0);
        android.widget.ListView models = ((com.gartavo.cyx_android.library.PullToRefreshListView) select.findViewById(R.id.lv_current_car)).getRefreshableView();
        waitFor(() -> models.getCount() == 1 + 3);
        models.performItemClick(null, 1 + model, 1 + model);
        shadowOf(from).receiveResult(request, Activity.RESULT_OK, shadowOf(select).getResultIntent());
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

    /** Waits for the activity to start another one (after a request answers) and returns its intent. */
    protected Intent awaitStarted(Activity activity) throws Exception {
        final Intent[] next = {null};
        waitFor(() -> (next[0] = nextStarted(activity)) != null);
        return next[0];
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

    /** The titles (R.id.txt_title) the rows of a PullToRefreshListView show, in order. */
    protected java.util.List<String> titles(View ptr) {
        android.widget.ListView lv = ((com.gartavo.cyx_android.library.PullToRefreshListView) ptr).getRefreshableView();
        java.util.List<String> l = new java.util.ArrayList<>();
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++)
            l.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.txt_title)).getText().toString());
        return l;
    }

    /** Taps row i (from 0, the header not counted) of a PullToRefreshListView whose rows handle their own clicks. */
    protected void tapRow(View ptr, int i) {
        android.widget.ListView lv = ((com.gartavo.cyx_android.library.PullToRefreshListView) ptr).getRefreshableView();
        lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv).performClick();
    }

    /** Scrolls a PullToRefreshListView to its end and drags it up past the threshold: loads the next page. */
    protected void pullUp(View ptr) throws Exception {
        android.widget.ListView lv = ((com.gartavo.cyx_android.library.PullToRefreshListView) ptr).getRefreshableView();
        lv.setSelection(lv.getCount() - 1);
        settle();
        long t = android.os.SystemClock.uptimeMillis();
        float x = ptr.getWidth() / 2f, y = ptr.getHeight() - 10;
        ptr.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        ptr.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, x, y - 300, 0));
        ptr.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, x, y - 300, 0));
    }

    /** Scrolls a PullToRefreshListView to its top and drags it down past the threshold: reloads the first page. */
    protected void pullDown(View ptr) throws Exception {
        android.widget.ListView lv = ((com.gartavo.cyx_android.library.PullToRefreshListView) ptr).getRefreshableView();
        // scrolled as a finger would (setSelection outside touch mode would skip the header row)
        for (int i = 0; i < 50 && lv.canScrollList(-1); i++) lv.scrollListBy(-lv.getHeight());
        long t = android.os.SystemClock.uptimeMillis();
        float x = ptr.getWidth() / 2f;
        ptr.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 10, 0));
        ptr.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, x, 310, 0));
        ptr.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, x, 310, 0));
    }
}
