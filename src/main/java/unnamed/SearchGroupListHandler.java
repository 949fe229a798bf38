package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.SearchGroup;
import com.lorsarex.sports.model.group.dto.SearchGroupByCityNameReq;
import com.lorsarex.sports.model.group.dto.SearchGroupByNameReq;
import com.lorsarex.sports.model.group.dto.SearchGroupByTagNameReq;
import com.lorsarex.sports.model.group.dto.SearchGroupReq;
import com.lorsarex.sports.ui.activity.group.GroupSearchResultActivity;

import java.util.ArrayList;

/**
 * 群搜索结果列表的消息处理：
 * 本地消息 0（arg1 起始记录，arg2 结束记录，obj 搜索词）按搜索类型（0 群名，1 城市，2 标签）发出搜索请求；
 * 事件 12 的状态 1（obj 为结果列表）显示结果，状态 2 提示失败。
 */
public final class SearchGroupListHandler extends Handler {

    final GroupSearchResultActivity activity;

    /** 当前请求是否为上拉加载的下一页（结果追加到列表后面）。 */
    private boolean loadingMore;

    public SearchGroupListHandler(GroupSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                search(msg.arg1, msg.arg2, msg.obj == null ? null : String.valueOf(msg.obj));
                break;
            case 1:
                activity.dismissLoadingDialog();
                GroupSearchResultActivity.getResultList(activity).onRefreshComplete();
                activity.showGroups((ArrayList<SearchGroup>) msg.obj, loadingMore ? "pullToRefreshFlag" : null);
                break;
            case 2:
                activity.dismissLoadingDialog();
                GroupSearchResultActivity.getResultList(activity).onRefreshComplete();
                ToastUtil.showToast(activity, R.string.group_search_failed);
                break;
            default:
                break;
        }
    }

    private void search(int startIndex, int endIndex, String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            GroupSearchResultActivity.getResultList(activity).onRefreshComplete();
            return;
        }
        if (!SportsBaseActivity.isNetworkConnected()) {
            GroupSearchResultActivity.getResultList(activity).onRefreshComplete();
            ToastUtil.showToast(activity, R.string.error_network);
            return;
        }
        SearchGroupReq req;
        switch (GroupSearchResultActivity.getSearchType(activity)) {
            case 1:
                SearchGroupByCityNameReq cityReq = new SearchGroupByCityNameReq();
                cityReq.city = keyword;
                req = cityReq;
                break;
            case 2:
                SearchGroupByTagNameReq tagReq = new SearchGroupByTagNameReq();
                tagReq.tagName = keyword;
                req = tagReq;
                break;
            default:
                SearchGroupByNameReq nameReq = new SearchGroupByNameReq();
                nameReq.groupName = keyword;
                req = nameReq;
                break;
        }
        // 没带分页参数（如改城市后重新搜索）时取第一页
        if (endIndex <= startIndex) {
            endIndex = startIndex + GroupSearchResultActivity.getPageSize(activity);
        }
        req.startIndex = startIndex;
        req.endIndex = endIndex;
        loadingMore = startIndex > 0;
        if (!loadingMore) {
            activity.showLoadingDialog(true, activity.getString(R.string.group_searching));
        }
        GroupSyncManager manager = GroupSearchResultActivity.getGroupManager(activity);
        manager.handler.sendMessage(manager.handler.obtainMessage(2, req));
    }
}
