/*
 * Walks the whole publishing flow through two edit screens, each started from the intent the
 * previous screen launched. It first checks the toasts for a missing title and a missing brand,
 * then fills the form. On the second screen the brand, model and spec pickers are chained: a spec
 * list is offered for the chosen model, and picking another model resets the spec label. After the
 * success toast the test starts Main from step two's intent and finds the article in the tab's all
 * and published pages. It then queries the home listing with the chosen brand, model, spec and
 * column to confirm the server stored them.
 */
package com.gartavo.cyx_android.article;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gartavo.cyx_android.AppTestBase;
import com.gartavo.cyx_android.MainActivity;
import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.home.VO.CommonQueryVo;
import com.gartavo.cyx_android.remote.HttpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publish in two steps, then Main opens on the article tab with the article in the lists. */
public class PublishArticleTest extends AppTestBase {

    @Test
    public void publishesInTwoStepsAndOpensTheArticleTab() throws Exception {
        login("13800000001", "123456");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_article);
        settle();
        // The publish button sits in the article tab's own view, so the tab must be shown and
        // settled first.
        main.getSupportFragmentManager().findFragmentById(R.id.fl_layout).getView().findViewById(R.id.txt_publish).performClick();
        EditArticleActivity1 step1 = start(EditArticleActivity1.class, nextStarted(main)).get();
        click(step1, R.id.txt_next_step);
        assertEquals("请输入文章标题", ShadowToast.getTextOfLatestToast());
        type(step1, R.id.et_title, "奥迪A4L到店");
        type(step1, R.id.et_content, "现车充足，欢迎品鉴");
        click(step1, R.id.txt_next_step);

        EditArticleActivity2 step2 = start(EditArticleActivity2.class, nextStarted(step1)).get();
        RecyclerView columns = step2.findViewById(R.id.rv);
        // Waits until the column list has filled from the server; nine columns are expected.
        waitFor(() -> columns.getAdapter().getItemCount() == 9);
        click(step2, R.id.txt_right);
        assertEquals("请选择品牌", ShadowToast.getTextOfLatestToast());

        // The inherited helper picks the brand and then the model at the given index; index 0
        // gives A4L.
        pickAudiModel(step2, R.id.ll_brand, 0);
        assertEquals("A4L", text(step2, R.id.txt_model));
        // Settles so the spec list for the chosen model has loaded before the spec picker opens.
        settle();
        click(step2, R.id.ll_spec);
        // The spec picker is the application's newest popup window, and its list is read from
        // there.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tapRow(pop.findViewById(R.id.ptr_lv), 2); // 全部, 2024款 豪华型, 2024款 尊贵型
        assertEquals("2024款 尊贵型", text(step2, R.id.txt_spec));
        pickAudiModel(step2, R.id.ll_cartype, 2); // Q5L: A4L's spec is dropped
        // The spec label goes back to its placeholder as soon as a different model is picked.
        assertEquals("型号", text(step2, R.id.txt_spec));
        settle();
        click(step2, R.id.ll_spec);
        tapRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ptr_lv), 2);
        assertEquals("2024款 尊贵型", text(step2, R.id.txt_spec));

        // Position 1 of the column list. Its view holder must already be laid out, or this lookup
        // returns null.
        columns.findViewHolderForAdapterPosition(1).itemView.performClick(); // 行情报价
        settle();
        click(step2, R.id.cb_article_lab);
        click(step2, R.id.cb_link_person);
        // With brand, model, spec and column now set, the same button that gave the brand toast
        // publishes the article.
        click(step2, R.id.txt_right);
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));

        // On success step two starts Main, and that intent makes Main open on the article tab.
        MainActivity after = start(MainActivity.class, nextStarted(step2)).get();
        settle();
        Fragment tab = after.getSupportFragmentManager().findFragmentById(R.id.fl_layout);
        assertTrue(tab instanceof ArticleFragment);
        View all = ArticleTabTest.page(tab, AllArticleFragment.class).findViewById(R.id.ptr_lv);
        waitFor(() -> titles(all).equals(Collections.singletonList("奥迪A4L到店")));
        ((android.support.design.widget.TabLayout) tab.getView().findViewById(R.id.tabLayout)).getTabAt(2).select();
        settle();
        View mine = ArticleTabTest.page(tab, PublishFragment.class).findViewById(R.id.ptr_lv);
        waitFor(() -> titles(mine).equals(Collections.singletonList("奥迪A4L到店")));

        // the stand-in holds it with its brand, model, spec and column
        CommonQueryVo q = new CommonQueryVo();
        q.setStrbrandid("b1");
        q.setStrcarmodelid("m3");
        q.setStrcarspecid("s7");
        q.setStrcolumnid("col2");
        // Sent straight through HttpUtils, outside any screen, so the filtered result depends only
        // on what the server saved with the article.
        assertTrue(HttpUtils.postBody(context, "http://api.share-app.example:8080/share_ad_api/app/manageinfor/selectByPageHome", q).contains("奥迪A4L到店"));
    }
}
