package unnamed;

import android.os.Handler;

import com.lorsarex.sports.ui.activity.group.dynamics.GroupDynamicsCommentsActivity;

/**
 * 评论列表滚到底部：加载更早的评论（消息2，类型0 追加到列表）
 *
 */
public final class CommentsLoadMoreListener implements EndOfListListener {

    /** 本监听对象依存的activity*/
    final GroupDynamicsCommentsActivity activity;

    public CommentsLoadMoreListener(GroupDynamicsCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEndOfList() {
        // 正在刷新时不再加载更多
        if (GroupDynamicsCommentsActivity.getRefreshListView(activity).isRefreshing()) {
            return;
        }
        Handler handler = GroupDynamicsCommentsActivity.getHandler(activity);
        handler.sendMessage(handler.obtainMessage(2, 0, 0));
    }

}
