package com.lorsarex.sports.widget.exercise;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近 7 天的热量柱状图：每天一根柱，下面是日期标签，选中的柱（默认热量最高的一天）用高亮色并在上方显示热量值.
 * 缩放比例 barScale 由调用方按最大热量计算后设置.
 */
public class CaloryBarChartView extends View {

    /** 热量不超过该值时按它计算缩放，柱子不会因为数值很小而顶满 */
    public static float defaultMaxCalory = 300.0F;

    /** 每天的热量 */
    public List<Double> calorieValues = new ArrayList<Double>();
    /** 每天的日期标签 */
    public List<String> xLabels = new ArrayList<String>();
    /** 绘制时生成，每根柱一项："柱中心 x#热量" */
    public List<String> valueLabels = new ArrayList<String>();
    /** 热量（千卡）到像素的比例 */
    public float barScale;
    /** 底部留给日期标签的高度（像素） */
    public float bottomMargin;
    /** 标签文字大小（像素） */
    public float labelTextSize;
    public int viewHeight;
    public int maxCaloryIndex;
    public int selectedIndex = -1;
    public int lastSelectedIndex = -1;
    public float selectedValue;
    public float selectedX = -1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int axisColor = Color.GRAY;
    private int barBgColor = Color.LTGRAY;
    private int plotAreaColor = Color.WHITE;
    private int rectBgColor = Color.rgb(255, 140, 0);

    public CaloryBarChartView(Context context) {
        super(context);
        init();
    }

    public CaloryBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        labelTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics());
        bottomMargin = labelTextSize * 2.0F;
    }

    public void setAxisColor(int color) {
        axisColor = color;
    }

    public void setBarBgColor(int color) {
        barBgColor = color;
    }

    public void setPlotAreaColor(int color) {
        plotAreaColor = color;
    }

    public void setRectBgColor(int color) {
        rectBgColor = color;
    }

    public void setCalorieData(List<Double> values) {
        calorieValues = values == null ? new ArrayList<Double>() : new ArrayList<Double>(values);
        selectedIndex = -1;
        lastSelectedIndex = -1;
        selectedX = -1;
    }

    /** 找出热量最高的一天，结果同时存入 maxCaloryIndex */
    public int getMaxCaloryIdx() {
        int index = 0;
        for (int i = 1; i < calorieValues.size(); i++) {
            if (calorieValues.get(i) > calorieValues.get(index)) {
                index = i;
            }
        }
        maxCaloryIndex = index;
        return index;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        viewHeight = getHeight();
        canvas.drawColor(plotAreaColor);
        float baseY = viewHeight - bottomMargin;
        paint.setColor(axisColor);
        paint.setStrokeWidth(2.0F);
        canvas.drawLine(0, baseY, width, baseY, paint);

        int count = calorieValues.size();
        valueLabels.clear();
        if (count == 0) {
            return;
        }
        float slot = (float) width / count;
        float barWidth = slot * 0.5F;
        paint.setTextSize(labelTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i++) {
            float value = calorieValues.get(i).floatValue();
            float centerX = slot * i + slot / 2.0F;
            valueLabels.add(centerX + "#" + value);
            float top = baseY - Math.max(value * barScale, value > 0 ? 2.0F : 0.0F);
            rect.set(centerX - barWidth / 2.0F, top, centerX + barWidth / 2.0F, baseY);
            paint.setColor(i == selectedIndex ? rectBgColor : barBgColor);
            canvas.drawRect(rect, paint);
            if (i < xLabels.size()) {
                paint.setColor(axisColor);
                canvas.drawText(xLabels.get(i), centerX, baseY + labelTextSize * 1.4F, paint);
            }
            if (i == selectedIndex) {
                paint.setColor(rectBgColor);
                canvas.drawText(String.valueOf(Math.round(value)), centerX, top - labelTextSize * 0.5F, paint);
            }
        }
    }

    /** 点中某根柱时选中它 */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !calorieValues.isEmpty()) {
            float slot = (float) getWidth() / calorieValues.size();
            int index = Math.max(0, Math.min(calorieValues.size() - 1, (int) (event.getX() / slot)));
            lastSelectedIndex = selectedIndex;
            selectedIndex = index;
            selectedX = slot * index + slot / 2.0F;
            selectedValue = calorieValues.get(index).floatValue();
            invalidate();
        }
        return true;
    }
}
