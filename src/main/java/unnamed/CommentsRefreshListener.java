package unnamed;

import android.os.Handler;
import android.widget.ListView;

import com.lorsarex.sports.ui.activity.group.dynamics.GroupDynamicsCommentsActivity;
import com.lorsarex.sports.widget.pulltorefresh.PullToRefreshBase;

/**
 * 下拉刷新评论列表：重新加载最新的评论（消息2，类型1 替换列表）
 *
 */
public final class CommentsRefreshListener implements PullToRefreshListener<ListView> {

    /** 本监听对象依存的activity*/
    final GroupDynamicsCommentsActivity activity;

    public CommentsRefreshListener(GroupDynamicsCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
        Handler handler = GroupDynamicsCommentsActivity.getHandler(activity);
        handler.sendMessage(handler.obtainMessage(2, 1, 1));
    }

}
