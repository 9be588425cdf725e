/*
 * Covers the article detail screen as reached from Main's article list. openArticle has one
 * account publish and another log in; that account opens the article tab, taps the only row and
 * keeps the intent that was started. Each test can then rebuild the detail screen from that intent
 * with reopen and see state loaded fresh from the server. Icons are compared by the resource id
 * the shadow records for the drawable, which tells the on and off images apart. The Main
 * controller stays in a field so the collected page can be refreshed by pausing and resuming Main.
 */
package com.gartavo.cyx_android.article;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.gartavo.cyx_android.AppTestBase;
import com.gartavo.cyx_android.MainActivity;
import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.remote.LoginInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Read an article or an ad page, collect and uncollect, follow and unfollow the author. */
public class ArticleDetailTest extends AppTestBase {
    /**
     * Set by openArticle; later steps reach the article tab and its pages through it.
     */
    private ActivityController<MainActivity> main;
    /**
     * The intent Main started for the tapped row. reopen builds a new detail screen from it each
     * time it is called.
     */
    private Intent detailIntent;

    /** u2 publishes; u1 opens it from the article tab's list. */
    private ArticleDetailActivity openArticle() throws Exception {
        login("13800000002", "123456");
        publish("宝马X3到店", "col1", "b2", "m6", "s10");
        login("13800000001", "123456");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.ll_article);
        settle();
        View all = all().findViewById(R.id.ptr_lv);
        waitFor(() -> titles(all).size() == 1);
        tapRow(all, 0);
        detailIntent = nextStarted(main.get());
        return reopen();
    }

    private View all() {
        return ArticleTabTest.page(main.get().getSupportFragmentManager().findFragmentById(R.id.fl_layout), AllArticleFragment.class);
    }

    private ArticleDetailActivity reopen() throws Exception {
        ArticleDetailActivity d = start(ArticleDetailActivity.class, detailIntent).get();
        settle();
        return d;
    }

    private int icon(ArticleDetailActivity d, int id) {
        // Relies on the image having been set from a resource id, because that is what the shadow
        // records.
        return shadowOf(((ImageView) d.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void readsAnArticleAndAnAdPage() throws Exception {
        ArticleDetailActivity d = openArticle();
        String id = detailIntent.getStringExtra("strinforid");
        assertEquals("u2", detailIntent.getStringExtra("strUserinfoid"));
        // The page address ends with the article id from the intent, the current session id and a
        // trailing 2.
        assertEquals("http://api.lanfeng.example:3000/#/HomeAppArticle/" + id + "/" + LoginInfo.getsession_id(context) + "/2",
                shadowOf(d.<android.webkit.WebView>findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, d.findViewById(R.id.img_heart).getVisibility());

        // The true flag opens the same activity for an ad. The ad page uses a different path that
        // carries the session but no trailing part, and both action icons are hidden.
        ArticleDetailActivity.gotoActivity(main.get(), "ad2", true);
        ArticleDetailActivity ad = start(ArticleDetailActivity.class, nextStarted(main.get())).get();
        assertEquals("http://api.lanfeng.example:3000/#/AppAdvertisement/ad2/" + LoginInfo.getsession_id(context),
                shadowOf(ad.<android.webkit.WebView>findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(View.GONE, ad.findViewById(R.id.img_heart).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.img_care).getVisibility());
    }

    /** Collected, it shows in my collected; uncollected, that list is emptied (-8). */
    @Test
    public void collectsAndUncollects() throws Exception {
        ArticleDetailActivity d = openArticle();
        assertEquals(R.mipmap.icon_collection, icon(d, R.id.img_heart));
        click(d, R.id.img_heart);
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.icon_collection_on, icon(d, R.id.img_heart));
        // A new screen built from the same intent also shows the collected icon, so the state
        // comes back from the server and not from this instance.
        assertEquals(R.mipmap.icon_collection_on, icon(reopen(), R.id.img_heart));

        Fragment tab = main.get().getSupportFragmentManager().findFragmentById(R.id.fl_layout);
        ((android.support.design.widget.TabLayout) tab.getView().findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Selecting the second tab builds CollectFragment, whose view is then found among the
        // tab's child fragments.
        View collect = ArticleTabTest.page(tab, CollectFragment.class);
        waitFor(() -> titles(collect.findViewById(R.id.ptr_lv)).equals(Collections.singletonList("宝马X3到店")));

        click(d, R.id.img_heart);
        waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.icon_collection, icon(reopen(), R.id.img_heart));
        // Pausing and resuming Main makes the collected page load again, now to its empty view.
        main.pause().resume();
        waitFor(() -> collect.findViewById(R.id.ll_nodata_publish).getVisibility() == View.VISIBLE);
    }

    @Test
    public void followsAndUnfollowsTheAuthor() throws Exception {
        ArticleDetailActivity d = openArticle();
        assertEquals(R.mipmap.icon_concern, icon(d, R.id.img_care));
        click(d, R.id.img_care);
        waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // This is waited on rather than asserted, because the follow icon changes only after the
        // request returns.
        waitFor(() -> icon(d, R.id.img_care) == R.mipmap.icon_concern_on);
        assertEquals(R.mipmap.icon_concern_on, icon(reopen(), R.id.img_care));

        click(d, R.id.img_care);
        waitFor(() -> "取消关注".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> icon(d, R.id.img_care) == R.mipmap.icon_concern);
        assertEquals(R.mipmap.icon_concern, icon(reopen(), R.id.img_care));
    }
}
