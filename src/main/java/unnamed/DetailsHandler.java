package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.GroupMsgCmt;
import com.lorsarex.sports.model.group.dto.GroupMsgCmtResp;
import com.lorsarex.sports.ui.activity.group.dynamics.GroupDynamicsDetailsActivity;

/**
 * 动态详情页的消息处理。
 * 事件 44：6 评论已发出（obj GroupMsgCmtResp），1 评论失败，4 动态已删除（obj 动态 ID），5 删除失败，
 * 7 评论已删除（obj GroupMsgCmtResp）。
 * 本地消息：2 回复某条评论（obj GroupMsgCmt），3 删除本条动态（obj 动态 ID）。
 */
public final class DetailsHandler extends Handler {

    final GroupDynamicsDetailsActivity activity;

    public DetailsHandler(GroupDynamicsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 6: {
                activity.dismissLoadingDialog();
                GroupMsgCmtResp resp = (GroupMsgCmtResp) msg.obj;
                EditText edit = GroupDynamicsDetailsActivity.getCommentEdit(activity);
                edit.setText("");
                if (resp != null) {
                    activity.updateComments(resp.dynamicsId, resp.cmtList, true);
                }
                break;
            }
            case 1:
                activity.dismissLoadingDialog();
                GroupDynamicsDetailsActivity.setSendButtonEnabled(activity, true);
                ToastUtil.showToast(activity, R.string.comment_send_failed);
                break;
            case 4:
                activity.dismissLoadingDialog();
                ToastUtil.showToast(activity, R.string.delete_success);
                activity.finish();
                break;
            case 5:
                activity.dismissLoadingDialog();
                ToastUtil.showToast(activity, R.string.delete_failed);
                break;
            case 7: {
                GroupMsgCmtResp resp = (GroupMsgCmtResp) msg.obj;
                if (resp != null) {
                    activity.updateComments(resp.dynamicsId, resp.cmtList, false);
                }
                break;
            }
            case 2:
                replyTo((GroupMsgCmt) msg.obj);
                break;
            case 3:
                if (msg.obj != null) {
                    activity.showLoadingDialog(activity.getString(R.string.group_dynamics_delete_waiting));
                    GroupDynamicsDetailsActivity.getRequestSender(activity).deleteGroupMessage(String.valueOf(msg.obj));
                }
                break;
            default:
                break;
        }
    }

    /** 在输入框里写上“@昵称 ”，滚到底并弹出键盘。 */
    private void replyTo(GroupMsgCmt comment) {
        if (comment == null) {
            return;
        }
        EditText edit = GroupDynamicsDetailsActivity.getCommentEdit(activity);
        String nick = comment.nickName == null ? "" : comment.nickName;
        edit.setText("@" + nick + " ");
        edit.setSelection(edit.getText().length());
        edit.requestFocus();
        GroupDynamicsDetailsActivity.getScrollView(activity).fullScroll(View.FOCUS_DOWN);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
    }
}
