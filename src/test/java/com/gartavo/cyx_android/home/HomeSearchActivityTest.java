/*
 * Searches published articles by keyword in HomeSearchActivity and checks the paging of its pull
 * list: ten titles to a page, newest first, pull down reloading page 1 and pull up appending page
 * 2.
 */
package com.gartavo.cyx_android.home;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.gartavo.cyx_android.AppTestBase;
import com.gartavo.cyx_android.R;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class HomeSearchActivityTest extends AppTestBase {

    /** A keyword finds its articles; pull down reloads page 1, pull up adds page 2; a new keyword starts again from page 1. */
    @Test
    public void keywordSearchRefreshesPagesAndANewKeywordStartsFromPageOne() throws Exception {
        login("13800000001", "123456");
        // Twelve matches fill page 1 with ten, newest first, and leave two for page 2.
        for (int i = 1; i <= 12; i++) {
            publish("试驾" + i, "col5", "b1", "m1", "s1");
        }
        publish("宝马降价", "col2", "b2", "m4", null);
        HomeSearchActivity search = start(HomeSearchActivity.class);
        View ptr = search.findViewById(R.id.ptr_lv);
        type(search, R.id.et_search, "试驾");
        waitFor(() -> titles(ptr).size() == 10);
        assertEquals("试驾12", titles(ptr).get(0));

        // A thirteenth match published after the first load shows only after the pull down, and
        // page 1 still holds ten. The pull up then appends the other three, ending with 试驾1 at
        // index 12.
        publish("试驾13", "col5", "b1", "m1", "s1");
        pullDown(ptr);
        waitFor(() -> titles(ptr).get(0).equals("试驾13"));
        assertEquals(10, titles(ptr).size());
        pullUp(ptr);
        waitFor(() -> titles(ptr).size() == 13);
        assertEquals("试驾1", titles(ptr).get(12));

        EditText et = search.findViewById(R.id.et_search);
        // A search action with a new keyword must replace the list rather than append to the
        // previous results.
        et.setText("降价");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> titles(ptr).equals(Arrays.asList("宝马降价")));
    }
}
