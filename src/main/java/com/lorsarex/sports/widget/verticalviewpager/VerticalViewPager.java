package com.lorsarex.sports.widget.verticalviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 竖向翻页的 ViewPager：每页占满整个控件，上下拖动翻页，松手后按速度或拖过半页吸附到相邻页。
 * 页数很少（引导页），所以设置适配器时一次建好所有页。
 */
public class VerticalViewPager extends ViewGroup {

    private static final int MIN_FLING_VELOCITY_DP = 400;

    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    private PagerAdapter adapter;
    private View[] pages = new View[0];
    private ViewPager.OnPageChangeListener listener;
    private int currentItem;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    private VelocityTracker velocityTracker;
    private boolean dragging;
    private float downY;
    private float lastY;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledPagingTouchSlop();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
        minFlingVelocity = (int) (MIN_FLING_VELOCITY_DP * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.startUpdate(this);
            for (int i = 0; i < pages.length; i++) {
                this.adapter.destroyItem(this, i, pages[i]);
            }
            this.adapter.finishUpdate(this);
            removeAllViews();
        }
        this.adapter = adapter;
        currentItem = 0;
        scrollTo(0, 0);
        if (adapter == null) {
            pages = new View[0];
            return;
        }
        int count = adapter.getCount();
        pages = new View[count];
        adapter.startUpdate(this);
        for (int i = 0; i < count; i++) {
            Object item = adapter.instantiateItem(this, i);
            for (int c = 0; c < getChildCount(); c++) {
                if (adapter.isViewFromObject(getChildAt(c), item)) {
                    pages[i] = getChildAt(c);
                    break;
                }
            }
        }
        adapter.setPrimaryItem(this, 0, pages.length > 0 ? pages[0] : null);
        adapter.finishUpdate(this);
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        snapTo(item);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(0, widthMeasureSpec);
        int h = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(w, h);
        int childW = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        int childH = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childW, childH);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int h = b - t;
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] != null) {
                pages[i].layout(0, i * h, r - l, i * h + h);
            }
        }
        if (changed && scroller.isFinished()) {
            scrollTo(0, currentItem * h);
        }
    }

    private int pageCount() {
        return pages.length;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = !scroller.isFinished();
                if (dragging) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                    lastY = ev.getY();
                    setScrollState(ViewPager.SCROLL_STATE_DRAGGING);
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pageCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - ev.getY();
                lastY = ev.getY();
                if (!dragging && Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                    setScrollState(ViewPager.SCROLL_STATE_DRAGGING);
                }
                if (dragging) {
                    int max = (pageCount() - 1) * getHeight();
                    int y = (int) Math.max(0, Math.min(max, getScrollY() + dy));
                    scrollTo(0, y);
                    dispatchScrolled();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                int h = getHeight();
                int target;
                if (velocity < -minFlingVelocity) {
                    target = getScrollY() / h + 1;
                } else if (velocity > minFlingVelocity) {
                    target = getScrollY() / h;
                } else {
                    target = (getScrollY() + h / 2) / h;
                }
                snapTo(target);
                return true;
            default:
                return true;
        }
    }

    private void snapTo(int page) {
        if (pageCount() == 0) {
            return;
        }
        page = Math.max(0, Math.min(pageCount() - 1, page));
        int dy = page * getHeight() - getScrollY();
        if (dy != 0) {
            setScrollState(ViewPager.SCROLL_STATE_SETTLING);
            scroller.startScroll(0, getScrollY(), 0, dy, Math.min(600, Math.abs(dy)));
            invalidate();
        } else {
            setScrollState(ViewPager.SCROLL_STATE_IDLE);
        }
        if (page != currentItem) {
            currentItem = page;
            if (adapter != null) {
                adapter.setPrimaryItem(this, page, pages[page]);
            }
            if (listener != null) {
                listener.onPageSelected(page);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            dispatchScrolled();
            postInvalidate();
        } else if (scrollState == ViewPager.SCROLL_STATE_SETTLING) {
            setScrollState(ViewPager.SCROLL_STATE_IDLE);
        }
    }

    private void dispatchScrolled() {
        int h = getHeight();
        if (listener == null || h == 0) {
            return;
        }
        int position = getScrollY() / h;
        int offsetPixels = getScrollY() - position * h;
        listener.onPageScrolled(position, offsetPixels / (float) h, offsetPixels);
    }

    private void setScrollState(int state) {
        if (scrollState != state) {
            scrollState = state;
            if (listener != null) {
                listener.onPageScrollStateChanged(state);
            }
        }
    }
}
