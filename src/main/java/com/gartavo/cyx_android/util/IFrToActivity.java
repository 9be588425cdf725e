/*
 * Getter and setter pair for a PullToRefreshScrollView, letting implementers expose or replace
 * one.
 */
package com.gartavo.cyx_android.util;

import com.gartavo.cyx_android.library.PullToRefreshScrollView;

public interface IFrToActivity {

    PullToRefreshScrollView getScrollView();
    void setScrollView(PullToRefreshScrollView prScrollView);
}
