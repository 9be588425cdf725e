/* Stand-in for com.gyf.barlibrary.ImmersionBar (ImmersionBar 2.x for android.support), which is not served: the members the fragments call. */
package com.gyf.barlibrary;

import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lays the fragment's activity out under a transparent status bar. Dark status bar icons are used
 * where the system has them (API 23+); elsewhere the bar is tinted black at the given alpha.
 */
public class ImmersionBar {
    private Window window;
    private boolean darkFont;
    private float statusAlpha;

    private ImmersionBar(Window window) {
        this.window = window;
    }

    public static ImmersionBar with(Fragment fragment) {
        if (fragment.getActivity() == null)
            throw new IllegalArgumentException("Fragment is not attached to an activity");
        return new ImmersionBar(fragment.getActivity().getWindow());
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        this.darkFont = isDarkFont;
        this.statusAlpha = statusAlpha;
        return this;
    }

    public void init() {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        boolean dark = darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        int ui = decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        ui = dark ? ui | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : ui & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(ui);
        window.setStatusBarColor(darkFont && !dark ? Color.argb((int) (statusAlpha * 255), 0, 0, 0) : Color.TRANSPARENT);
    }

    /** Lets go of the window; the bar keeps its look for the activity's other fragments. */
    public void destroy() {
        window = null;
    }
}
