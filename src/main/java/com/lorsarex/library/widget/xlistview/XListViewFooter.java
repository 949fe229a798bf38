package com.lorsarex.library.widget.xlistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsarex.sports.R;

/**
 * XListView / XScrollView 底部的“加载更多”提示条。
 */
public class XListViewFooter extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_LOADING = 2;

    private final TextView hintView;
    private boolean hasMoreData = true;
    private int state = STATE_NORMAL;

    public XListViewFooter(Context context) {
        super(context);
        hintView = new TextView(context);
        hintView.setGravity(Gravity.CENTER);
        hintView.setTextColor(0xff808080);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                context.getResources().getDisplayMetrics());
        addView(hintView, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        setState(STATE_NORMAL);
    }

    /** 0 普通，1 松手即加载，2 加载中。 */
    public void setState(int state) {
        this.state = state;
        if (state == STATE_LOADING) {
            hintView.setText(R.string.xlistview_footer_hint_loading);
        } else if (state == STATE_READY) {
            hintView.setText(R.string.xlistview_footer_hint_ready);
        } else {
            hintView.setText(hasMoreData ? R.string.xlistview_footer_hint_normal : R.string.xlistview_footer_hint_no_more);
        }
    }

    public int getState() {
        return state;
    }

    void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        setState(state);
    }

    /** 上拉距离，以底部外边距表示。 */
    int getBottomMargin() {
        return ((LayoutParams) hintView.getLayoutParams()).bottomMargin;
    }

    void setBottomMargin(int margin) {
        LayoutParams lp = (LayoutParams) hintView.getLayoutParams();
        lp.bottomMargin = Math.max(0, margin);
        hintView.setLayoutParams(lp);
    }
}
