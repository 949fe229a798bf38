package unnamed;

import android.view.View;

import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

import com.lorsarex.sports.ui.activity.exercise.ExerciseDetailsActivity;

/**
 * "没有心率数据"提示的确定按钮：关闭对话框.
 */
public final class DialogPositiveClickListener implements View.OnClickListener {

    final ExerciseDetailsActivity activity;
    final CustomAlertDialogLight dialog;

    public DialogPositiveClickListener(ExerciseDetailsActivity activity, CustomAlertDialogLight dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
