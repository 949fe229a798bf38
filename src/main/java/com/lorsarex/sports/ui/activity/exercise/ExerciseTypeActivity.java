package com.lorsarex.sports.ui.activity.exercise;

import android.os.Bundle;
import android.view.View;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.plan.DayPlan;

import unnamed.ExerciseServiceManager;
import unnamed.ExerciseTypeFinishListener;
import unnamed.PreferenceHelper;
import unnamed.SportsBaseActivity;

/**
 * 即时运动前选择运动类型：走（100）、跑（104）、骑车（106），然后进入运动界面.
 */
public class ExerciseTypeActivity extends SportsBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_exercise_type);
        findViewById(R.id.btn_exercise_type_back).setOnClickListener(new ExerciseTypeFinishListener(this));
        findViewById(R.id.layout_exercise_type_walk).setOnClickListener(this);
        findViewById(R.id.layout_exercise_type_run).setOnClickListener(this);
        findViewById(R.id.layout_exercise_type_bike).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String type;
        int id = v.getId();
        if (id == R.id.layout_exercise_type_run) {
            type = "104";
        } else if (id == R.id.layout_exercise_type_bike) {
            type = "106";
        } else {
            type = "100";
        }
        DayPlan dayPlan = new DayPlan();
        dayPlan.isImmediateType = true;
        dayPlan.execerciseType = type;
        dayPlan.execerciseName = ((android.widget.TextView) v.findViewById(R.id.txt_exercise_type_name)).getText().toString();
        // 新的即时运动从没有目标开始
        PreferenceHelper.getInstance();
        PreferenceHelper.putString(SportApplication.getCurrentUserId() + "_PRE_IMMEDIATE_GOAL", "");
        ExerciseServiceManager.getInstance().setDayPlan(dayPlan);
        ExerciseActivity_.intent(this).start();
        finish();
    }
}
