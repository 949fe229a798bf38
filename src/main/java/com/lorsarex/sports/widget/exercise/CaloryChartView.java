/*
 * Draws a calorie bar chart with one bar per entry, coloured heart-rate dots over the bars, and a
 * movable callout box above them. setData parses the entries into lists and computes the vertical
 * scales. onDraw spreads the bars across the screen width and records each bar's pixel span in
 * barRanges. selectByTouch and updateSelection read those spans to place the callout, so they rely
 * on at least one earlier draw. The colour setters only store values; setLabels and
 * setCaloryChartHeight also request a redraw.
 */
package com.lorsarex.sports.widget.exercise;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.ArrayMap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.sport.SportMinData;
import com.lorsarex.sports.model.user.User;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtil;
import unnamed.DensityUtil;
import unnamed.InputValidator;
import unnamed.Logger;
import unnamed.UserBusiness;

/**
 * 自定义热量统计View，
 * 用于绘制带热量和点状心率统计的图
 */
public class CaloryChartView extends View {
    public Context context;
    private Paint paint;
    private List<String> timeLabels = new ArrayList<String>();
    private List<Double> calories = new ArrayList<Double>();
    private List<Double> heartRates = new ArrayList<Double>();
    /**
     * Index of the largest calorie value. getMaxCalory writes it, and setData and updateSelection
     * read it.
     */
    private int maxCaloryIndex;
    /**
     * Maps each bar index to its pixel span as a "left#right" string. onDraw rebuilds it whenever
     * the calorie list is non-empty. Integer keys hash to themselves, so ArrayMap keeps the keys
     * 0..n-1 in index order and valueAt(i) is bar i.
     */
    private ArrayMap<Integer, String> barRanges = new ArrayMap<Integer, String>();
    /**
     * Result of the last selectByTouch: the bar index, or -1 when the touch hit no bar.
     */
    private int selectedIndex;
    /** view高度，减去padding的高度 */
    private int chartHeight;
    /**
     * Largest heart rate, set by getMaxHeartRate and used as the divisor for heartRateScale.
     */
    private float maxHeartRate = 1;
    private int padding = 60;
    private int screenWidth; // 手机屏幕的宽度
    private int bottomOffset;
    /**
     * Pixels per calorie unit, computed by setData. It stays 0 until data arrives.
     */
    private float calorieScale = 0;
    // 心率缩放系数
    private float heartRateScale = 0;
    /**
     * Left edge of the selected bar. The value -1 hides both the pointer line and the callout.
     */
    private float selectedX = -1;
    private int popupWidth;
    private float selectedXEnd = -1;
    float barWidth;
    private String title;
    private String subtitle;
    /**
     * Calorie value of the selected bar. Its scaled height is where the pointer line starts.
     */
    float maxCaloryValue;
    private int rectBgColor = Color.GRAY;
    private int textColor = Color.WHITE;
    private int pointerLineColor = Color.BLACK;
    private int barBgColor = Color.GREEN;
    private int axisColor = Color.BLACK;
    private int plotAreaColor = Color.WHITE;
    private String value = "0";
    /**
     * Chart height in dp. The 0:00 and 23:59 axis labels are drawn only while it stays at 182.
     */
    private int caloryChartHeight = 182;
    private Canvas canvas;

    public CaloryChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CaloryChartView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * 热量标示背景颜色
     * @param rectBgColor
     */
    public void setRectBgColor(int rectBgColor) {
        this.rectBgColor = rectBgColor;
    }

    /**
     * 热量标示文字颜色
     * @param textColor
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * 滑动竖线颜色
     * @param pointerLineColor
     */
    public void setPointerLineColor(int pointerLineColor) {
        this.pointerLineColor = pointerLineColor;
    }

    /**
     * 图表柱状图颜色
     * @param barBgColor
     */
    public void setBarBgColor(int barBgColor) {
        this.barBgColor = barBgColor;
    }

    /**
     * 图表X 和Y轴颜色
     * @param axisColor
     */
    public void setAxisColor(int axisColor) {
        this.axisColor = axisColor;
    }

