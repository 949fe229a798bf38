package com.lorsarex.library.widget.xlistview;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsarex.sports.R;

/**
 * 下拉刷新的头部：提示语与最后刷新时间；可见高度随下拉距离变化。
 */
public class XListViewHeader extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;

    /** 最后刷新时间存放的偏好文件。 */
    static final String PREFS_NAME = "xlist_last_update";

    private final LinearLayout content;
    private final TextView hintView;
    private final TextView timeView;
    final int contentHeight;

    public XListViewHeader(Context context) {
        super(context);
        setGravity(Gravity.BOTTOM);
        contentHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());
        content = new LinearLayout(context);
        content.setOrientation(VERTICAL);
        content.setGravity(Gravity.CENTER);
        hintView = new TextView(context);
        hintView.setTextColor(0xff808080);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        timeView = new TextView(context);
        timeView.setTextColor(0xffa0a0a0);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        content.addView(hintView);
        content.addView(timeView);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, contentHeight));
        setVisibleHeight(0);
        setState(STATE_NORMAL);
    }

    public void setState(int state) {
        if (state == STATE_REFRESHING) {
            hintView.setText(R.string.xlistview_header_hint_loading);
        } else if (state == STATE_READY) {
            hintView.setText(R.string.xlistview_header_hint_ready);
        } else {
            hintView.setText(R.string.xlistview_header_hint_normal);
        }
    }

    public int getVisibleHeight() {
        return getLayoutParams() == null ? 0 : Math.max(0, getLayoutParams().height);
    }

    public void setVisibleHeight(int height) {
        android.view.ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new android.widget.AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        }
        lp.height = Math.max(0, height);
        setLayoutParams(lp);
    }

    /** 读出键下存的最后刷新时间并显示；返回该时间（毫秒，没有则为 0）。 */
    long showLastUpdateTime(String key) {
        if (TextUtils.isEmpty(key)) {
            timeView.setVisibility(GONE);
            return 0L;
        }
        SharedPreferences prefs = getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        long time = prefs.getLong(key, 0L);
        if (time > 0) {
            timeView.setVisibility(VISIBLE);
            timeView.setText(getContext().getString(R.string.xlistview_header_last_time,
                    DateUtils.getRelativeTimeSpanString(time)));
        } else {
            timeView.setVisibility(GONE);
        }
        return time;
    }
}
