package com.gartavo.cyx_android.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gartavo.cyx_android.AppTestBase;
import com.gartavo.cyx_android.MainActivity;
import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomeSearchAllActivityTest extends AppTestBase {

    /** A column's list with its ad pages on; a model, then a spec, narrow it from page 1 (a model's specs too,
     * after the popup was pulled up for another), and a keyword keeps the spec. */
    @Test
    public void columnListPagesThenNarrowsByModelSpecAndKeyword() throws Exception {
        login("13800000001", "123456");
        for (int i = 1; i <= 10; i++) {
            publish("3系新车" + i, "col1", "b2", "m4", null);
        }
        publish("A4L豪华", "col1", "b1", "m1", "s1");
        publish("A4L尊贵", "col1", "b1", "m1", "s2");
        publish("A6L二手", "col4", "b1", "m2", "s3");
        HomeSearchAllActivity all = open(R.id.ll_xczp);
        View ptr = all.findViewById(R.id.ptr_lv);
        waitFor(() -> titles(ptr).size() == 10);
        pullUp(ptr);
        waitFor(() -> titles(ptr).size() == 12);
        click(all, R.id.img_header);
        assertEquals("ad6", nextStarted(all).getStringExtra("strinforid"));

        pickAudiModel(all, R.id.ll_brand, 1); // A6L: none in this column
        waitFor(() -> all.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
        click(all, R.id.ll_model);
        PopupWindow specs = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View specList = specs.getContentView().findViewById(R.id.ptr_lv);
        pullUp(specList);
        settle();
        specs.dismiss();
        pickAudiModel(all, R.id.ll_brand, 0); // A4L
        waitFor(() -> titles(ptr).equals(Arrays.asList("A4L尊贵", "A4L豪华")));
        assertEquals("A4L", text(all, R.id.txt_brand));

        click(all, R.id.ll_model);
        ListView rows = ((PullToRefreshListView) specList).getRefreshableView();
        waitFor(() -> rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 3); // 全部 and A4L's two
        tapRow(specList, 1);
        waitFor(() -> titles(ptr).equals(Arrays.asList("A4L豪华")));
        assertEquals("2024款 豪华型", text(all, R.id.txt_model));
        EditText et = all.findViewById(R.id.et_search);
        et.setText("尊贵");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> all.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
    }

    /** Entered from a home brand, "不限品牌" drops the brand: every article, the home ad, and the spec filter asks for a brand first. */
    @Test
    public void anyBrandDropsTheBrandFilter() throws Exception {
        login("13800000001", "123456");
        publish("A4L豪华", "col1", "b1", "m1", "s1");
        publish("3系新车", "col1", "b2", "m4", null);
        HomeSearchAllActivity all = open(R.id.ll_benz);
        View ptr = all.findViewById(R.id.ptr_lv);
        waitFor(() -> titles(ptr).equals(Arrays.asList("A4L豪华")));

        click(all, R.id.ll_brand);
        Intent request = shadowOf(all).getNextStartedActivityForResult().intent;
        SelectBrandActivity select = start(SelectBrandActivity.class, request).get();
        assertEquals("不限品牌", text(select, R.id.txt_right));
        click(select, R.id.txt_right);
        shadowOf(all).receiveResult(request, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        waitFor(() -> titles(ptr).size() == 2);
        assertEquals("品牌", text(all, R.id.txt_brand));
        waitFor(() -> { // the header ad turns from the brand's to the home one
            click(all, R.id.img_header);
            Intent ad = nextStarted(all);
            return ad != null && "https://www.example.com/spring".equals(ad.getStringExtra("url"));
        });
        click(all, R.id.ll_model);
        assertEquals("请先选择品牌", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the filtered list from a home shortcut, as a user would. */
    private HomeSearchAllActivity open(int shortcut) throws Exception {
        MainActivity main = start(MainActivity.class);
        waitFor(() -> "政策法规".equals(text(main, R.id.txt_8)) && "大众".equals(text(main, R.id.txt_brand4)));
        click(main, shortcut);
        return start(HomeSearchAllActivity.class, nextStarted(main)).get();
    }
}
