/*
 * Pull-to-refresh listener for the message centre list. It refreshes the network section,
 * schedules code 0 on the page's handler and asks the data source to refresh messages.
 */
package unnamed;

import android.widget.ListView;

import com.lorsarex.sports.ui.activity.message.MsgCenterActivity;
import com.lorsarex.sports.widget.pulltorefresh.PullToRefreshBase;

public final class MsgCenterRefreshListener implements PullToRefreshListener<ListView> {

    /** 页面的引用. */
    final MsgCenterActivity activity;

    /**
     * 默认构造函数.
     *
     * @param messageActivity 消息中心页面的引用
     */
    public MsgCenterRefreshListener(final MsgCenterActivity messageActivity) {
        this.activity = messageActivity;
    }

    @Override
    public final void onRefresh(final PullToRefreshBase<ListView> refreshView) {
        MsgCenterActivity.accessRefreshNetworkSection(activity);
        // Code 0 is delayed by 500 ms rather than sent at once, and the refresh call below runs
        // without waiting for it.
        MsgCenterActivity.getHandler(activity).sendEmptyMessageDelayed(0,
                500L);
        MsgCenterActivity.getDataSource(activity).refreshMessages();
    }
}
