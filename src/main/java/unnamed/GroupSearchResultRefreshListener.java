package unnamed;

import android.widget.ListView;

import com.lorsarex.sports.ui.activity.group.GroupSearchResultActivity;
import com.lorsarex.sports.widget.pulltorefresh.PullToRefreshBase;

/**
 * 搜索结果上拉：请求下一页（从上一页的结束处开始，结束处后移 10 条）。
 */
public final class GroupSearchResultRefreshListener implements PullToRefreshListener<ListView> {

    final GroupSearchResultActivity activity;

    public GroupSearchResultRefreshListener(GroupSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        GroupSearchResultActivity.setStartIndex(activity, GroupSearchResultActivity.getPageSize(activity));
        GroupSearchResultActivity.increasePageSize(activity);
        GroupSearchResultActivity.getHandler(activity).sendMessage(GroupSearchResultActivity.getHandler(activity)
                .obtainMessage(0, GroupSearchResultActivity.getStartIndex(activity),
                        GroupSearchResultActivity.getPageSize(activity),
                        GroupSearchResultActivity.getGroupName(activity)));
    }
}
