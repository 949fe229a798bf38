package com.lorsarex.library.widget.xlistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import unnamed.RefreshListener;

/**
 * 支持下拉刷新（可选上拉加载）的 ScrollView：内容由 setView 放入，头部与底部同 XListView。
 * 刷新结束时调用 refreshComplete()。
 */
public class XScrollView extends ScrollView {

    private static final float OFFSET_RADIO = 1.8f;
    private static final int PULL_LOAD_MORE_DELTA = 50;

    private final LinearLayout layout;
    private final LinearLayout contentLayout;
    private final XListViewHeader headerView;
    private final XListViewFooter footerView;

    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean pullRefreshing;
    private boolean pullLoading;
    private String lastUpdateTimeKey;
    private RefreshListener listener;
    private float lastY = -1;
    private ValueAnimator headerAnimator;

    public XScrollView(Context context) {
        this(context, null);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        headerView = new XListViewHeader(context);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        footerView = new XListViewFooter(context);
        layout.addView(headerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        layout.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(footerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footerView.setVisibility(GONE);
        addView(layout);
    }

    /** 放入要滚动的内容。 */
    public void setView(View content) {
        contentLayout.removeAllViews();
        contentLayout.addView(content);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (!enable) {
            headerView.setVisibleHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        footerView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setIXScrollViewListener(RefreshListener listener) {
        this.listener = listener;
    }

    /** 以对象的类名为键保存最后刷新时间（偏好文件 "xlist_last_update"）。 */
    public void setLastUpdateTimeKey(Object key) {
        lastUpdateTimeKey = key == null ? null : (key instanceof String ? (String) key : key.getClass().getName());
        headerView.showLastUpdateTime(lastUpdateTimeKey);
    }

    /** 主动开始刷新。 */
    public void startRefresh() {
        if (!pullRefreshEnabled || pullRefreshing) {
            return;
        }
        smoothScrollTo(0, 0);
        pullRefreshing = true;
        headerView.setState(XListViewHeader.STATE_REFRESHING);
        animateHeaderTo(headerView.contentHeight);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /** 结束刷新与加载：收起头部，记下刷新时间。 */
    public void refreshComplete() {
        if (pullRefreshing) {
            pullRefreshing = false;
            if (lastUpdateTimeKey != null) {
                getContext().getSharedPreferences(XListViewHeader.PREFS_NAME, Context.MODE_PRIVATE).edit()
                        .putLong(lastUpdateTimeKey, System.currentTimeMillis()).apply();
            }
        }
        pullLoading = false;
        footerView.setState(XListViewFooter.STATE_NORMAL);
        headerView.setState(XListViewHeader.STATE_NORMAL);
        headerView.showLastUpdateTime(lastUpdateTimeKey);
        animateHeaderTo(0);
    }

    private void animateHeaderTo(int height) {
        if (headerAnimator != null) {
            headerAnimator.cancel();
        }
        headerAnimator = ValueAnimator.ofInt(headerView.getVisibleHeight(), height);
        headerAnimator.setDuration(250L);
        headerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                headerView.setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        headerAnimator.start();
    }

    private boolean isAtBottom() {
        return getScrollY() + getHeight() >= layout.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (pullRefreshEnabled && !pullRefreshing && getScrollY() == 0
                        && (headerView.getVisibleHeight() > 0 || deltaY > 0)) {
                    headerView.setVisibleHeight(headerView.getVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
                    headerView.setState(headerView.getVisibleHeight() > headerView.contentHeight
                            ? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
                    return true;
                }
                if (pullLoadEnabled && !pullLoading && !pullRefreshing && isAtBottom()
                        && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
                    footerView.setBottomMargin(footerView.getBottomMargin() - (int) (deltaY / OFFSET_RADIO));
                    footerView.setState(footerView.getBottomMargin() > PULL_LOAD_MORE_DELTA
                            ? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
                }
                break;
            default:
                lastY = -1;
                if (headerView.getVisibleHeight() > 0) {
                    if (pullRefreshEnabled && !pullRefreshing
                            && headerView.getVisibleHeight() > headerView.contentHeight) {
                        pullRefreshing = true;
                        headerView.setState(XListViewHeader.STATE_REFRESHING);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    }
                    animateHeaderTo(pullRefreshing ? headerView.contentHeight : 0);
                }
                if (footerView.getBottomMargin() > 0) {
                    if (!pullLoading && footerView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        pullLoading = true;
                        footerView.setState(XListViewFooter.STATE_LOADING);
                        if (listener != null) {
                            listener.onLoadMore();
                        }
                    }
                    footerView.setBottomMargin(0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
