/*
 * Saves the exercise goal typed into the owning dialog. It reads the text into the goal, converts
 * kilometres to metres for goal type "2", stamps the start date, submits and stores the goal,
 * refreshes the manager and closes the dialog.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

import java.util.Date;

/** 保存按钮的监听函数。 */
final class ExerciseGoalSaveListener implements View.OnClickListener {
    final ExerciseGoalDialog          owner;
    final CustomAlertDialogLight cAlertDialog;

    ExerciseGoalSaveListener(ExerciseGoalDialog exerciseGoalDialog, CustomAlertDialogLight customAlertDialogLight) {
        owner = exerciseGoalDialog;
        cAlertDialog = customAlertDialogLight;
    }

    @Override
    public final void onClick(View v) {
        owner.goal.exerciseGoal = owner.goalInput.getText().toString();
        if (owner.goal.exerciseGoalType.equals("2") && !TextUtils.isEmpty(owner.goal.exerciseGoal)) {
            // type是公里 则把公里转成米,乘1000
            try {
                // Rounds to the nearest metre, so "2.5" becomes 2500 and "3.2" becomes 3200.
                int tempKM = (int) Math.round(Double.valueOf(owner.goal.exerciseGoal) * 1000);
                owner.goal.exerciseGoal = String.valueOf(tempKM);
            } catch (Exception e) {
                // If the input is not a number, "000" is appended to the text instead.
                owner.goal.exerciseGoal += "000";
                e.printStackTrace();
            }
        }
        // The start date is set on every save, so each save restarts the goal from the current
        // day.
        owner.goal.startDate = DateUtils.formatDate(new Date());// 设置每个目标的开始时间
        owner.submitGoal(owner.goal);
        owner.goalManager.saveGoal(owner.goal);// 更新运动目标
        owner.goalManager.refresh();
        cAlertDialog.dismiss();
    }
}
