/*
 * Runnable that carries out one action of the member home page, chosen by step: 0 sends a comment
 * and 2 loads comments, both through GroupMemberHomePageActivity. Any other step does nothing.
 */
package unnamed;

import com.lorsarex.sports.ui.activity.group.GroupMemberHomePageActivity;

/**
 * 异步处理类
 *
 */
public final class GroupMemberHomeRunnable implements Runnable {

    /** 本监听对象依存的activity*/
    final GroupMemberHomePageActivity activity;

    /** 异步指令*/
    int step;

    /**
     * 构造函数
     */
    public GroupMemberHomeRunnable(GroupMemberHomePageActivity activity, int step) {
        this.activity = activity;
        this.step = step;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        switch (step) {
        case 0:
            GroupMemberHomePageActivity.sendComment(activity);
            break;
        case 2:
            GroupMemberHomePageActivity.loadComments(activity);
            break;
        default:
            break;
        
        }
    }

}
