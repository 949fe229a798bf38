package com.lorsarex.sports.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可下拉/上拉刷新的 ScrollView。
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        this(context, null);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context, attrs);
        // 不沿用布局里外层的 id，避免与外层重复
        scrollView.setId(View.generateViewId());
        return scrollView;
    }

    /**
     * 布局里写在本控件内的内容视图（排在提示条、ScrollView、提示条之后）移入可滚动的 ScrollView
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ScrollView scrollView = getRefreshableView();
        while (getChildCount() > 3 && scrollView.getChildCount() == 0) {
            View content = getChildAt(3);
            removeViewAt(3);
            scrollView.addView(content);
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView scrollView = getRefreshableView();
        View child = scrollView.getChildAt(0);
        return child == null || scrollView.getScrollY() >= child.getHeight() - scrollView.getHeight();
    }
}
