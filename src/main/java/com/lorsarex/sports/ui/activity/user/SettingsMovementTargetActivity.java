package com.lorsarex.sports.ui.activity.user;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.common.ExecWithErrorCode;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.model.user.UserHealthInfo;
import com.lorsarex.sports.widget.measuretape.MeasureTapeHorizontalScrollView;

import unnamed.Logger;
import unnamed.MessageCenter;
import unnamed.MovementTargetCloseListener;
import unnamed.MovementTargetHandler;
import unnamed.MovementTargetPickListener;
import unnamed.PreferenceHelper;
import unnamed.SportsBaseActivity;
import unnamed.SummaryUploader;
import unnamed.UserBusiness;

/**
 * 每日运动目标(步数, 目标类型 "1"): 刻度尺选择, 保存到用户信息并同步到服务器.
 * <p>
 * 同步结果由事件34送回(0 成功, 3 失败), 2 表示正在保存.
 */
public class SettingsMovementTargetActivity extends SportsBaseActivity {

    /** 目标类型: 步数 */
    private static final String GOAL_TYPE_STEPS = "1";
    /** 默认目标步数 */
    private static final int DEFAULT_TARGET = 8000;
    /** 刻度尺每格的步数 */
    private static final int TAPE_UNIT = 100;
    /** 最小目标步数 */
    private static final int MIN_TARGET = 1000;

    private final Handler handler = new MovementTargetHandler(this);

    private TextView targetText;

    private int target = DEFAULT_TARGET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_movement_target);
        findViewById(R.id.btn_title_back).setOnClickListener(new MovementTargetCloseListener(this));
        ((TextView) findViewById(R.id.txt_title)).setText(R.string.settings_target);
        TextView save = (TextView) findViewById(R.id.txt_title_right);
        save.setText(R.string.save);
        save.setVisibility(View.VISIBLE);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTarget();
            }
        });
        targetText = (TextView) findViewById(R.id.txt_movement_target_value);

        target = stepGoal(currentUser());
        updateTarget(this, target);

        MeasureTapeHorizontalScrollView tape = (MeasureTapeHorizontalScrollView) findViewById(R.id.measure_tape_target);
        tape.setUnit(TAPE_UNIT);
        tape.setOnScrollListener(new MovementTargetPickListener(this));
        tape.setScrollX(target);

        MessageCenter.register(34, handler);
    }

    @Override
    protected void onDestroy() {
        MessageCenter.unregister(34, handler);
        super.onDestroy();
    }

    /**
     * 用户的步数目标（目标类型为步数时），没有则为默认的8000步
     */
    public static int stepGoal(User user) {
        if (user != null && user.getUserHealthInfo() != null
                && GOAL_TYPE_STEPS.equals(user.getUserHealthInfo().getExerciseGoalType())
                && !TextUtils.isEmpty(user.getUserHealthInfo().getExerciseGoal())) {
            try {
                return Integer.parseInt(user.getUserHealthInfo().getExerciseGoal());
            } catch (NumberFormatException e) {
                return DEFAULT_TARGET;
            }
        }
        return DEFAULT_TARGET;
    }

    public final void showProgress(boolean cancelable, String text) {
        showLoadingDialog(cancelable, text);
    }

    public final void dismissProgress() {
        dismissLoadingDialog();
    }

    /**
     * 刻度尺选中的目标
     */
    public static void updateTarget(SettingsMovementTargetActivity activity, int value) {
        activity.target = Math.max(MIN_TARGET, value);
        activity.targetText.setText(activity.getString(R.string.settings_target_steps, activity.target));
    }

    /** 登录用户, 或本地的游客 */
    private static User currentUser() {
        if (SportApplication.isLoggedIn()) {
            return SportApplication.getCurrentUser();
        }
        try {
            return UserBusiness.getInstance().getCurrentUser();
        } catch (ExecWithErrorCode e) {
            Logger.logException("SettingsMovementTargetActivity", e);
            return null;
        }
    }

    private void saveTarget() {
        User user = currentUser();
        if (user == null) {
            finish();
            return;
        }
        if (user.userHealthInfo == null) {
            user.userHealthInfo = new UserHealthInfo();
        }
        user.userHealthInfo.setExerciseGoal(String.valueOf(target));
        user.userHealthInfo.setExerciseGoalType(GOAL_TYPE_STEPS);
        if (!SportApplication.isLoggedIn()) {
            // 游客: 只保存在本地, 注册时合并
            try {
                UserBusiness.getInstance().saveUser(user);
                PreferenceHelper.putBoolean("userinfo_has_offline", true);
                handler.sendEmptyMessage(0);
            } catch (ExecWithErrorCode e) {
                Logger.logException("SettingsMovementTargetActivity", e);
                handler.sendEmptyMessage(3);
            }
            return;
        }
        handler.sendEmptyMessage(2);
        SummaryUploader.getInstance().syncUserInfo();
    }
}
