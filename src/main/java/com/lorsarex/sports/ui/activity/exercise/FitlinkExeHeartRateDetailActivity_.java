package com.lorsarex.sports.ui.activity.exercise;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.sport.ExerciseDataInDay;
import com.lorsarex.sports.model.sport.ExerciseDeviceMinData;

import java.util.ArrayList;
import java.util.List;

import unnamed.BackClickListener;
import unnamed.ExerciseBusiness;
import unnamed.HeartRateDetailIntentBuilder;
import unnamed.SportsBaseActivity;

/**
 * 手环一段运动（DEVICE_CODE，START_TIME 到 END_TIME）的心率曲线，以及最高、最低、平均心率.
 * FITLINK_DATA_IN_DAY 是这一天的合计数据，用于标题中的日期.
 */
public final class FitlinkExeHeartRateDetailActivity_ extends SportsBaseActivity {

    public static HeartRateDetailIntentBuilder intent(Context context) {
        return new HeartRateDetailIntentBuilder(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fitlink_heart_rate_detail);
        findViewById(R.id.btn_heart_rate_detail_back).setOnClickListener(new BackClickListener(this));

        String deviceCode = getIntent().getStringExtra("DEVICE_CODE");
        String startTime = getIntent().getStringExtra("START_TIME");
        String endTime = getIntent().getStringExtra("END_TIME");
        ExerciseDataInDay day = (ExerciseDataInDay) getIntent().getSerializableExtra("FITLINK_DATA_IN_DAY");

        TextView titleText = (TextView) findViewById(R.id.txt_heart_rate_detail_title);
        titleText.setText((day != null && day.date != null ? day.date + " " : "")
                + (startTime == null ? "" : startTime) + " - " + (endTime == null ? "" : endTime));

        List<ExerciseDeviceMinData> minutes = ExerciseBusiness.getInstance().dbManager
                .queryDeviceMinDataList(deviceCode, startTime, endTime);
        List<Integer> rates = new ArrayList<Integer>();
        if (minutes != null) {
            for (ExerciseDeviceMinData minute : minutes) {
                if (!TextUtils.isEmpty(minute.heartRate)) {
                    try {
                        int rate = Math.round(Float.parseFloat(minute.heartRate));
                        if (rate > 0) {
                            rates.add(rate);
                        }
                    } catch (NumberFormatException e) {
                        // 非数字的心率不计入
                    }
                }
            }
        }
        int max = 0, min = 0, sum = 0;
        for (int rate : rates) {
            max = Math.max(max, rate);
            min = min == 0 ? rate : Math.min(min, rate);
            sum += rate;
        }
        ((TextView) findViewById(R.id.txt_max_heart_rate)).setText(String.valueOf(max));
        ((TextView) findViewById(R.id.txt_min_heart_rate)).setText(String.valueOf(min));
        ((TextView) findViewById(R.id.txt_avg_heart_rate)).setText(rates.isEmpty() ? "0" : String.valueOf(sum / rates.size()));
        ((CurveView) findViewById(R.id.view_heart_rate_curve)).setRates(rates);
        findViewById(R.id.txt_heart_rate_empty).setVisibility(rates.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** 心率折线：纵轴从最低值以下 10 到最高值以上 10 */
    public static final class CurveView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private List<Integer> rates = new ArrayList<Integer>();

        public CurveView(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4.0F);
            paint.setColor(Color.rgb(230, 70, 70));
        }

        void setRates(List<Integer> rates) {
            this.rates = rates;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (rates.size() < 2) {
                return;
            }
            int max = 0, min = Integer.MAX_VALUE;
            for (int rate : rates) {
                max = Math.max(max, rate);
                min = Math.min(min, rate);
            }
            float low = min - 10, high = max + 10;
            float w = getWidth(), h = getHeight();
            Path path = new Path();
            for (int i = 0; i < rates.size(); i++) {
                float x = w * i / (rates.size() - 1);
                float y = h - h * (rates.get(i) - low) / (high - low);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, paint);
        }
    }
}
