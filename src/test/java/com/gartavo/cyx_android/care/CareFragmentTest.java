/*
 * Drives the care tab of MainActivity end to end through AppTestBase helpers: accounts log in,
 * articles are published, and the tab's pull list is watched until it shows the expected titles.
 * The first test follows an author from the detail screen opened in the article tab. It then
 * unfollows from the detail screen opened in the care tab, and hands that screen's result back to
 * MainActivity so the tab reloads. The second test follows the author directly through HttpUtils,
 * fills more than one page, and checks that a page lost while the server is down is requested
 * again by the next pull up.
 */
package com.gartavo.cyx_android.care;

import android.content.Intent;
import android.view.View;

import com.gartavo.cyx_android.AppTestBase;
import com.gartavo.cyx_android.MainActivity;
import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.article.ArticleDetailActivity;

import com.gartavo.cyx_android.me.VO.CareCommitVO;
import com.gartavo.cyx_android.remote.HttpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The care tab lists the articles of the users I follow and reloads after a follow change in the detail screen. */
public class CareFragmentTest extends AppTestBase {

    /**
     * Returns the care fragment's root view only while CareFragment is the fragment in fl_layout;
     * any other fragment there gives null, so callers must switch to the care tab first.
     */
    private View care(MainActivity main) {
        android.support.v4.app.Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.fl_layout);
        return f instanceof CareFragment ? f.getView() : null;
    }

    @Test
    public void listsFollowedAuthorsAndReloadsAfterUnfollow() throws Exception {
        login("13800000002", "123456");
        publish("宝马X3到店", "col1", "b2", "m6", null);
        login("13800000001", "123456");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_care);
        settle();
        // Before any follow, the care tab shows its empty-state layout rather than the list.
        waitFor(() -> care(main).findViewById(R.id.ll_nodata_all).getVisibility() == View.VISIBLE); // -8: none followed

        // follow u2 from the detail screen of the article tab
        click(main, R.id.ll_article);
        settle();
        // The fragment is looked up again because fl_layout now holds the article tab's fragment,
        // not the care fragment.
        View all = main.getSupportFragmentManager().findFragmentById(R.id.fl_layout).getView().findViewById(R.id.ptr_lv);
        waitFor(() -> titles(all).size() == 1);
        tapRow(all, 0);
        ArticleDetailActivity detail = start(ArticleDetailActivity.class, nextStarted(main)).get();
        settle();
        click(detail, R.id.img_care);
        waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));

        click(main, R.id.ll_care);
        settle();
        View list = care(main).findViewById(R.id.ptr_lv);
        waitFor(() -> titles(list).equals(Collections.singletonList("宝马X3到店")));

        // unfollow from the detail opened in the care tab: back there, the list reloads empty
        tapRow(list, 0);
        Intent open = nextStarted(main);
        ArticleDetailActivity d = start(ArticleDetailActivity.class, open).get();
        settle();
        click(d, R.id.img_care);
        waitFor(() -> "取消关注".equals(ShadowToast.getTextOfLatestToast()));
        click(d, R.id.img_back);
        // The detail screen's result is delivered to MainActivity by hand, with the same intent
        // that started it; this result is what the care tab reacts to by reloading.
        shadowOf(main).receiveResult(open, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        waitFor(() -> care(main).findViewById(R.id.ll_nodata_all).getVisibility() == View.VISIBLE);
        // The list view itself is hidden once nothing is followed, not merely emptied.
        assertEquals(View.GONE, list.getVisibility());
    }

    /** A page of the care tab that fails to load is asked for again by the next pull. */
    @Test
    public void failedPageIsAskedAgain() throws Exception {
        String author = login("13800000002", "123456").getUserinfo().getStrUserinfoId();
        // Eleven articles: ten fill the first page newest first, so the eleventh, 宝马1, can only
        // arrive with page 2.
        for (int i = 1; i <= 11; i++) publish("宝马" + i, "col1", "b2", "m6", null);
        login("13800000001", "123456");
        CareCommitVO follow = new CareCommitVO();
        follow.setStrAttentionObjectId(author);
        follow.setSetType("1");
        // Setting type 1 for the author's id follows them before the tab opens, so the first load
        // already holds their articles.
        HttpUtils.postBody(context, "http://api.app-backend.example:8080/share_ad_api/app/had-login/attentionion/set/attentionion", follow);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_care);
        settle();
        View list = care(main).findViewById(R.id.ptr_lv);
        waitFor(() -> titles(list).size() == 10);
        // The pull up made while the server is down fails with a toast; the same pull after
        // recovery must still fetch page 2 and append the oldest article at index 10.
        serverDown(true);
        pullUp(list);
        waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        serverDown(false);
        pullUp(list);
        waitFor(() -> titles(list).size() == 11);
        assertEquals("宝马1", titles(list).get(10));
    }
}