    /**
     * 图表绘画区域颜色 默认白色
     * @param plotAreaColor
     */
    public void setPlotAreaColor(int plotAreaColor) {
        this.plotAreaColor = plotAreaColor;
    }

    /**
     * 初始化
     */
    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true); // 抗锯齿
        // getScreenWH casts the context to Activity, so this view needs an Activity context. The
        // screen width, not the view's own width, sets the horizontal drawing span.
        getScreenWH();
        this.padding = DensityUtil.dpToPx(context, 15.0F);
        // chartHeight is the y of the bar baseline: the total height in px minus the 15dp padding
        // strip, which stays below the baseline for the time labels.
        this.chartHeight = DensityUtil.dpToPx(context, this.caloryChartHeight) - this.padding;
        popupWidth = DensityUtil.dpToPx(context, 120.0F);
        // bottomOffset is the bottom of the callout band at the top of the view. Bars are scaled
        // so they stay below it.
        bottomOffset = DensityUtil.dpToPx(context, 55.0F);
    }

    /**
     * 设置高度
     * @param height
     */
    public void setCaloryChartHeight(int height) {
        this.caloryChartHeight = (int) height;
        // Uses the same derivation as init, reusing the padding that init already converted to px.
        this.chartHeight = DensityUtil.dpToPx(context, this.caloryChartHeight) - this.padding;
        invalidate();
    }

    /**
     * 设置滑动显示文字
     * @param header 数值
     * @param section 标题
     * @param ender 描述
     */
    public final void setLabels(String header, String section, String ender) {
        this.value = header;
        this.title = section;
        this.subtitle = ender;
        invalidate();
    }

    /**
     * 获取选择的数据
     * @return 返回下标
     */
    public int getUpdatedChildIdx() {
        return selectedIndex;
    }

    /**
     * 获取统计柱宽度
     * @return 宽度
     */
    public float getBarWidth() {
        return barWidth;
    }

    /**
     * 获取最大热量是下标
     * @return 下标
     */
    public int getMaxCalory() {
        // Only a strictly greater value replaces the max, so on ties the first index wins; when
        // every value is 0 or the list is empty the loop never updates maxCaloryIndex, which stays
        // at 0.
        double max = 0;
        maxCaloryIndex = 0;
        for (int i = 0; i < calories.size(); i++) {
            double calory = calories.get(i);
            if (max < calory) {
                max = calory;
                maxCaloryIndex = i;
            }
        }
        return maxCaloryIndex;
    }

    /**
     * 获取屏幕宽度
     */
    public void getScreenWH() {
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels; // 屏幕宽度（像素）
    }

    /**
     * 设置绘制数据，并将数据解析
     * @param dataLst
     */
    public final void setData(List<SportMinData> dataLst) {
        heartRates.clear();
        timeLabels.clear();
        calories.clear();
        if (dataLst != null && dataLst.size() > 0) {
            for (SportMinData minData : dataLst) {
                // Empty strings are skipped, so calories and heartRates can be shorter than
                // timeLabels. Double.valueOf throws NumberFormatException on a non-numeric string.
                if (!TextUtils.isEmpty(minData.calories)) {
                    double value = Double.valueOf(minData.calories);
                    calories.add(value);
                }
                if (!TextUtils.isEmpty(minData.heartRate)) {
                    double value = Double.valueOf(minData.heartRate);
                    heartRates.add(value);
                }
                timeLabels.add(minData.startTime);
            }
            // Both maxima must be known before the scales below are computed.
            getMaxCalory();
            getMaxHeartRate();
            float max = Float.parseFloat(InputValidator.formatNumber(0, (float)(double)calories.get(maxCaloryIndex)));
            // The scale puts the tallest bar's top at bottomOffset + 10, just under the callout,
            // and a floor of 25 keeps small values short. With chartHeight 500 and bottomOffset
            // 165 the span is 325 px. A maximum of 50 gives a scale of 6.5. A maximum of 10 still
            // divides by 25, giving 13, so that bar is 130 px tall.
            if (max > 25) {
                calorieScale = (float)(chartHeight - bottomOffset - 10) / (float)max;
            } else {
                calorieScale = (float)(chartHeight - bottomOffset - 10) / (float)25;
            }
            // 脉搏点状图缩放
            heartRateScale = (float)(chartHeight - bottomOffset - 10) / (float)maxHeartRate;
        }
        invalidate();
    }

    /**
     * 更新选择项
     */
    public final void updateSelection() {
        if (barRanges != null && maxCaloryIndex != -1 && barRanges.size() > 0) {
            // Places the callout over the bar with the most calories. It needs maxCaloryIndex from
            // setData and barRanges from an earlier onDraw.
            selectedX = Float.parseFloat(barRanges.valueAt(maxCaloryIndex).split("#")[0]);
            maxCaloryValue = (float)(double)(calories.get(getMaxCalory()));
        }
        invalidate();
    }

    /**
     * 控件绘制方法
     * @param canvas
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (this.canvas == null) {
            this.canvas = canvas;
        }
        // 图表
        // 绘制背景
        paint.setColor(plotAreaColor);
        // The background covers the bar area plus the padding strip below it, across the full
        // screen width.
        canvas.drawRect(0, 0, screenWidth, chartHeight + padding, paint);
        // 绘制一个底部线条
        paint.setColor(axisColor);
        paint.setStrokeWidth(2);
        canvas.drawLine(5, chartHeight + 2, screenWidth - 5, chartHeight + 2, paint);
        paint.setTextSize(20);
        if (this.caloryChartHeight == 182) {
            paint.setColor(context.getResources().getColor(R.color.black_dark));
            canvas.drawText("0:00", padding / 2, chartHeight + 23, paint);
            canvas.drawText("23:59", screenWidth - padding / 2 - paint.measureText("23:59"), chartHeight + 23, paint);

        }
        if (calories != null && calories.size() > 0) {
            int max = calories.size();
            float offset = padding / 2;
            barRanges.clear();
            paint.setColor(barBgColor);
            // 计算柱宽度
            barWidth = (float)(screenWidth - padding) / (float)(max * 2);
            // x tracks the right edge of the current bar and starts one bar width past the left
            // margin.
            float x = offset + barWidth;
            if (calories != null && calories.size() > 0) {
                // The thresholds are computed once, from what UserBusiness.calculateAge returns
                // for the first time label, and then reused on later draws. They can also be
                // assigned directly through the public field.
                if (heartRateThresholds == null || heartRateThresholds.length == 0) {
                    if (timeLabels != null && timeLabels.size() > 0) {
                        UserBusiness.getInstance();
                        heartRateThresholds = User.calcHeartRankValue(UserBusiness.calculateAge(timeLabels.get(0)));
                    }
                }
                for (int j = 1; j <= calories.size(); j++) {
                    // 画柱状体
                    canvas.drawRect(x - barWidth, (float)(chartHeight - (double)calories.get(j - 1) * calorieScale), x,
                            (float)chartHeight, paint);
                    float hValue = 0;
                    // An entry without a heart rate gets 0 and draws no dot. The heart-rate list
                    // is read by bar position.
                    if (heartRates != null && j - 1 < heartRates.size()) {
                        hValue = (float)(double)heartRates.get(j - 1);
                    }
                    Paint pt = new Paint();
                    pt.setStrokeWidth(1);
                    pt.setAntiAlias(true);// 抗锯齿
                    if (hValue > 0) {
                        // The thresholds are read as at least five ascending bounds. A rate above
                        // index 4 gets the top colour, and each lower band gets the next colour
                        // down. A rate at or below index 0 falls through to the orange colour.
                        if (hValue > heartRateThresholds[4]) {
                            pt.setColor(context.getResources().getColor(R.color.heart_high));
                        } else if (hValue <= heartRateThresholds[4] && hValue > heartRateThresholds[3]) {
                            pt.setColor(context.getResources().getColor(R.color.heart_speed));
                        } else if (hValue <= heartRateThresholds[3] && hValue > heartRateThresholds[2]) {
                            pt.setColor(context.getResources().getColor(R.color.heart_endurance));
                        } else if (hValue <= heartRateThresholds[2] && hValue > heartRateThresholds[1]) {
                            pt.setColor(context.getResources().getColor(R.color.heart_cost_fat));
                        } else if (hValue <= heartRateThresholds[1] && hValue > heartRateThresholds[0]) {
                            pt.setColor(context.getResources().getColor(R.color.heart_warm_up));
                        } else {
                            pt.setColor(context.getResources().getColor(R.color.orange_light));
                        }
                        // The rate is truncated to an int before scaling. The dot is centred on
                        // the bar, and its diameter equals the bar width.
                        int radius = (int)hValue;
                        // 上面的代码决定绘制什么颜色的点，以下绘制：
                        canvas.drawCircle(x - barWidth / 2, chartHeight - radius * heartRateScale,
                                barWidth / 2, pt);
                    }
                    // 心率数据点绘制完毕

                    float left = x - barWidth;
                    float right = x;
                    // The span is stored as text and parsed back by selectByTouch and
                    // updateSelection.
                    barRanges.put(j - 1, left + "#" + right);
                    // Moves x past the gap to the next bar's right edge.
                    x += barWidth * 2;
                }
            }
        }
        // 图表画完后，在画滑动区域，是否在滑动区域阀值内，需要在手势监听时判断
        if (!TextUtils.isEmpty(this.title) && !TextUtils.isEmpty(this.value)) {
            // The callout is drawn only when a title and value are set and a bar is selected.
            if (selectedX != -1) {
                paint.setColor(pointerLineColor);
                // 画竖线，从柱顶到标示区域底部
                canvas.drawLine(selectedX + barWidth / 2,
                        (float)(chartHeight - ((float)maxCaloryValue * calorieScale)), selectedX + barWidth / 2,
                        bottomOffset - 10, paint);
                // 画三角
                paint.setColor(rectBgColor);
                // A downward triangle with its tip at bottomOffset and a 20 px base at
                // bottomOffset - 10, where the box ends.
                float x0 = selectedX + barWidth / 2, y0 = bottomOffset, x1 = x0 - 10, y1 = bottomOffset - 10, x2 = x0 + 10, y2 = bottomOffset - 10;
                Path path = new Path();
                path.moveTo(x0, y0);// 此点为多边形的起点
                path.lineTo(x1, y1);
                path.lineTo(x2, y2);
                canvas.drawPath(path, paint);
                // 画热量标示背景区域
                float bgLeft = selectedX + barWidth / 2 - popupWidth / 2;
                float bgRight = selectedX + barWidth / 2 + popupWidth / 2;
                if (bgLeft < 0) {
                    bgLeft = 0;
                    bgRight = (float)popupWidth;
                } else if (bgRight > screenWidth) {
                    bgLeft = screenWidth - popupWidth;
                }
                // 画热量标示的背景
                paint.setColor(rectBgColor);
                Rect rect = new Rect();
                rect.left = (int)bgLeft;
                rect.right = (int)bgRight;
                rect.bottom = bottomOffset - 10;
                rect.top = 0;
                canvas.drawRect(rect, paint);
                paint.setColor(textColor);
                paint.setTextSize(DensityUtil.spToPx(context, 12.0F));
                // 画热量标示文字区域
                if (heartRates != null && !heartRates.isEmpty() && !TextUtils.isEmpty(this.subtitle)) {
                    canvas.drawText(this.title, 5 + bgLeft, DensityUtil.dpToPx(context, 15.0F), paint);
                    canvas.drawText(this.value, 5 + bgLeft, DensityUtil.dpToPx(context, 30.0F), paint);
                    canvas.drawText(this.subtitle, 5 + bgLeft, DensityUtil.dpToPx(context, 45.0F), paint);
                    canvas.drawLine(bgLeft + DensityUtil.dpToPx(context, 105.0F), DensityUtil.dpToPx(context, 16.0F), bgLeft + DensityUtil.dpToPx(context, 115.0F), DensityUtil.dpToPx(context, 25.0F), paint);
                    canvas.drawLine(bgLeft + DensityUtil.dpToPx(context, 115.0F), DensityUtil.dpToPx(context, 25.0F), bgLeft + DensityUtil.dpToPx(context, 105.0F), DensityUtil.dpToPx(context, 34.0F), paint);
                } else {
                    canvas.drawText(this.title, 5 + bgLeft, DensityUtil.dpToPx(context, 15.0F), paint);
                    canvas.drawText(this.value, 5 + bgLeft, DensityUtil.dpToPx(context, 30.0F), paint);
                }
            }
        }
    }

    /**
     * 触点在选择区域内
     * @param event 触摸事件
     * @param selectedXLeft 选中项下标
     * @return true, 如果触摸事件在选择区域内
     */
    public final boolean isValidTouch(MotionEvent event, int selectedXLeft) {
        // Returns true only if x lies within the callout span centred on the bar (before edge
        // clamping) and y is no lower than bottomOffset + 10. The heart rate at index
        // selectedXLeft must also be positive. An index at or beyond heartRates.size() throws
        // IndexOutOfBoundsException.
        float x = event.getX();
        float y = event.getY();
        float left = selectedX + barWidth / 2 - popupWidth / 2;
        float right = selectedX + barWidth / 2 + popupWidth / 2;
        return x >= left && x <= right && y <= bottomOffset + 10 && heartRates != null && heartRates.size() > 0
                && selectedXLeft >= 0 && heartRates.get(selectedXLeft) > 0;
    }

    /**
     * 就是选择要更新的选项
     * @param event 触摸事件
     */
    public final void selectByTouch(MotionEvent event) {
        float ex = event.getX();
        int childIdx = -1;
        // Each span is widened by half a bar width on both sides, which splits every gap evenly
        // between its neighbours. With barWidth 8, a bar at 30..38 accepts touches from 26 to 42.
        // The first match wins, and no match leaves -1.
        if (barRanges != null && barRanges.size() != 0) {
            for (int i = 0; i < barRanges.size(); i++) {
                childIdx = barRanges.keyAt(i);
                String rangeStr = barRanges.valueAt(i);
                String[] ranges = rangeStr.split("#");
                float left = Float.parseFloat(ranges[0]);
                float right = Float.parseFloat(ranges[1]);
                if (ex >= left - barWidth / 2 && ex <= right + barWidth / 2) {
                    break;
                } else {
                    childIdx = -1;
                }
            }
        }
        // No redraw is requested here, so the caller must invalidate.
        selectedIndex = childIdx;
        Logger.debug("CaloryChartView", "childIdx:" + selectedIndex);
        // barRanges.get looks up by key and valueAt by position. Both give the same bar because
        // the keys are 0..n-1.
        if (barRanges != null && barRanges.size() != 0 && selectedIndex != -1 && -1 != selectedIndex
                && !TextUtils.isEmpty(barRanges.get(selectedIndex))) {
            selectedX = Float.parseFloat(barRanges.valueAt(selectedIndex).split("#")[0]);
            selectedXEnd = Float.parseFloat(barRanges.valueAt(selectedIndex).split("#")[1]);
            // The pointer line now starts at the selected bar's top rather than the tallest bar's.
            maxCaloryValue = (float)(double)(calories.get(selectedIndex));
        }
    }

    public void getMaxHeartRate() {
        // Starts from 0, so an empty list sets maxHeartRate to 0.
        double max = 0;
        if (heartRates != null && heartRates.size() > 0) {
            for (int i = 0; i < heartRates.size(); i++) {
                if (max < heartRates.get(i)) {
                    max = heartRates.get(i);
                }
            }
        }
        maxHeartRate = (float)max;
    }

    /** 心率区间阈值 */
    public float[] heartRateThresholds;
}
