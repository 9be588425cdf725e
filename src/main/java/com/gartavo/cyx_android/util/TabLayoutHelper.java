/*
 * Applies indicator and tab text styling to a TabLayout as soon as build() runs. The Builder only
 * records values, with -1, 0 or null meaning not set. The constructor then applies height, shape,
 * width, color and text colors in that order. For bold selection it also styles the existing tabs
 * and adds a selection listener. FixedWidthDrawable wraps the indicator shape so it is drawn at a
 * set width and still takes tint and color filter.
 */
package com.gartavo.cyx_android.util;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * TabLayout 的指示条(颜色, 高度, 宽度, 图形; 单位 px)与文字(普通/选中颜色, 选中加粗).
 * 在 setupWithViewPager 之后 build.
 */
public class TabLayoutHelper {
    private final Builder builder;

    private TabLayoutHelper(Builder builder) {
        this.builder = builder;
        final TabLayout tabLayout = builder.tabLayout;
        // Only the default -1 skips this; 0 is accepted and gives a zero-height indicator.
        if (builder.indicatorHeight >= 0) {
            tabLayout.setSelectedTabIndicatorHeight(builder.indicatorHeight);
        }
        // 0 is never a valid resource id, so it means no custom shape.
        Drawable indicator = builder.indicatorDrawable != 0
                ? ContextCompat.getDrawable(tabLayout.getContext(), builder.indicatorDrawable) : null;
        if (builder.indicatorWidth > 0) {
            // When only a width is set, a white ColorDrawable supplies the shape to be drawn at
            // that width.
            indicator = new FixedWidthDrawable(indicator != null ? indicator : new ColorDrawable(0xffffffff), builder.indicatorWidth);
        }
        if (indicator != null) {
            tabLayout.setSelectedTabIndicator(indicator);
        }
        if (builder.indicatorColor != null) {
            tabLayout.setSelectedTabIndicatorColor(builder.indicatorColor);
        }
        if (builder.normalTextColor != null || builder.selectedTextColor != null) {
            ColorStateList old = tabLayout.getTabTextColors();
            // If only setSelectedTextColor is given, the normal color is the layout's current
            // default text color (black if there is none). If only a normal color is given, both
            // states use it.
            int normal = builder.normalTextColor != null ? builder.normalTextColor : old != null ? old.getDefaultColor() : 0xff000000;
            tabLayout.setTabTextColors(normal, builder.selectedTextColor != null ? builder.selectedTextColor : normal);
        }
        if (builder.selectedBold) {
            // Only tabs that exist now are styled here, so build after the tabs are added; later
            // tabs change weight only through the listener.
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                setBold(i, i == tabLayout.getSelectedTabPosition());
            }
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    setBold(tab.getPosition(), true);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    setBold(tab.getPosition(), false);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        }
    }

    /** 第 position 个 tab 视图里的文字 */
    private void setBold(int position, boolean bold) {
        // Relies on the TabLayout's first child being the strip that holds the tab views in order;
        // any other layout makes this a no-op.
        View strip = builder.tabLayout.getChildAt(0);
        View tabView = strip instanceof ViewGroup ? ((ViewGroup) strip).getChildAt(position) : null;
        if (!(tabView instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) tabView;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView) {
                ((TextView) group.getChildAt(i)).setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
        }
    }

    public static class Builder {
        private final TabLayout tabLayout;
        private Integer indicatorColor;
        /**
         * -1 means no height was given, since 0 is a valid height.
         */
        private int indicatorHeight = -1;
        private int indicatorWidth;
        private int indicatorDrawable;
        private Integer normalTextColor;
        private Integer selectedTextColor;
        private boolean selectedBold;

        public Builder(TabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        public Builder setIndicatorColor(int color) {
            indicatorColor = color;
            return this;
        }

        public Builder setIndicatorHeight(int px) {
            indicatorHeight = px;
            return this;
        }

        public Builder setIndicatorWith(int px) {
            indicatorWidth = px;
            return this;
        }

        public Builder setIndicatorDrawable(int drawableRes) {
            indicatorDrawable = drawableRes;
            return this;
        }

        public Builder setNormalTextColor(int color) {
            normalTextColor = color;
            return this;
        }

        public Builder setSelectedTextColor(int color) {
            selectedTextColor = color;
            return this;
        }

        public Builder setSelectedBold(boolean bold) {
            selectedBold = bold;
            return this;
        }

        public TabLayoutHelper build() {
            return new TabLayoutHelper(this);
        }
    }

    /** 在 TabLayout 给出的指示条范围内居中画出固定宽度的图形 */
    private static class FixedWidthDrawable extends Drawable {
        private final Drawable drawable;
        private final int width;

        FixedWidthDrawable(Drawable drawable, int width) {
            // mutate() keeps tinting from changing other drawables loaded from the same resource,
            // and DrawableCompat.wrap lets tint work on older platform versions.
            this.drawable = DrawableCompat.wrap(drawable.mutate());
            this.width = width;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            // Centers within the given bounds: bounds 100 to 300 with width 40 give 180 to 220,
            // and an odd 41 gives 180 to 221.
            int left = b.centerX() - width / 2;
            drawable.setBounds(left, b.top, left + width, b.bottom);
            drawable.draw(canvas);
        }

        /**
         * Tint, alpha and color filter are forwarded to the wrapped shape, which is what actually
         * draws.
         */
        @Override
        public void setTintList(ColorStateList tint) {
            DrawableCompat.setTintList(drawable, tint);
        }

        @Override
        public void setTintMode(PorterDuff.Mode tintMode) {
            DrawableCompat.setTintMode(drawable, tintMode);
        }

        @Override
        public void setAlpha(int alpha) {
            drawable.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            drawable.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public int getIntrinsicHeight() {
            // Reports the wrapped shape's own height, which TabLayout can use as the indicator
            // height when none is set.
            return drawable.getIntrinsicHeight();
        }
    }
}
