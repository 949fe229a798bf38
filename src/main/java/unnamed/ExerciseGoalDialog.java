package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.plan.MyExcerciseProgram;
import com.lorsarex.sports.model.plan.RecommendValue;
import com.lorsarex.sports.model.plan.dto.AddMyProgramReq;
import com.lorsarex.sports.widget.measuretape.CustomPlanTargetRuler;
import com.lorsarex.sports.widget.title.CustomTitleView;

import java.util.Calendar;
import java.util.Map;

/**
 * 自定目标的计划：选择计划类型（走路按步数、减肥按热量、跑步按距离），在标尺上选定每天的目标，然后开始计划.
 * 推荐值与提交结果在事件组 54：4/5 推荐值已保存，7 我的计划详情已更新，1 提交中，2 成功，0 失败.
 * 视图与参数由生成的子类 PlanTargetSettingActivity_ 绑定.
 */
public class ExerciseGoalDialog extends SportsBaseActivity implements View.OnClickListener, ValueChangeListener {

    /** 标尺最大值是推荐上限的倍数 */
    private static final float RULER_SCALE = 1.5F;

    public CustomTitleView titleView;
    public TextView walkText;
    public TextView loseWeightText;
    public TextView runText;
    public Drawable walkIcon;
    public Drawable walkSelectedIcon;
    public Drawable loseWeightIcon;
    public Drawable loseWeightSelectedIcon;
    public Drawable runIcon;
    public Drawable runSelectedIcon;
    public TextView descText;
    public TextView targetText;
    public TextView unitText;
    public CustomPlanTargetRuler targetRuler;
    public Button startButton;
    public PlanManager programController;
    public AddMyProgramReq programRequest;
    public String programId;
    /** 来源：1 我的计划列表 */
    public int pageSource;
    /** 当前标尺上的目标值（步、千卡或公里） */
    private float goalValue;

    public final Handler resultListener = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                case 5:
                case 7:
                    applyGoalType(programRequest.exerciseGoalType);
                    break;
                case 1:
                    showLoadingDialog(false, getString(R.string.plan_joining));
                    break;
                case 2:
                    dismissLoadingDialog();
                    ToastUtil.showToast(ExerciseGoalDialog.this, R.string.plan_join_done);
                    finish();
                    break;
                case 0:
                    dismissLoadingDialog();
                    ToastUtil.showToast(ExerciseGoalDialog.this, R.string.plan_join_failed);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mPlanTypeWalk) {
            applyGoalType("1");
        } else if (id == R.id.mPlanTypeLoseWeight) {
            applyGoalType("3");
        } else if (id == R.id.mPlanTypeRun) {
            applyGoalType("2");
        } else if (id == R.id.mPlanStart) {
            startPlan();
        }
    }

    /**
     * 选定计划类型：1 步数，2 距离，3 热量；按推荐值设置标尺.
     */
    final void applyGoalType(String type) {
        programRequest.exerciseGoalType = type;
        walkText.setCompoundDrawablesWithIntrinsicBounds(null, "1".equals(type) ? walkSelectedIcon : walkIcon, null, null);
        runText.setCompoundDrawablesWithIntrinsicBounds(null, "2".equals(type) ? runSelectedIcon : runIcon, null, null);
        loseWeightText.setCompoundDrawablesWithIntrinsicBounds(null, "3".equals(type) ? loseWeightSelectedIcon : loseWeightIcon, null, null);
        String key;
        if ("2".equals(type)) {
            key = "distance";
            unitText.setText(R.string.distance_unit);
            descText.setText(R.string.plan_target_desc_run);
        } else if ("3".equals(type)) {
            key = "calories";
            unitText.setText(R.string.plan_target_unit_kcal);
            descText.setText(R.string.plan_target_desc_lose_weight);
        } else {
            key = "steps";
            unitText.setText(R.string.plan_target_unit_steps);
            descText.setText(R.string.plan_target_desc_walk);
        }
        Map<String, RecommendValue> values = programController.programStore.getRecommendValues();
        RecommendValue recommend = values == null ? null : values.get(key);
        if (recommend == null || recommend.max <= 0) {
            if (values == null || values.isEmpty()) {
                // 还没有推荐值（从"我的计划"进入时只请求了计划详情）：请求后再设置标尺（4/5）
                programController.requestRecommend();
            }
            return;
        }
        float max = (float) recommend.max * RULER_SCALE;
        targetRuler.setmMaxValue(max);
        targetRuler.setmRecommendStartPercent((float) (recommend.min / max));
        targetRuler.setmRecommendStopPercent((float) (recommend.max / max));
        targetRuler.setmRecommendValuePercent((float) (recommend.value / max));
        targetRuler.setMyRecommendValuePercent((float) (recommend.value / max));
        targetRuler.setRefresh(true);
        targetRuler.invalidate();
    }

    /** 标尺每次重绘都会回调当前值 */
    @Override
    public void onValueChanged(float value) {
        String type = programRequest.exerciseGoalType;
        if ("2".equals(type)) {
            // 距离取到 0.1 公里
            goalValue = Math.round(value * 10.0F) / 10.0F;
            targetText.setText(String.valueOf(goalValue));
        } else if ("3".equals(type)) {
            goalValue = Math.round(value / 10.0F) * 10;
            targetText.setText(String.valueOf((int) goalValue));
        } else {
            goalValue = Math.round(value / 100.0F) * 100;
            targetText.setText(String.valueOf((int) goalValue));
        }
    }

    private void startPlan() {
        if (goalValue <= 0) {
            ToastUtil.showToast(this, R.string.home_plan_goal_non_zero);
            return;
        }
        if (programController.handler == null) {
            ToastUtil.showToast(this, R.string.server_error);
            return;
        }
        // 从"我的计划"进入时 programId 是我参加的计划的 id：按它所属的计划重新参加
        MyExcerciseProgram mine = pageSource == 1 ? programController.programStore.getMyProgramByServerId(programId) : null;
        programRequest.programID = mine != null && mine.programID != null ? mine.programID : programId;
        programRequest.startDate = DateUtils.format(Calendar.getInstance().getTime());
        // 距离目标以米为单位，与每日计划的目标一致
        programRequest.exerciseGoal = "2".equals(programRequest.exerciseGoalType)
                ? String.valueOf((int) (goalValue * 1000.0F)) : String.valueOf((int) goalValue);
        programRequest.pageSouce = pageSource == 0 ? 1 : pageSource;
        programController.addProgram(programRequest);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        MessageCenter.unregister(54, resultListener);
        super.onDestroy();
    }
}
