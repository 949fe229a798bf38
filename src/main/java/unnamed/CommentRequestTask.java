package unnamed;

import com.lorsarex.sports.ui.activity.group.UserCommentsActivity;

/**
 * 用户评论的异步任务：0 发表评论，1 加载评论列表
 *
 */
public final class CommentRequestTask implements Runnable {

    /** 本任务依存的activity*/
    final UserCommentsActivity activity;

    /** 异步指令*/
    int mode;

    public CommentRequestTask(UserCommentsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    /**
     * Both steps block on the network; results come back through the activity's handler.
     */
    @Override
    public final void run() {
        switch (mode) {
        case 0:
            UserCommentsActivity.postComment(activity);
            break;
        case 1:
            UserCommentsActivity.loadComments(activity);
            break;
        default:
            break;
        }
    }

}
