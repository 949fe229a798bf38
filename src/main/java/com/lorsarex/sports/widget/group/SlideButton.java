package com.lorsarex.sports.widget.group;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import unnamed.SwitchCallback;

/**
 * 开关按钮：点按切换开/关并回调 SwitchCallback；setSwitchState/setChecked 只改状态、不回调。
 */
public class SlideButton extends View implements View.OnClickListener {

    private static final int COLOR_ON = 0xff2ea7e0;
    private static final int COLOR_OFF = 0xffcccccc;
    private static final int COLOR_THUMB = 0xffffffff;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean switchState;
    private SwitchCallback callback;

    public SlideButton(Context context) {
        this(context, null);
    }

    public SlideButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setOnSwitchListener(SwitchCallback callback) {
        this.callback = callback;
    }

    public void setSwitchState(boolean on) {
        if (switchState != on) {
            switchState = on;
            invalidate();
        }
    }

    public void setChecked(boolean on) {
        setSwitchState(on);
    }

    public boolean getSwitchState() {
        return switchState;
    }

    @Override
    public void onClick(View v) {
        setSwitchState(!switchState);
        if (callback != null) {
            callback.onSwitchChanged(switchState);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int w = resolveSize((int) (52 * density), widthMeasureSpec);
        int h = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float pad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        float radius = h / 2f;
        paint.setColor(switchState ? COLOR_ON : COLOR_OFF);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(COLOR_THUMB);
        float cx = switchState ? w - radius : radius;
        canvas.drawCircle(cx, radius, radius - pad, paint);
    }
}
