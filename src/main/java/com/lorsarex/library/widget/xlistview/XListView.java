package com.lorsarex.library.widget.xlistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import unnamed.XListViewListener;

/**
 * 支持下拉刷新、上拉（或滚到底自动）加载更多的 ListView。
 * 刷新/加载的结束由调用方处理：把 pullRefreshing/pullLoading 置回 false，再 resetHeader()/footerView.setState(0)。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** 拖动距离与头部伸展之比。 */
    private static final float OFFSET_RADIO = 1.8f;
    /** 上拉超过该距离松手即加载。 */
    private static final int PULL_LOAD_MORE_DELTA = 50;

    private final XListViewHeader headerView;
    public final XListViewFooter footerView;

    private boolean pullRefreshEnabled = true;
    /** 是否还有更多数据可加载。 */
    public boolean pullLoadEnabled;
    private boolean autoLoadEnabled;
    public boolean pullRefreshing;
    public boolean pullLoading;
    /** 最后刷新时间在偏好文件 "xlist_last_update" 中的键。 */
    public String lastUpdateTimeKey;
    public long lastUpdateTime;

    private XListViewListener listener;
    private OnScrollListener outerScrollListener;
    private float lastY = -1;
    private int totalItemCount;
    private ValueAnimator headerAnimator;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerView = new XListViewHeader(context);
        footerView = new XListViewFooter(context);
        addHeaderView(headerView, null, false);
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 底部只加一次，且要在 setAdapter 之前
        if (getFooterViewsCount() == 0) {
            addFooterView(footerView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (!enable) {
            headerView.setVisibleHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        setHasMoreData(enable);
    }

    /** 是否还有下一页：没有时底部显示“没有更多”。 */
    public void setHasMoreData(boolean hasMoreData) {
        pullLoadEnabled = hasMoreData;
        footerView.setHasMoreData(hasMoreData);
    }

    public void setAutoLoadEnable(boolean enable) {
        autoLoadEnabled = enable;
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    /** 以对象的类名为键保存最后刷新时间。 */
    public void setLastUpdateTimeKey(Object key) {
        lastUpdateTimeKey = key == null ? null : (key instanceof String ? (String) key : key.getClass().getName());
        lastUpdateTime = headerView.showLastUpdateTime(lastUpdateTimeKey);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        outerScrollListener = l;
    }

    /** 主动开始一次下拉刷新（露出头部并回调 onRefresh）。 */
    public void refresh() {
        if (!pullRefreshEnabled || pullRefreshing) {
            return;
        }
        setSelection(0);
        startRefresh();
        animateHeaderTo(headerView.contentHeight);
    }

    /** 按是否正在刷新把头部收起或停在完整高度。 */
    public void resetHeader() {
        int height = headerView.getVisibleHeight();
        if (height == 0 || (pullRefreshing && height <= headerView.contentHeight)) {
            if (!pullRefreshing) {
                headerView.setState(XListViewHeader.STATE_NORMAL);
                lastUpdateTime = headerView.showLastUpdateTime(lastUpdateTimeKey);
            }
            return;
        }
        animateHeaderTo(pullRefreshing ? headerView.contentHeight : 0);
        if (!pullRefreshing) {
            headerView.setState(XListViewHeader.STATE_NORMAL);
            lastUpdateTime = headerView.showLastUpdateTime(lastUpdateTimeKey);
        }
    }

    private void startRefresh() {
        pullRefreshing = true;
        headerView.setState(XListViewHeader.STATE_REFRESHING);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        pullLoading = true;
        footerView.setState(XListViewFooter.STATE_LOADING);
        if (listener != null) {
            listener.onLoadMore();
        }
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
                if (pullRefreshEnabled && !pullRefreshing && getFirstVisiblePosition() == 0
                        && (headerView.getVisibleHeight() > 0 || deltaY > 0)) {
                    headerView.setVisibleHeight(headerView.getVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
                    headerView.setState(headerView.getVisibleHeight() > headerView.contentHeight
                            ? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
                    setSelection(0);
                    return true;
                }
                if (!pullLoading && !pullRefreshing && getLastVisiblePosition() == totalItemCount - 1
                        && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
                    footerView.setBottomMargin(footerView.getBottomMargin() - (int) (deltaY / OFFSET_RADIO));
                    footerView.setState(footerView.getBottomMargin() > PULL_LOAD_MORE_DELTA
                            ? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
                }
                break;
            default:
                lastY = -1;
                if (getFirstVisiblePosition() == 0 && headerView.getVisibleHeight() > 0) {
                    if (pullRefreshEnabled && !pullRefreshing
                            && headerView.getVisibleHeight() > headerView.contentHeight) {
                        startRefresh();
                    }
                    resetHeader();
                }
                if (footerView.getBottomMargin() > 0) {
                    if (!pullLoading && footerView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    footerView.setBottomMargin(0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (outerScrollListener != null) {
            outerScrollListener.onScrollStateChanged(view, scrollState);
        }
        // 滚到底自动加载
        if (autoLoadEnabled && scrollState == OnScrollListener.SCROLL_STATE_IDLE && !pullLoading
                && !pullRefreshing && totalItemCount > 0 && getLastVisiblePosition() == totalItemCount - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.totalItemCount = totalItemCount;
        if (outerScrollListener != null) {
            outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
