package com.gartavo.cyx_android.home;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.gartavo.cyx_android.AppTestBase;
import com.gartavo.cyx_android.MainActivity;
import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.article.ArticleDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

public class LatestNewsFragmentTest extends AppTestBase {
    private RecyclerView news, top;

    /** Twelve articles published; the home tab open with the first news page and the Top 10 loaded. */
    private MainActivity homeWithTwelveNews() throws Exception {
        login("13800000001", "123456");
        for (int i = 1; i <= 12; i++) {
            publish("资讯" + i, "col1", "b1", "m1", "s1");
        }
        MainActivity main = start(MainActivity.class);
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        news = list(home, LatestNewsFragment.class);
        top = list(home, ToptenFragment.class);
        waitFor(() -> news.getAdapter().getItemCount() == 11 && top.getAdapter().getItemCount() == 10);
        return main;
    }

    /** The latest news loads its next page when scrolled to the footer, and past the last page ends loading; the Top 10 shows one page of ten. */
    @Test
    public void latestNewsPagesOnScrollAndTopTenShowsTen() throws Exception {
        MainActivity main = homeWithTwelveNews();
        assertEquals("资讯12", title(news, 0));

        news.smoothScrollToPosition(10);
        waitFor(() -> { // the footer asks for the next page 2 s after the list stops on it
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return news.getAdapter().getItemCount() == 13;
        });
        news.scrollToPosition(11);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("资讯1", title(news, 11));
        news.smoothScrollToPosition(12);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("正在加载...", text(news, 12, R.id.foot_view_item_tv));
        waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return "我是有底线的".equals(text(news, 12, R.id.foot_view_item_tv));
        });

        top.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(ArticleDetailActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    private RecyclerView list(Fragment home, Class<?> page) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView().findViewById(R.id.rv);
            }
        }
        throw new AssertionError(page.getName());
    }

    private String title(RecyclerView rv, int position) {
        return text(rv, position, R.id.txt_title);
    }

    private String text(RecyclerView rv, int position, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** A next page that fails to load ends loading, and the next scroll to the footer asks for that page again. */
    @Test
    public void failedNextPageIsAskedAgain() throws Exception {
        homeWithTwelveNews();
        serverDown(true);
        toFooterUntil(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        serverDown(false);
        toFooterUntil(() -> news.getAdapter().getItemCount() == 13);
    }

    /** Scrolls the news list from its top to its footer, again whenever it stands still, until the condition holds. */
    private void toFooterUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        waitFor(() -> {
            if (news.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                news.scrollToPosition(0);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                news.smoothScrollToPosition(10);
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return condition.call();
        });
    }
}
