/*
 * Pull-to-refresh container; each touch goes through drag(), from both onInterceptTouchEvent and
 * onTouchEvent. drag records the down position and picks a direction once, after the finger passes
 * the touch slop with the inner view at that edge. It shows the hint and calls refresh() on a
 * release past the threshold. refresh sets mRefreshing, which blocks all pulls until
 * onRefreshComplete. Subclasses build the inner view in createRefreshableView, which runs inside
 * this constructor, and may place the header through addHeader.
 */
package com.gartavo.cyx_android.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical wrapper around a scrollable view: dragging down while the view is at its top
 * refreshes (onPullDownToRefresh), dragging up while it is at its end loads more
 * (onPullUpToRefresh), as far as the Mode allows. The indicator stays shown until
 * onRefreshComplete(), which does nothing when no refresh is running.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean start() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean end() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected T mRefreshableView;
    /** The listener a pull reaches; shared by the subclasses. */
    protected OnRefreshListener2<T> mOnRefreshListener2;
    private Mode mMode = Mode.PULL_FROM_START;
    private TextView mHeader, mFooter;
    private float mDownY;
    private int mPull; // 1 pulling down, -1 pulling up, 0 none
    private boolean mRefreshing;
    /**
     * mSlop is the platform's touch slop; mThreshold is the drag distance in pixels needed to
     * trigger.
     */
    private int mSlop, mThreshold;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 48 dp in pixels; at density 2.0 this is 96 px.
        mThreshold = (int) (48 * getResources().getDisplayMetrics().density);
        mHeader = indicator(context);
        mFooter = indicator(context);
        // Called from this constructor, before the subclass's own fields are set, so overrides can
        // use only their arguments.
        mRefreshableView = createRefreshableView(context, attrs);
        // The XML attributes (divider, numColumns ...) reach the inner view; these stay on the wrapper.
        mRefreshableView.setId(View.NO_ID);
        mRefreshableView.setVisibility(VISIBLE);
        mRefreshableView.setPadding(0, 0, 0, 0);
        mRefreshableView.setBackground(null);
        FrameLayout box = new FrameLayout(context);
        box.addView(mHeader, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Runs after mRefreshableView is set, since the list override adds the box to the inner
        // ListView.
        addHeader(box);
        // Zero height with weight 1, so the inner view fills the space that the footer leaves.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView indicator(Context context) {
        TextView v = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        v.setPadding(0, pad, 0, pad);
        v.setGravity(Gravity.CENTER);
        v.setTextColor(0xff999999);
        v.setVisibility(GONE);
        return v;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Places the pull-down indicator; lists take it as their header view. */
    protected void addHeader(View header) {
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        // A null mode turns pulling off rather than being stored.
        mMode = mode == null ? Mode.DISABLED : mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    public void onRefreshComplete() {
        // A second call, or a call with no refresh running, leaves the indicators as they are.
        if (!mRefreshing) return;
        mRefreshing = false;
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    /**
     * Direction -1 asks whether the view can scroll back toward its top, and 1 toward its end.
     * Lists use canScrollList and other views canScrollVertically.
     */
    private boolean canScroll(int direction) {
        if (mRefreshableView instanceof AbsListView)
            return ((AbsListView) mRefreshableView).canScrollList(direction);
        return mRefreshableView.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returns true once a pull is claimed, so later events of that gesture come to this view
        // instead of the child.
        return drag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        drag(ev);
        // While enabled and not refreshing it consumes the gesture, so it keeps getting MOVE and
        // UP events for touches that land on the wrapper itself.
        return mMode != Mode.DISABLED && !mRefreshing;
    }

    private boolean drag(MotionEvent ev) {
        // While refreshing, touches pass straight through and mDownY is not updated.
        if (mMode == Mode.DISABLED || mRefreshing) return false;
        // Worked out before the switch; on ACTION_DOWN it is stale and not used.
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPull = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                // The direction is picked only once per gesture. With an 8 px slop, a 5 px move
                // picks nothing yet.
                if (mPull == 0 && Math.abs(dy) > mSlop) {
                    // dy > 0 means the finger moves down; canScroll(-1) false means the view is
                    // already at its top.
                    if (dy > 0 && mMode.start() && !canScroll(-1)) mPull = 1;
                    else if (dy < 0 && mMode.end() && !canScroll(1)) mPull = -1;
                    // Keeps parents such as a ViewPager from taking over the claimed drag.
                    if (mPull != 0 && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                // The text switches to the release prompt once the drag reaches the threshold.
                if (mPull > 0) show(mHeader, dy >= mThreshold ? "松开刷新" : "下拉刷新");
                else if (mPull < 0) show(mFooter, -dy >= mThreshold ? "松开加载更多" : "上拉加载更多");
                return mPull != 0;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Copied and reset, so the next gesture starts with no direction.
                int pull = mPull;
                mPull = 0;
                // Only ACTION_UP can trigger; a cancel never does. For example, with pull -1, dy
                // -120 and threshold 96, dy*pull is 120 >= 96, so it loads more.
                if (pull != 0 && ev.getActionMasked() == MotionEvent.ACTION_UP && dy * pull >= mThreshold) {
                    refresh(pull > 0);
                } else {
                    mHeader.setVisibility(GONE);
                    mFooter.setVisibility(GONE);
                }
                return pull != 0;
            default:
                // Other actions, such as an extra pointer, stay claimed as long as a pull is under
                // way.
                return mPull != 0;
        }
    }

    private void show(TextView v, String text) {
        v.setText(text);
        v.setVisibility(VISIBLE);
    }

    private void refresh(boolean down) {
        // Set before the listener runs, so a listener that calls onRefreshComplete right away
        // hides the indicator.
        mRefreshing = true;
        if (down) show(mHeader, "正在刷新...");
        else show(mFooter, "正在加载...");
        // With no listener the indicator is cleared at once, so the view is not left locked in
        // refreshing.
        if (mOnRefreshListener2 == null) {
            onRefreshComplete();
        } else if (down) {
            mOnRefreshListener2.onPullDownToRefresh(this);
        } else {
            mOnRefreshListener2.onPullUpToRefresh(this);
        }
    }
}
