/*
 * Closes the given alert dialog when its cancel button is clicked; nothing is written to the
 * owning goal dialog.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/** 取消按钮的监听函数。 */
final class DialogCancelListener implements View.OnClickListener {
    final ExerciseGoalDialog          owner;
    final CustomAlertDialogLight cAlertDialog;

    DialogCancelListener(ExerciseGoalDialog exerciseGoalDialog, CustomAlertDialogLight customAlertDialogLight) {
        owner = exerciseGoalDialog;
        cAlertDialog = customAlertDialogLight;
    }

    @Override
    public final void onClick(View v) {
        cAlertDialog.dismiss();
    }
}
