/*
 * Shows heart-rate values as one red line through a ChartRenderer and hands it the zone bounds.
 * The constructors configure the renderer once and give it the categories and dataSeries lists.
 * setData clears and refills those same list objects and resets the axis maximum. render passes
 * drawing to the renderer and logs any exception instead of propagating it.
 */
package com.lorsarex.sports.widget.exercise;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

import org.xclcharts.renderer.XEnum$DotStyle;

import unnamed.BaseChartView;
import unnamed.ChartRenderer;
import unnamed.ChartSeries;
import unnamed.DensityUtil;

/** 
 * 心率区间图
 */
public class HeartRateAreaView extends BaseChartView {

    private String tag = "HeartRateAreaView";
    public ChartRenderer chart = new ChartRenderer();

    public LinkedList<String> categories = new LinkedList<String>();
    public LinkedList<ChartSeries> dataSeries = new LinkedList<ChartSeries>();

    public HeartRateAreaView(Context context) {
        super(context);
        initChart();
    }

    public HeartRateAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChart();
    }

    public HeartRateAreaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initChart();
    }

    private void initChart() {

        try {
            // The padding array is in left, top, right, bottom order, matching the argument order
            // of setPadding.
            int[] pspadding = getBarLnDefaultSpadding();
            chart.setPadding(pspadding[0], pspadding[1], pspadding[2], pspadding[3]);
            // 类别
            if (categories != null) {
                chart.categoryAxis.setLabels(categories);
            }
            // 数据
            chart.setDataSeries(dataSeries);
            // Starting axis range; setData replaces maxValue with the largest data value.
            chart.dataAxis.maxValue = 100;
            chart.dataAxis.step = 1;
            // 设置y轴
            chart.getAxisOptions().visible = true;
            // 提示
            chart.tooltipEnabled = false;
            chart.highlightEnabled = false;
        }
        catch (Exception e) {
            e.printStackTrace();
            Log.e(tag, e.toString());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        chart.setChartSize(w, h);
    }

    @Override
    protected int[] getBarLnDefaultSpadding() {
        // 1dp on the left, top and right sides and 2dp at the bottom.
        int[] ret = new int[4];
        int left = DensityUtil.dpToPx(getContext(), 1.0F);
        int right = DensityUtil.dpToPx(getContext(), 1.0F);
        int top = DensityUtil.dpToPx(getContext(), 1.0F);
        int bottom = DensityUtil.dpToPx(getContext(), 2.0F);
        ret[0] = left;
        ret[1] = top;
        ret[2] = right;
        ret[3] = bottom;
        return ret;
    }

    /**
     * 设置心率区间数据，需要数据点数据集合，和区间集合
     * @param dataSeries 画点数据
     * @param heartRates 区间数据
     */
    public final void setData(List<Double> dataSeries, float[] heartRates) {
        this.dataSeries.clear();
        categories.clear();
        List<Double> linePoins = new LinkedList<Double>();
        double max = 0;
        // Each value becomes both a point and its own category label. max starts at 0, so empty or
        // all-negative input sets the axis top to 0. Input 88.0, 120.0, 104.0 gives labels "88.0",
        // "120.0", "104.0" and a maximum of 120.
        for (Double s : dataSeries) {
            linePoins.add(s);
            categories.add(String.valueOf(s));
            max = max < s ? s : max;
        }
        chart.dataAxis.maxValue = max;
        ChartSeries dataSeriel = new ChartSeries("", linePoins, Color.parseColor("#ff0000"));
        dataSeriel.setDotStyle(XEnum$DotStyle.HIDE);
        // No redraw is requested here, so the caller must invalidate.
        this.dataSeries.add(dataSeriel);
        this.chart.heartRateZones = heartRates;
    }

    @Override
    public final void render(Canvas canvas) {
        try {
            chart.render(canvas);
        }
        catch (Exception e) {
            Log.e(tag, e.toString());
        }
    }

}
