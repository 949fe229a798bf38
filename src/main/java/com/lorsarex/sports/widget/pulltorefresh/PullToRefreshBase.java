package com.lorsarex.sports.widget.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsarex.sports.R;

import unnamed.ListLoader;
import unnamed.PullToRefreshListener;

/**
 * 可下拉/上拉刷新的容器：上下各有一个提示条，被包裹的视图滚到顶（或底）后继续拖动会拉出提示条，
 * 拉过提示条高度再松手即进入刷新状态并回调监听器，刷新结束后调用 onRefreshComplete() 收回。
 *
 * @param <T> 被包裹、可滚动的视图
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** 允许的拉动方向。 */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** 拖动距离与提示条移动距离之比。 */
    private static final float FRICTION = 2.0f;

    private static final int STATE_NONE = 0, STATE_FROM_START = 1, STATE_FROM_END = 2;

    private final T refreshableView;
    private final TextView headerLabel;
    private final TextView footerLabel;
    private final int labelHeight;
    private final int touchSlop;

    private Mode mode = Mode.PULL_FROM_START;
    private PullToRefreshListener<T> refreshListener;
    private ListLoader<T> listLoader;

    private int pullState = STATE_NONE;
    private boolean dragging;
    private boolean refreshing;
    private float initialY;
    private float lastY;
    private ValueAnimator scrollAnimator;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        labelHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                context.getResources().getDisplayMetrics());

        headerLabel = createLabel(context);
        footerLabel = createLabel(context);
        refreshableView = createRefreshableView(context, attrs);

        addView(headerLabel, new LayoutParams(LayoutParams.MATCH_PARENT, labelHeight));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(footerLabel, new LayoutParams(LayoutParams.MATCH_PARENT, labelHeight));
        // 提示条藏在可见区域之外，拉动时靠滚动本容器露出
        setPadding(0, -labelHeight, 0, -labelHeight);
        resetLabels();
    }

    private static TextView createLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(0xff808080);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return label;
    }

    /** 子类创建被包裹的视图（带着布局里的属性）。 */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 被包裹的视图已滚到最顶端，可以开始下拉。 */
    protected abstract boolean isReadyForPullStart();

    /** 被包裹的视图已滚到最底端，可以开始上拉。 */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode == null ? Mode.DISABLED : mode;
    }

    public final void setOnRefreshListener(PullToRefreshListener<T> listener) {
        refreshListener = listener;
        listLoader = null;
    }

    public final void setOnRefreshListener(ListLoader<T> listener) {
        listLoader = listener;
        refreshListener = null;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** 刷新结束：收起提示条。 */
    public final void onRefreshComplete() {
        refreshing = false;
        pullState = STATE_NONE;
        smoothScrollTo(0);
        resetLabels();
    }

    public final void refreshComplete() {
        onRefreshComplete();
    }

    private void resetLabels() {
        headerLabel.setText(R.string.pull_to_refresh_pull_label);
        footerLabel.setText(R.string.pull_to_refresh_from_bottom_pull_label);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - initialY;
                if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
                    pullState = STATE_FROM_START;
                    dragging = true;
                } else if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    pullState = STATE_FROM_END;
                    dragging = true;
                }
                if (dragging) {
                    initialY = lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return false;
                }
                lastY = event.getY();
                int distance = Math.round((lastY - initialY) / FRICTION);
                if (pullState == STATE_FROM_START) {
                    distance = Math.max(0, distance);
                    scrollTo(0, -distance);
                    headerLabel.setText(distance >= labelHeight ? R.string.pull_to_refresh_release_label
                            : R.string.pull_to_refresh_pull_label);
                } else {
                    distance = Math.max(0, -distance);
                    scrollTo(0, distance);
                    footerLabel.setText(distance >= labelHeight ? R.string.pull_to_refresh_release_label
                            : R.string.pull_to_refresh_from_bottom_pull_label);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                if (Math.abs(getScrollY()) >= labelHeight) {
                    startRefreshing();
                } else {
                    pullState = STATE_NONE;
                    smoothScrollTo(0);
                }
                return true;
        }
        return false;
    }

    private void startRefreshing() {
        refreshing = true;
        boolean fromStart = pullState == STATE_FROM_START;
        if (fromStart) {
            headerLabel.setText(R.string.pull_to_refresh_refreshing_label);
            smoothScrollTo(-labelHeight);
        } else {
            footerLabel.setText(R.string.pull_to_refresh_refreshing_label);
            smoothScrollTo(labelHeight);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else if (listLoader != null) {
            if (fromStart) {
                listLoader.onPullDownToRefresh();
            } else {
                listLoader.onPullUpToRefresh();
            }
        }
    }

    private void smoothScrollTo(int y) {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        scrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
        scrollAnimator.setDuration(200L);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        scrollAnimator.start();
    }
}
