/*
 * Models one exercise item of one day in a weekly plan and turns its codes into display strings
 * and icons. Two coding schemes coexist. When execerciseType is empty, several getters pick a
 * result from exerciseGoalType (1 steps, 2 distance, 3 calories). Otherwise, or when the goal type
 * has no match, they fall through to type-based getters that switch on execerciseType codes such
 * as 104 and 106. The class is Serializable and Cloneable, and clone gives a shallow copy.
 */
package com.lorsarex.sports.model.plan;

import android.content.Context;
import android.text.TextUtils;

import com.lorsarex.sports.R;

import java.io.Serializable;

/**
 * Doctor's advice week patient execute day plan
 * 医嘱周计划中某天的执行计划
 */

public class DayPlan implements Serializable, Cloneable {
    private static final long serialVersionUID = 2415906851353628086L;

    /**
     * When passed through getNewPlanTypeGoalDesc, this code parses to 300 and lands on the default
     * branch.
     */
    public static final String EXERCISE_TYPE_NOT_PLAN = "300"; //不存在计划

    /**
     * 每天一次一项运动作为唯一标识
     */
    public String counterID;
    public int eIndex; //运动序号
    public int sIndex; //组内动作序号
    public int dIndex; //重复次数序号

    /**
     * 运动开始日期
     */
    public String exerciseSTime;

    /**
     * 运动执行结束日期
     */
    public String exerciseETime;

    /**
     * 项目exercise中对应的承载（例如：热身或拉伸等）
     */
    public int recordType;

    /**
     * 运动项目
     * 对应exercise表的exerciseName字段
     */
    public String execerciseName;
    /**
     * 运动类型
     * 对应exercise表的exerciseType字段，
     * 此字段为为区分 多运动项目
     */
    public String execerciseType;

    /**
     * 医嘱运动量类型
     */
    public int exerciseGoalType;

    /**
     * 医嘱运动量
     */
    public String exerciseGoal;

    /**
     * 运动上报记录
     */
    public ExerciseCompletion completion;


    /**
     * 运动项目是否已经执行完毕
     */
    public boolean isFinished;

    /**
     * 当前运动是否是立即执行运动项目
     */
    public boolean isImmediateType;

    /**
     * 运动执行了多长时间，如果是大于0这个值是已经执行并中断的
     */
    public float hasFinishTime;

    /**
     * 服务器后台DB对应的主键ID
     */
    public String programID;

    public boolean isDeviceRealtimeMode;


    /**
     * 获取运动目标类型
     *
     * @param context
     * @return
     */
    public String getExerciseGoalTypeDesc(Context context) {
        String exerciseGoalTypeDesc;
        // Maps goal types 1 to 5 to a unit label. Any other value, including 0 for an unset field,
        // falls back to the steps label, the same as case 1.
        switch (exerciseGoalType) {
            case 1:
                exerciseGoalTypeDesc = context.getResources().getString(R.string.exercise_goal_type_steps);
                break;
            case 2:
                exerciseGoalTypeDesc = context.getResources().getString(R.string.exercise_goal_type_m);
                break;
            case 3:
                exerciseGoalTypeDesc = context.getResources().getString(R.string.exercise_goal_type_calories);
                break;
            case 4:
                exerciseGoalTypeDesc = context.getResources().getString(R.string.exercise_goal_type_min);
                break;
            case 5:
                exerciseGoalTypeDesc = context.getResources().getString(R.string.exercise_goal_type_number);
                break;
            default:
                exerciseGoalTypeDesc = context.getResources().getString(R.string.exercise_goal_type_steps);
                break;
        }

        return exerciseGoalTypeDesc;
    }


    /**
     * 获取运动名称描述
     *
     * @param context
     * @return
     */
    public String getExerciseTypeDesc(Context context) {
        // On the legacy path with no execerciseType, goal type 1, 2 or 3 picks a name directly.
        // Any other goal type drops through to the type-based lookup, which treats the empty type
        // as 100.
        if (TextUtils.isEmpty(execerciseType)) {   //为空时分别定位
            switch (Integer.valueOf(exerciseGoalType)) {
                case 1:
                    return context.getResources().getString(R.string.exercise_goal_type_walking);
                case 2:
                    return context.getResources().getString(R.string.sport_type_run);
                case 3:
                    return context.getResources().getString(R.string.target_consume_calory);
                default:
                    break;
            }
        }
        // Reached when execerciseType is set or the goal type is not 1 to 3.
        return getNewPlanTypeGoalDesc(context);
    }

    public String getExerciseGoalDescForFittaskMeasureView(Context context) {
        // Same two-step selection as getExerciseTypeDesc, but it returns the sport_steps,
        // sport_miles and sport_calories labels instead.
        if (TextUtils.isEmpty(execerciseType)) {    //为空时分别定位
            switch (Integer.valueOf(exerciseGoalType)) {
                case 1:
                    return context.getResources().getString(R.string.sport_steps);
                case 2:
                    return context.getResources().getString(R.string.sport_miles);
                case 3:
                    return context.getResources().getString(R.string.sport_calories);
                default:
                    break;
            }
        }
        return getNewPlanTypeGoalDesc(context);
    }

