package com.lorsarex.sports.ui.activity.settings.calibrate;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.widget.title.CustomTitleView;

import unnamed.MessageCenter;
import unnamed.RunStepLengthClickListener;
import unnamed.SaveStepLengthClickListener;
import unnamed.SetStepLengthIntentBuilder;
import unnamed.StepLengthActivity;
import unnamed.StepLengthBackClickListener;
import unnamed.UserBusiness;
import unnamed.WalkStepLengthClickListener;

/**
 * 步长校准页面 (AndroidAnnotations 风格的生成子类: 绑定视图与监听).
 * 也是注册后个人资料的最后一步(FROM_INFORMATION_ACTIVITY), 保存时提交待提交的用户信息.
 */
public final class SetStepLengthMainActivity_ extends StepLengthActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_set_step_length_main);

        titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        walkLengthView = (TextView) findViewById(R.id.txt_step_length_walk);
        runLengthView = (TextView) findViewById(R.id.txt_step_length_run);
        saveButton = (Button) findViewById(R.id.btn_step_length_save);

        titleView.setTitleText(R.string.step_len_calc_title);
        titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
        titleView.setLeftImgButtonClickListener(new StepLengthBackClickListener(this));

        int[] lengths = UserBusiness.getStepLengths();
        labels = new SpannableString[]{label(lengths[0]), label(lengths[1])};
        walkLengthView.setText(labels[0]);
        runLengthView.setText(labels[1]);

        // RunStepLengthClickListener asks for the walking length (request code 1, WALK_TYPE) and
        // WalkStepLengthClickListener for the running length (code 2, RUN_TYPE): each row gets the
        // listener whose result it shows.
        findViewById(R.id.layout_step_length_walk).setOnClickListener(new RunStepLengthClickListener(this));
        findViewById(R.id.layout_step_length_run).setOnClickListener(new WalkStepLengthClickListener(this));
        saveButton.setOnClickListener(new SaveStepLengthClickListener(this));
        // 注册后的资料设置: 即使不改步长也要提交资料
        saveButton.setVisibility(getIntent().getBooleanExtra("FROM_INFORMATION_ACTIVITY", false)
                ? View.VISIBLE : View.GONE);

        // 保存结果(事件73)
        hasPendingSave = true;
        MessageCenter.register(73, handler);
    }

    private SpannableString label(int length) {
        if (length > 0) {
            return hasNonZeroValue(getString(R.string.step_len_value, String.valueOf(length)));
        }
        return new SpannableString(getString(R.string.step_len_not_set));
    }

    public static SetStepLengthIntentBuilder intent(Context context) {
        return new SetStepLengthIntentBuilder(context);
    }
}
