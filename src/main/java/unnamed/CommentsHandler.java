package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.GroupMsgCmt;
import com.lorsarex.sports.ui.activity.group.dynamics.GroupDynamicsCommentsActivity;

/**
 * 动态评论列表页面的消息处理：
 * 事件41的状态（0 评论成功，1 评论列表，7 删除成功，8 删除失败，9 列表失败，11 评论失败）
 * 和本页面自己的消息（2 加载评论 arg1=类型，4 打开键盘，5 开始加载，10 回复某条评论）。
 */
public final class CommentsHandler extends Handler {

    /** 本Handler依存的activity*/
    final GroupDynamicsCommentsActivity activity;

    public CommentsHandler(GroupDynamicsCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        EditText edit;
        switch (msg.what) {
        // 评论成功：清空输入框，重新加载评论
        case 0:
            activity.dismissLoadingDialog();
            GroupDynamicsCommentsActivity.getCommentEdit(activity).setText("");
            GroupDynamicsCommentsActivity.loadComments(activity, 1);
            break;
        // 评论列表返回
        case 1:
            GroupDynamicsCommentsActivity.handleCommentsResult(activity, msg);
            GroupDynamicsCommentsActivity.getRefreshListView(activity).onRefreshComplete();
            break;
        // 加载评论，arg1: 1 刷新，0 加载更多
        case 2:
            GroupDynamicsCommentsActivity.loadComments(activity, msg.arg1);
            break;
        // 打开软键盘
        case 4:
            edit = GroupDynamicsCommentsActivity.getCommentEdit(activity);
            edit.requestFocus();
            activity.showSoftInput2(edit);
            break;
        // 开始加载：没有网络时请求不会发出，收起刷新状态
        case 5:
            if (Logger.isDebugEnabled()) {
                Logger.debug(GroupDynamicsCommentsActivity.getLogTag(), "load comments");
            }
            if (!SportsBaseActivity.isNetworkConnected()) {
                GroupDynamicsCommentsActivity.getRefreshListView(activity).onRefreshComplete();
            }
            break;
        // 删除评论成功：重新加载评论
        case 7:
            ToastUtil.show(activity, R.string.delete_success);
            GroupDynamicsCommentsActivity.loadComments(activity, 1);
            break;
        // 删除评论失败
        case 8:
            ToastUtil.show(activity, R.string.delete_failed);
            break;
        // 评论列表加载失败
        case 9:
            GroupDynamicsCommentsActivity.getRefreshListView(activity).onRefreshComplete();
            ToastUtil.show(activity, R.string.comment_load_failed);
            break;
        // 回复某条评论
        case 10:
            if (msg.obj != null) {
                GroupMsgCmt comment = (GroupMsgCmt) msg.obj;
                edit = GroupDynamicsCommentsActivity.getCommentEdit(activity);
                edit.setText("@" + comment.nickName + " ");
                edit.setSelection(edit.getText().length());
                edit.requestFocus();
                activity.showSoftInput2(edit);
            }
            break;
        // 评论失败：可以重新发送
        case 11:
            activity.dismissLoadingDialog();
            GroupDynamicsCommentsActivity.setSendButtonEnabled(activity, true);
            ToastUtil.show(activity, R.string.comment_send_failed);
            break;
        default:
            break;
        }
    }

}
