/*
 * Confirm-button listener for the group management dialog: it closes the dialog, then hands the
 * activity to GroupManageActivity.dissolveOrExitGroup.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.group.GroupManageActivity;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/**
 * 确认对话框的确定监听
 *
 */
public final class GroupManageDismissDialogListener implements View.OnClickListener {

    /** 本监听对象依存的activity*/
    final GroupManageActivity activity;

    /** 本监听对象依存的对话框*/
    final CustomAlertDialogLight dialog;

    public GroupManageDismissDialogListener(GroupManageActivity activity,
                                        CustomAlertDialogLight dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is dismissed first, so it is no longer showing while the dissolve-or-exit
        // step runs.
        dialog.dismiss();
        GroupManageActivity.dissolveOrExitGroup(activity);
    }
}
