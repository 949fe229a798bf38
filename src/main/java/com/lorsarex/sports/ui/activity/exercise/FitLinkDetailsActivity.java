package com.lorsarex.sports.ui.activity.exercise;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.sport.ExerciseDataInDay;
import com.lorsarex.sports.model.sport.SportMinData;
import com.lorsarex.sports.widget.exercise.CaloryChartView;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateUtils;
import unnamed.ExerciseBusiness;
import unnamed.FitLinkDetailsBackClickListener;
import unnamed.FitLinkDetailsCloseListener;
import unnamed.FitLinkDetailsHandler;
import unnamed.FitLinkDetailsTouchListener;
import unnamed.NumberFormatUtils;
import unnamed.SportsBaseActivity;

/**
 * 时间线上手环一天的数据：当天合计（步数、距离、热量）与按时段的热量柱状图（带心率点）；
 * 点选一段显示它的热量、时间与最高心率，再点一次打开这一段的心率详情.
 * 消息：0 返回，1 显示图表与设备，2 选中热量最高的一段.
 */
public class FitLinkDetailsActivity extends SportsBaseActivity {

    public TextView deviceText;
    /** 设备型号（device_type） */
    public String deviceType;

    private String date;
    private CaloryChartView chartView;
    private Handler handler;
    private ExerciseDataInDay dayData;
    private List<SportMinData> minDataList = new ArrayList<SportMinData>();
    private int selectedIndex = -1;
    private TextView stepsText;
    private TextView distanceText;
    private TextView caloriesText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fitlink_details);
        date = getIntent().getStringExtra("date");
        deviceType = getIntent().getStringExtra("device_type");
        handler = new FitLinkDetailsHandler(this);

        deviceText = (TextView) findViewById(R.id.txt_fitlink_device);
        stepsText = (TextView) findViewById(R.id.txt_steps);
        distanceText = (TextView) findViewById(R.id.txt_distance);
        caloriesText = (TextView) findViewById(R.id.txt_calory);
        findViewById(R.id.btn_fitlink_details_back).setOnClickListener(new FitLinkDetailsBackClickListener(this));
        findViewById(R.id.btn_fitlink_details_close).setOnClickListener(new FitLinkDetailsCloseListener(this));
        ((TextView) findViewById(R.id.txt_fitlink_details_date)).setText(date);

        chartView = (CaloryChartView) findViewById(R.id.view_calories_chart);
        chartView.setPlotAreaColor(getResources().getColor(R.color.global_color_white));
        chartView.setRectBgColor(getResources().getColor(R.color.orange));
        chartView.setBarBgColor(getResources().getColor(R.color.orange_light));
        chartView.setAxisColor(getResources().getColor(R.color.black_light));
        chartView.setPointerLineColor(getResources().getColor(R.color.line_gray_light));
        chartView.setOnTouchListener(new FitLinkDetailsTouchListener(this));
        chartView.setVisibility(View.INVISIBLE);

        loadData();
    }

    /** 读取这台设备当天的合计与分段数据 */
    private void loadData() {
        String userId = SportApplication.getCurrentUserId();
        if (!TextUtils.isEmpty(date)) {
            dayData = ExerciseBusiness.getInstance().getDayDataByType(userId, date, deviceType);
            // 分段数据只取这台设备的（设备码来自它当天的汇总数据）
            List<ExerciseDataInDay> deviceDays = ExerciseBusiness.getInstance().dbManager.queryDayDataList(userId, date, deviceType);
            List<SportMinData> list = ExerciseBusiness.getInstance().getMinDataList(userId, date, 1,
                    deviceDays == null || deviceDays.isEmpty() ? null : deviceDays.get(0).deviceCode);
            if (list != null) {
                minDataList = list;
            }
        }
        stepsText.setText(dayData == null ? "0" : String.valueOf(dayData.steps));
        distanceText.setText(dayData == null || TextUtils.isEmpty(dayData.distance) ? "0" : dayData.distance);
        caloriesText.setText(dayData == null || TextUtils.isEmpty(dayData.calories) ? "0"
                : NumberFormatUtils.formatCalories(dayData.calories));
        if (!minDataList.isEmpty()) {
            chartView.setData(minDataList);
            handler.sendEmptyMessage(1);
        }
    }

    /** 返回上一界面 */
    public final void goBack() {
        finish();
    }

    /** 淡入显示 */
    public final void playAlphaAnim(View view) {
        Animation animation = new AlphaAnimation(0.0F, 1.0F);
        animation.setDuration(300L);
        view.startAnimation(animation);
    }

    @Override
    public void onBackPressed() {
        handler.sendEmptyMessage(0);
    }

    public static CaloryChartView getChartView(FitLinkDetailsActivity a) {
        return a.chartView;
    }

    public static Handler getHandler(FitLinkDetailsActivity a) {
        return a.handler;
    }

    public static int getSelectedIndex(FitLinkDetailsActivity a) {
        return a.selectedIndex;
    }

    public static SportMinData getSportMinData(FitLinkDetailsActivity a, int index) {
        return index >= 0 && index < a.minDataList.size() ? a.minDataList.get(index) : null;
    }

    public static ExerciseDataInDay getDayData(FitLinkDetailsActivity a) {
        return a.dayData;
    }

    /**
     * 显示第 index 段的热量、时间段与最高心率.
     */
    public static void showChildData(FitLinkDetailsActivity a, int index) {
        SportMinData minData = getSportMinData(a, index);
        if (minData == null) {
            return;
        }
        a.selectedIndex = index;
        String calories = TextUtils.isEmpty(minData.calories) ? "0" : minData.calories;
        String calText = a.getString(R.string.fitlink_calories, NumberFormatUtils.formatCalories(calories));
        String timeRange = DateUtils.formatHourMinute(minData.startTime) + "-" + DateUtils.formatHourMinute(minData.endTime);
        String heartRateLabel = null;
        if (!TextUtils.isEmpty(minData.heartRate)) {
            int heartRate = Integer.parseInt(NumberFormatUtils.formatFloat(0, Float.parseFloat(minData.heartRate)));
            if (heartRate > 0) {
                heartRateLabel = a.getString(R.string.fitlink_highest_heart_rate, heartRate);
            }
        }
        a.chartView.setLabels(calText, timeRange, heartRateLabel);
        a.chartView.invalidate();
    }
}
