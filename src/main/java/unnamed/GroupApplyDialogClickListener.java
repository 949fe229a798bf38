/*
 * Handles the continue button of the join-request dialog. It reads the text typed into the dialog.
 * If that text is non-empty, it posts the text and the group ID to the activity's handler as
 * message 7, then closes the dialog.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.lorsarex.sports.R;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/**
 * 申请加入群对话框「继续」监听
 *
 */
final class GroupApplyDialogClickListener implements View.OnClickListener {

    /** 本监听对象依存的activity*/
    final GroupSearchResultBaseActivity activity;

    /** 本监听对象依存的对话框*/
    final CustomAlertDialogLight dialog;

    /** 申请加入的群ID*/
    final String text;

    GroupApplyDialogClickListener(GroupSearchResultBaseActivity activity, 
            CustomAlertDialogLight dialog, String str) {
        this.activity = activity;
        this.dialog = dialog;
        this.text = str;
    }

    @Override
    public final void onClick(View v) {

        String msg = dialog.getInputText();
        // An empty message shows the hint toast and leaves the dialog open, so the user can type a
        // message and try again.
        if (TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(activity,
                    R.string.group_apply_add_msg_tips);
            return;
        } else {
            // The order matters: case 7 of GroupSearchResultHandler reads index 0 as the group ID
            // and index 1 as the auth message.
            String[] objs = {text, msg};
            activity.handler.sendMessage(
                    activity.handler.obtainMessage(7, objs));
            dialog.dismiss();
        }
    }
}
