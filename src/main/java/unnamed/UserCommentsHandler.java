package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.user.UserCmt;
import com.lorsarex.sports.model.user.UserLite;
import com.lorsarex.sports.model.user.dto.UserCmdListResp;
import com.lorsarex.sports.ui.activity.group.UserCommentsActivity;

import java.util.ArrayList;

/**
 * 用户评论页面的消息处理：
 * 事件22的状态（0 评论成功，7 评论失败）和本页面自己的消息
 * （1 评论列表已取回，2 刷新列表，4 打开键盘，5 开始加载）。
 */
public final class UserCommentsHandler extends Handler {

    /** 本Handler依存的activity*/
    final UserCommentsActivity activity;

    public UserCommentsHandler(UserCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        // 评论成功：清空输入框，重新加载评论
        case 0:
            activity.dismissLoadingDialog();
            UserCommentsActivity.getCommentEdit(activity).setText("");
            UserCommentsActivity.refreshComments(activity);
            break;
        // 评论列表已取回
        case 1:
            activity.dismissLoadingDialog();
            UserCmdListResp resp = UserCommentsActivity.getCommentsResp(activity);
            if (resp == null) {
                ToastUtil.show(activity, R.string.comment_load_failed);
                break;
            }
            UserCommentAdapter adapter = UserCommentsActivity.getCommentAdapter(activity);
            adapter.comments = resp.cmtList != null ? resp.cmtList : new ArrayList<UserCmt>();
            adapter.commentUsers = resp.cmtUserList != null ? resp.cmtUserList : new ArrayList<UserLite>();
            adapter.notifyDataSetChanged();
            break;
        // 刷新评论列表
        case 2:
            UserCommentsActivity.refreshComments(activity);
            break;
        // 打开软键盘
        case 4:
            EditText edit = UserCommentsActivity.getCommentEdit(activity);
            edit.requestFocus();
            activity.showSoftInput2(edit);
            break;
        // 开始加载
        case 5:
            if (Logger.isDebugEnabled()) {
                Logger.debug(UserCommentsActivity.getLogTag(), "load comments");
            }
            activity.showLoadingDialog(true, null);
            break;
        // 评论失败：可以重新发送
        case 7:
            activity.dismissLoadingDialog();
            UserCommentsActivity.enableSendButton(activity, true);
            ToastUtil.show(activity, R.string.comment_send_failed);
            break;
        default:
            break;
        }
    }

}
