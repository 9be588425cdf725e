package com.gartavo.cyx_android.article;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.gartavo.cyx_android.AppTestBase;
import com.gartavo.cyx_android.MainActivity;
import com.gartavo.cyx_android.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

/** The article tab (all, search, my collected, my published) and the single list of type "4". */
public class ArticleTabTest extends AppTestBase {

    /** Ten articles of u2 and, newest, one of u1: eleven rows, two pages. */
    private void publishEleven() throws Exception {
        login("13800000002", "123456");
        for (int i = 1; i <= 10; i++) publish("行情" + i, "col2", "b2", "m4", null);
        login("13800000001", "123456");
        publish("奥迪A4L降价", "col1", "b1", "m1", "s1");
    }

    /** The view of the article tab's page of this class. */
    static View page(Fragment tab, Class<?> cls) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) if (cls.isInstance(f)) return f.getView();
        return null;
    }

    private void search(View root, String title) {
        EditText et = root.findViewById(R.id.et_search);
        et.setText(title);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Also: a search after paging starts from page 1 (the rows of page 2 are not added to the old list). */
    @Test
    public void allSearchCollectedAndPublished() throws Exception {
        publishEleven();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_article);
        settle();
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.fl_layout);
        View all = page(tab, AllArticleFragment.class).findViewById(R.id.ptr_lv);
        waitFor(() -> titles(all).size() == 10);
        assertEquals("奥迪A4L降价", titles(all).get(0));
        pullUp(all);
        waitFor(() -> titles(all).size() == 11);

        search(tab.getView(), "奥迪");
        waitFor(() -> titles(all).size() == 1);
        assertEquals(Collections.singletonList("奥迪A4L降价"), titles(all));

        TabLayout tabs = tab.getView().findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        View collect = page(tab, CollectFragment.class);
        waitFor(() -> collect.findViewById(R.id.ll_nodata_publish).getVisibility() == View.VISIBLE);

        tabs.getTabAt(2).select();
        settle();
        View mine = page(tab, PublishFragment.class).findViewById(R.id.ptr_lv);
        waitFor(() -> titles(mine).equals(Collections.singletonList("奥迪A4L降价")));
        search(tab.getView(), "行情");
        waitFor(() -> page(tab, PublishFragment.class).findViewById(R.id.ll_nodata_publish).getVisibility() == View.VISIBLE);
    }

    /** Type "4" gets SingleFragment; a search after paging starts from page 1; its detail screen has no collect or follow. */
    @Test
    public void singleListForTypeFour() throws Exception {
        publishEleven();
        login("13800000006", "123456");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_article);
        settle();
        Fragment single = main.getSupportFragmentManager().findFragmentById(R.id.fl_layout);
        assertEquals(SingleFragment.class, single.getClass());
        View list = single.getView().findViewById(R.id.ptr_lv);
        waitFor(() -> titles(list).size() == 10);
        pullUp(list);
        waitFor(() -> titles(list).size() == 11);
        search(single.getView(), "行情1");
        waitFor(() -> titles(list).size() == 2);
        assertEquals(Arrays.asList("行情10", "行情1"), titles(list));

        // a sub-account reads without collect and follow
        tapRow(list, 0);
        ArticleDetailActivity d = start(ArticleDetailActivity.class, nextStarted(main)).get();
        assertEquals(View.GONE, d.findViewById(R.id.img_heart).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.img_care).getVisibility());
    }

    /** The tab's view built again (detached and attached) keeps its three pages, and the search reaches the page shown. */
    @Test
    public void viewBuiltAgainKeepsThreeTabs() throws Exception {
        publishEleven();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_article);
        settle();
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.fl_layout);
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        settle();
        assertEquals(3, ((TabLayout) tab.getView().findViewById(R.id.tabLayout)).getTabCount());
        View all = page(tab, AllArticleFragment.class).findViewById(R.id.ptr_lv);
        search(tab.getView(), "奥迪");
        waitFor(() -> titles(all).equals(Collections.singletonList("奥迪A4L降价")));
    }

    /** A page of my published articles that fails to load is asked for again by the next pull. */
    @Test
    public void failedPublishedPageIsAskedAgain() throws Exception {
        login("13800000001", "123456");
        for (int i = 1; i <= 11; i++) publish("我的" + i, "col1", "b1", "m1", "s1");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_article);
        settle();
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.fl_layout);
        ((TabLayout) tab.getView().findViewById(R.id.tabLayout)).getTabAt(2).select();
        settle();
        View mine = page(tab, PublishFragment.class).findViewById(R.id.ptr_lv);
        waitFor(() -> titles(mine).size() == 10);
        serverDown(true);
        pullUp(mine);
        waitFor(() -> !requestsRunning());
        settle();
        serverDown(false);
        pullUp(mine);
        waitFor(() -> titles(mine).size() == 11);
        assertEquals("我的1", titles(mine).get(10));
    }

    /** An image row whose colour is empty shows no column background instead of failing. */
    @Test
    public void imageRowWithEmptyColourHasNoBackground() {
        android.app.Activity main = start(android.app.Activity.class);
        java.util.List<com.gartavo.cyx_android.home.VO.GetTopTenResultVo.InforModelBean> rows = Collections.singletonList(new com.google.gson.Gson().fromJson(
                "{\"strtitle\":\"行情\",\"strimage\":\"a.png\",\"strcolor\":\"\",\"strcolumnname\":\"新车资讯\"}",
                com.gartavo.cyx_android.home.VO.GetTopTenResultVo.InforModelBean.class));
        View row = new com.gartavo.cyx_android.util.CommonArticleAdapter(main, rows).getView(0, null, new android.widget.FrameLayout(main));
        assertEquals(null, row.findViewById(R.id.txt_type).getBackground());
    }
}
