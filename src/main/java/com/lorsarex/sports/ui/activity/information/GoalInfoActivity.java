package com.lorsarex.sports.ui.activity.information;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.common.ExecWithErrorCode;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.model.user.UserHealthInfo;
import com.lorsarex.sports.ui.activity.user.SettingsMovementTargetActivity;
import com.lorsarex.sports.widget.measuretape.MeasureTapeHorizontalScrollView;

import unnamed.GoalInfoFinishListener;
import unnamed.GoalInfoHandler;
import unnamed.GoalValueListener;
import unnamed.Logger;
import unnamed.MessageCenter;
import unnamed.PreferenceHelper;
import unnamed.SportsBaseActivity;
import unnamed.SummaryUploader;
import unnamed.ToastUtil;
import unnamed.UserBusiness;

/**
 * 个人资料中的运动目标(每日步数): 刻度尺选择后提交到服务器.
 * <p>
 * 结果由事件6送回 GoalInfoHandler: 6 已保存, 4 失败; 9 正在保存.
 */
public class GoalInfoActivity extends SportsBaseActivity {

    private static final String GOAL_TYPE_STEPS = "1";
    private static final int DEFAULT_GOAL = 8000;
    private static final int TAPE_UNIT = 100;

    private final Handler handler = new GoalInfoHandler(this);

    private TextView valueText;

    private int currentValue = DEFAULT_GOAL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goal_info);
        findViewById(R.id.btn_title_back).setOnClickListener(new GoalInfoFinishListener(this));
        ((TextView) findViewById(R.id.txt_title)).setText(R.string.settings_target);
        TextView save = (TextView) findViewById(R.id.txt_title_right);
        save.setText(R.string.save);
        save.setVisibility(View.VISIBLE);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveGoal();
            }
        });
        valueText = (TextView) findViewById(R.id.txt_goal_info_value);

        setCurrentValue(this, SettingsMovementTargetActivity.stepGoal(SportApplication.getCurrentUser()));

        MeasureTapeHorizontalScrollView tape = (MeasureTapeHorizontalScrollView) findViewById(R.id.measure_tape_goal);
        tape.setUnit(TAPE_UNIT);
        tape.setOnScrollListener(new GoalValueListener(this));
        tape.setScrollX(currentValue);

        MessageCenter.register(6, handler);
    }

    @Override
    protected void onDestroy() {
        MessageCenter.unregister(6, handler);
        super.onDestroy();
    }

    public static void setCurrentValue(GoalInfoActivity activity, int value) {
        activity.currentValue = value;
        activity.valueText.setText(activity.getString(R.string.settings_target_steps, value));
    }

    public static void showSaveSuccess(GoalInfoActivity activity) {
        ToastUtil.show(activity, R.string.save_success);
        activity.finish();
    }

    private void saveGoal() {
        User user;
        try {
            user = SportApplication.isLoggedIn() ? SportApplication.getCurrentUser().clone()
                    : UserBusiness.getInstance().getCurrentUser();
        } catch (ExecWithErrorCode e) {
            Logger.logException("GoalInfoActivity", e);
            user = null;
        }
        if (user == null) {
            finish();
            return;
        }
        if (user.userHealthInfo == null) {
            user.userHealthInfo = new UserHealthInfo();
        }
        user.userHealthInfo.setExerciseGoal(String.valueOf(currentValue));
        user.userHealthInfo.setExerciseGoalType(GOAL_TYPE_STEPS);
        if (!SportApplication.isLoggedIn()) {
            try {
                UserBusiness.getInstance().saveUser(user);
                PreferenceHelper.putBoolean("userinfo_has_offline", true);
                handler.sendEmptyMessage(5);
            } catch (ExecWithErrorCode e) {
                handler.sendEmptyMessage(4);
            }
            return;
        }
        handler.sendEmptyMessage(9);
        Handler sync = SummaryUploader.getInstance().handler;
        if (sync == null) {
            handler.sendEmptyMessage(4);
            return;
        }
        sync.sendMessage(sync.obtainMessage(7, user));
    }
}
