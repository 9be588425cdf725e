/*
 * Exercises SelectBrandActivity opened with str set to all: the brand list with its letter bar,
 * the model drawer that fills when a brand is tapped, and the result intent carrying the chosen
 * brand and model ids and names. The second test finds the letter overlay among the window
 * manager's views and checks that destroying the activity removes it.
 */
package com.gartavo.cyx_android.home;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.gartavo.cyx_android.AppTestBase;
import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.home.VO.GetAllModeResultVo;
import com.gartavo.cyx_android.library.PullToRefreshListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectBrandActivityTest extends AppTestBase {

    /** The A-Z bar jumps to a letter's first brand; a brand opens its models (from page 1 after the drawer was pulled up) and a model is returned. */
    @Test
    public void letterJumpsToFirstBrandAndModelIsReturned() throws Exception {
        SelectBrandActivity select = start(SelectBrandActivity.class, new Intent(context, SelectBrandActivity.class).putExtra("str", "all")).get();
        ListView brands = select.findViewById(R.id.lv);
        // Twelve brand rows once the list has loaded.
        waitFor(() -> brands.getCount() == 12);
        View letters = select.findViewById(R.id.total_brand_letters_lv);
        long t = SystemClock.uptimeMillis();
        // The touch lands 1.5/26 of the bar's height down, the middle of the second letter slot,
        // which must scroll the list so that letter's first brand, at position 1, is on top.
        letters.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, letters.getHeight() * 1.5f / 26, 0));
        settle();
        assertEquals(1, brands.getFirstVisiblePosition());

        brands.performItemClick(null, 0, 0);
        View drawer = select.findViewById(R.id.lv_current_car);
        ListView models = ((PullToRefreshListView) drawer).getRefreshableView();
        // getCount includes the pull list's header, hence 1 plus three models.
        waitFor(() -> models.getCount() == 1 + 3);
        // Pulling the drawer up before switching brands means the next brand's models must load
        // again from page 1, not from the page the pull reached.
        pullUp(drawer);
        settle();
        brands.performItemClick(null, 2, 2);
        // The row at position 2 naming E级 shows the drawer now holds the third brand's models.
        waitFor(() -> "E级".equals(((GetAllModeResultVo.CarmodelListBean) models.getItemAtPosition(2)).getStrcarmodelname()));
        assertEquals("奔驰", text(select, R.id.txt_current_brand));
        // Tapping a model finishes the screen with RESULT_OK and both the brand and the model in
        // the result intent.
        models.performItemClick(null, 2, 2);
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        Intent choice = shadowOf(select).getResultIntent();
        assertEquals("b3", choice.getStringExtra("strbrandid"));
        assertEquals("奔驰", choice.getStringExtra("strbrandname"));
        assertEquals("m8", choice.getStringExtra("strcarmodelid"));
        assertEquals("E级", choice.getStringExtra("strcarmodelname"));
    }

    /** The letter overlay window goes when the screen is destroyed. */
    @Test
    public void overlayWindowIsRemovedOnDestroy() {
        org.robolectric.android.controller.ActivityController<SelectBrandActivity> c = start(SelectBrandActivity.class, new Intent(context, SelectBrandActivity.class));
        // The window manager's shadow lists the views added directly to windows; the letter
        // overlay is the TextView among them.
        org.robolectric.shadows.ShadowWindowManagerImpl windows = org.robolectric.shadow.api.Shadow.extract(c.get().getSystemService(android.content.Context.WINDOW_SERVICE));
        View overlay = null;
        for (View v : windows.getViews()) if (v instanceof android.widget.TextView) overlay = v;
        assertTrue(overlay != null);
        // Running the full pause, stop and destroy sequence must remove that view.
        c.pause().stop().destroy();
        assertTrue(!windows.getViews().contains(overlay));
    }
}
