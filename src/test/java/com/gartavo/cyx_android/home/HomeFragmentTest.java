/*
 * Checks the home tab of MainActivity: the banner ViewPager with its indicator dots, the column
 * and brand shortcuts, and that each tap starts an activity with the extras its target reads. The
 * first wait holds until both the banners and the last column and brand labels are filled, because
 * these load separately. The second test detaches and reattaches the home fragment to rebuild its
 * view, then checks the banners are not added twice.
 */
package com.gartavo.cyx_android.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.gartavo.cyx_android.AppTestBase;
import com.gartavo.cyx_android.MainActivity;
import com.gartavo.cyx_android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HomeFragmentTest extends AppTestBase {

    /** Banners, the eight column shortcuts and the home brands come from the stand-in; each opens its screen. */
    @Test
    public void homeShowsBannersColumnsAndBrandsAndOpensThem() throws Exception {
        login("13800000001", "123456");
        MainActivity main = start(MainActivity.class);
        ViewPager vp = main.findViewById(R.id.vp);
        // More than one pager child means the banners arrived; the eighth column label and the
        // fifth brand label mean the other two lists loaded.
        waitFor(() -> vp.getChildCount() > 1 && "政策法规".equals(text(main, R.id.txt_8)) && "大众".equals(text(main, R.id.txt_brand4)));
        assertEquals("新车资讯", text(main, R.id.txt_1));
        assertEquals("奥迪", text(main, R.id.txt_brand));
        // Three dots, one for each banner.
        assertEquals(3, ((LinearLayout) main.findViewById(R.id.ll_indicator)).getChildCount());

        vp.getChildAt(0).performClick();
        assertEquals("https://www.example.com/spring", nextStarted(main).getStringExtra("url"));
        // The second banner is an ad: it opens by article id with isAd set, while the first one
        // opens by url.
        vp.getChildAt(1).performClick();
        Intent ad = nextStarted(main);
        assertEquals("ad2", ad.getStringExtra("strinforid"));
        assertTrue(ad.getBooleanExtra("isAd", false));
        // Idling the main looper for 3.1 s lets the banner auto-advance move the pager to item 1.
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        assertEquals(1, vp.getCurrentItem());

        click(main, R.id.ll_xczp);
        Intent column = nextStarted(main);
        assertEquals(HomeSearchAllActivity.class.getName(), column.getComponent().getClassName());
        assertEquals("col1", column.getStringExtra("strcolumnid"));
        // The column intent also carries the whole column list, nine entries.
        assertEquals(9, ((List<?>) column.getSerializableExtra("columnModels")).size());
        click(main, R.id.ll_bmw);
        assertEquals("b2", nextStarted(main).getStringExtra("strbrandid"));
        // The more-brands shortcut opens the same kind of screen with the generic brand label and
        // no brand id.
        click(main, R.id.ll_more_brand);
        Intent more = nextStarted(main);
        assertEquals("品牌", more.getStringExtra("strbrandname"));
        assertEquals(null, more.getStringExtra("strbrandid"));
    }

    /** The home view built again (detached and attached) shows each banner once: paging through them keeps to its three dots. */
    @Test
    public void viewBuiltAgainShowsEachBannerOnce() throws Exception {
        login("13800000001", "123456");
        MainActivity main = start(MainActivity.class);
        android.support.v4.app.Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.fl_layout);
        waitFor(() -> ((ViewPager) main.findViewById(R.id.vp)).getChildCount() > 1);
        // commitNow on both transactions makes the view rebuild happen before the next line
        // instead of later on the looper.
        main.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        ViewPager vp = home.getView().findViewById(R.id.vp);
        waitFor(() -> vp.getChildCount() > 1);
        // Still three dots after the rebuild, one per banner.
        assertEquals(3, ((LinearLayout) home.getView().findViewById(R.id.ll_indicator)).getChildCount());
        // Pages are set one at a time without smooth scrolling, and the pager must accept position
        // 5 even though there are only three banners.
        for (int i = 1; i <= 5; i++) {
            vp.setCurrentItem(i, false);
        }
        assertEquals(5, vp.getCurrentItem());
    }
}
