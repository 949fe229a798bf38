package com.lorsarex.sports.ui.activity.settings.calibrate;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.widget.WheelNumberPicker;
import com.lorsarex.sports.widget.title.CustomTitleView;

import unnamed.StepLengthInputActivity;
import unnamed.StepLengthInputIntentBuilder;

/**
 * 步长输入页面 (AndroidAnnotations 风格的生成子类: 读取参数、绑定视图)
 */
public final class StepLengthInputActivity_ extends StepLengthInputActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isWalk = getIntent().getBooleanExtra(IS_WALK_EXTRA, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_step_length_input);
        titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        typeText = (TextView) findViewById(R.id.txt_step_length_type);
        lengthPicker = (WheelNumberPicker) findViewById(R.id.numberpicker_step_length);
        okButton = (Button) findViewById(R.id.btn_step_length_ok);
        afterViews();
    }

    public static StepLengthInputIntentBuilder intent(Context context) {
        return new StepLengthInputIntentBuilder(context);
    }
}