    /**
     * 如果新版本数据类型定义不为空时
     *
     * @param context
     * @return
     */
    public String getNewPlanTypeGoalDesc(Context context) {
        String respDesc;
        int execType;
        // Integer.valueOf throws NumberFormatException if execerciseType is not a decimal integer,
        // for example "run"; a null or empty value becomes 100 instead.
        if (!TextUtils.isEmpty(execerciseType)) {
            execType = Integer.valueOf(execerciseType);
        } else {
            execType = 100;
        }
        // Codes 100 and 101 share one label, as do 102 and 104. Unlisted codes, such as the 300
        // sentinel, get the stopgo string.
        switch (execType) {
            case 100:
                respDesc = context.getResources().getString(R.string.go);
                break;
            case 101:
                respDesc = context.getResources().getString(R.string.go);
                break;
            case 102:
                respDesc = context.getResources().getString(R.string.sport_type_run);
                break;
            case 104:
                respDesc = context.getResources().getString(R.string.sport_type_run);
                break;
            case 106:
                respDesc = context.getResources().getString(R.string.bike);
                break;
            case 107:
                respDesc = context.getResources().getString(R.string.motor);
                break;
            default:
                respDesc = context.getResources().getString(R.string.stopgo);
                break;
        }

        return respDesc;
    }


    /**
     * 获取运动目标图标描述
     *
     * @return
     */
    public int getExerciseGoalIconForFittaskMeasureView() {
        // Icon choice mirrors the text getters: goal types 1 to 3 select the step, distance or
        // calorie icon only when execerciseType is empty.
        if (TextUtils.isEmpty(execerciseType)) {    //为空时分别定位
            switch (Integer.valueOf(exerciseGoalType)) {
                case 1:
                    return R.drawable.ic_exe_goal_type_step;
                case 2:
                    return R.drawable.ic_exe_goal_type_distance;
                case 3:
                    return R.drawable.ic_exe_goal_type_calory;
                default:
                    break;
            }
        }

        return getNewPlanTypeGoalIcon();
    }

    /**
     * 获取按钮图标资源
     *
     * @return
     */
    private int getNewPlanTypeGoalIcon() {
        // This default icon is kept for every code except 106 and 104, including the 100 used when
        // the type is empty.
        int tmpSrc = R.drawable.ic_exercise_goal_going;
        // 运动类型为空时按步行处理
        int execType = !TextUtils.isEmpty(execerciseType) ? Integer.valueOf(execerciseType) : 100;
        switch (execType) {
            case 106:
                tmpSrc = R.drawable.ic_exercise_goal_bike;
                break;
            case 104:
                tmpSrc = R.drawable.ic_exercise_goal_jogging;
                break;
            default:
                break;
        }

        return tmpSrc;
    }

    /**
     * 获取运动目标完成的描述
     *
     * @return
     */
    public String getExerciseGoalFinishedDescForFittaskMeasureView(Context context) {
        String desc;
        // Only the empty-type path gives separate step and calorie wording. Goal type 2, any other
        // goal type and every set execerciseType share the generic exercise-finished string.
        if (TextUtils.isEmpty(execerciseType)) {    //为空时分别定位
            switch (Integer.valueOf(exerciseGoalType)) {
                case 1:
                    desc = context.getResources().getString(R.string.home_fit_task_finished_step);
                    break;
                case 2:
                    desc = context.getResources().getString(R.string.home_fit_task_finished_exercise);
                    break;
                case 3:
                    desc = context.getResources().getString(R.string.home_fit_task_finished_calory);
                    break;
                default:
                    desc = context.getResources().getString(R.string.home_fit_task_finished_exercise);
                    break;
            }
        } else {    //不为空时按新版本逻辑
            desc = context.getResources().getString(R.string.home_fit_task_finished_exercise);
        }

        return desc;
    }


    @Override
    public String toString() {
        // Debug text listing the indices, name, type and goal; it leaves out counterID, dates,
        // completion and flags.
        return "eIndex = " + eIndex + ",sIndex = " + sIndex + ",dIndex = " +
                dIndex + ",execerciseName=" + execerciseName + ",execerciseType=" + execerciseType
                + ",exerciseGoal=" + exerciseGoal + ",exerciseGoalType=" + exerciseGoalType;
    }

    @Override
    public Object clone() {
        Object object = null;
        try {
            // super.clone copies fields shallowly, so the clone shares the same ExerciseCompletion
            // object and strings. If the copy throws, the method returns null.
            object = super.clone();

        } catch (Exception e) {
        }
        return object;
    }
}
