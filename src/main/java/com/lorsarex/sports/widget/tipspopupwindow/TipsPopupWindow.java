package com.lorsarex.sports.widget.tipspopupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 新手引导气泡：一段提示文字加一个指向锚点的小箭头，点一下即消失。
 * Position 指箭头所在的角：LEFT_TOP 表示气泡在锚点下方、箭头在左上。
 */
public class TipsPopupWindow extends PopupWindow {

    public enum Position {
        LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
    }

    private static final int BUBBLE_COLOR = 0xee2ea7e0;

    private final Activity activity;
    private final Position position;
    private final TextView textView;

    public TipsPopupWindow(Activity activity, Position position) {
        super(activity);
        this.activity = activity;
        this.position = position;
        float density = activity.getResources().getDisplayMetrics().density;

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        boolean left = position == Position.LEFT_TOP || position == Position.LEFT_BOTTOM;
        boolean arrowOnTop = position == Position.LEFT_TOP || position == Position.RIGHT_TOP;
        layout.setGravity(left ? Gravity.LEFT : Gravity.RIGHT);

        TextView arrow = new TextView(activity);
        arrow.setText(arrowOnTop ? "\u25B2" : "\u25BC");
        arrow.setTextColor(BUBBLE_COLOR);
        arrow.setPadding((int) (16 * density), 0, (int) (16 * density), 0);

        textView = new TextView(activity);
        textView.setTextColor(0xffffffff);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int pad = (int) (10 * density);
        textView.setPadding(pad, pad, pad, pad);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(BUBBLE_COLOR);
        bubble.setCornerRadius(6 * density);
        textView.setBackground(bubble);

        if (arrowOnTop) {
            layout.addView(arrow);
            layout.addView(textView);
        } else {
            layout.addView(textView);
            layout.addView(arrow);
        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(false);
    }

    /**
     * 在锚点旁显示提示。
     *
     * @param anchor  气泡对准的视图
     * @param textRes 提示文字
     * @param gravity Gravity.TOP 时 offsetY 从屏幕顶算起，Gravity.BOTTOM 时从屏幕底算起
     * @param offsetY 竖直偏移（像素）
     */
    public void showTips(View anchor, int textRes, int gravity, int offsetY) {
        if (activity.isFinishing()) {
            return;
        }
        textView.setText(textRes);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        boolean left = position == Position.LEFT_TOP || position == Position.LEFT_BOTTOM;
        int x = left ? location[0] : Math.max(0, screenWidth - location[0] - anchor.getWidth());
        showAtLocation(anchor, gravity | (left ? Gravity.LEFT : Gravity.RIGHT), x, offsetY);
    }
}
