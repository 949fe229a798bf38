/*
 * Draws a speed line chart through SpeedChartRenderer and marks the highest speed and its time.
 * The constructors do not configure the renderer. setSpeedData and setTimeLabels fill the series,
 * labels and maximum. initChart must run after them, because it reads those fields to set the
 * labels and the axis range. Both setters append without clearing and maxSpeed is never reset, so
 * repeated calls accumulate.
 */
package com.lorsarex.sports.widget.exercise;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.sport.dto.SportRecordMin;

import java.util.LinkedList;
import java.util.List;

import org.xclcharts.renderer.XEnum$DotStyle;

import unnamed.BaseChartView;
import unnamed.LineSeries;
import unnamed.Logger;
import unnamed.DensityUtil;
import unnamed.SpeedChartRenderer;

/** 
 * 绘制速度图
 */
public class SpeedLineChartView extends BaseChartView {

    private String tag = SpeedLineChartView.class.getSimpleName();
    private SpeedChartRenderer chart = new SpeedChartRenderer();
    private double maxSpeed = 0;
    private LinkedList<String> timeLabels = new LinkedList<String>();
    private LinkedList<LineSeries> dataSeries = new LinkedList<LineSeries>();

    public SpeedLineChartView(Context context) {
        super(context);
    }

    public SpeedLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedLineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        chart.setChartSize(w, h);
    }

    public final void initChart() {
        try {
            // 设置标题背景
            Bitmap titleBg = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg_chart_speed);
            chart.titleBackground = titleBg;
            // 内边距
            int left = DensityUtil.dpToPx(getContext(), 35.0F);
            int top = DensityUtil.dpToPx(getContext(), 60.0F);
            int right = DensityUtil.dpToPx(getContext(), 35.0F);
            int bottom = DensityUtil.dpToPx(getContext(), 20.0F);
            chart.setPadding(left, top, right, bottom);
            // 分类的行为标签
            if (timeLabels != null && timeLabels.size() != 0) {
                chart.categoryAxis.setLabels(timeLabels);
            } else {
                Logger.error("SpeedLineChart", " Categories can not be null");
            }

            // 速度数据
            chart.setDataSeries(dataSeries);
            // Adds 50% headroom above the highest speed: a maximum of 6.0 gives an axis top of
            // 9.0.
            chart.dataAxis.maxValue = maxSpeed * 1.5;
            chart.dataAxis.step = 10;
            chart.getAxisOptions().visible = false;
            chart.getAxisOptions().labelsVisible = false;
        }
        catch (Exception e) {
            Log.e(tag, e.toString());
        }

    }

    public final void setSpeedData(List<SportRecordMin> list) {
        String maxTime = "";

        LinkedList<Double> linePoins = new LinkedList<Double>();
        // The strict comparison keeps the first time of a tied maximum. maxTime stays "" when no
        // entry beats the stored maximum, including one kept from an earlier call.
        for (SportRecordMin s : list) {
            double speed = s.speed;
            linePoins.add(speed);
            if (speed > maxSpeed) {
                maxSpeed = speed;
                maxTime = s.time;
                Logger.debug(tag, " Maxspeed = " + speed + ", time = " + s.time);
            }
            Logger.debug(tag, "speed = " + speed);
        }
        // The renderer receives the maximum multiplied by 3.6, so 5.0 becomes 18.0.
        chart.maxSpeed = maxSpeed * 3.6;
        chart.maxSpeedTime = maxTime;

        int speedColor = Color.parseColor("#f65201");
        LineSeries dataSeriel = new LineSeries("speed", linePoins, speedColor);
        dataSeriel.labelVisible = false;
        dataSeriel.setDotStyle(XEnum$DotStyle.HIDE);
        dataSeries.add(dataSeriel);
    }

    public final void setTimeLabels(List<SportRecordMin> list) {
        // Labels are appended in list order. Passing the same list given to setSpeedData keeps
        // labels and points aligned one to one.
        for (SportRecordMin data : list) {
            timeLabels.add(data.time);
        }
    }

    @Override
    public final void render(Canvas canvas) {
        try {
            chart.render(canvas);
        }
        catch (Exception e) {
            // Drawing errors are logged and not rethrown.
            Logger.error(tag, e.toString());
        }
    }

}
