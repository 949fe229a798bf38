package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.group.HotGroup;
import com.lorsarex.sports.model.group.SearchGroup;
import com.lorsarex.sports.ui.activity.group.GroupSearchDetailsActivity;
import com.lorsarex.sports.ui.activity.home.GroupMainFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动圈 tab 的右页“热门运动圈”：同步热门群（事件 42）后列出 SportApplication.hotGroups；
 * 点行或加入按钮打开群详情页，在那里加入或申请。
 */
public final class HotGroupsPage implements AdapterView.OnItemClickListener {

    /** 本地消息：延时发起热门群同步（与事件 42 的状态 0/1/2 及加入按钮的 3/6 不冲突）。 */
    private static final int MSG_REFRESH = 10;

    final GroupMainFragment fragment;
    private final SearchGroupAdapter adapter;
    private final TextView emptyText;
    private final Handler handler;

    public HotGroupsPage(GroupMainFragment fragment, View page) {
        this.fragment = fragment;
        ListView listView = (ListView) page.findViewById(R.id.list_hot_groups);
        emptyText = (TextView) page.findViewById(R.id.txt_hot_group_empty);
        handler = new EventHandler(this);
        adapter = new SearchGroupAdapter(fragment.getActivity(), handler);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        MessageCenter.register(42, handler);
        showHotGroups();
    }

    /** 延时 ms 毫秒后向服务器同步热门群。 */
    public void refreshDelayed(long ms) {
        handler.removeMessages(MSG_REFRESH);
        handler.sendEmptyMessageDelayed(MSG_REFRESH, ms);
    }

    public void release() {
        handler.removeMessages(MSG_REFRESH);
        MessageCenter.unregister(42, handler);
    }

    void showHotGroups() {
        ArrayList<SearchGroup> items = new ArrayList<SearchGroup>();
        List<HotGroup> hotGroups = SportApplication.getInstance().hotGroups;
        if (hotGroups != null) {
            for (HotGroup hot : hotGroups) {
                SearchGroup item = new SearchGroup();
                item.group = hot.group;
                item.gAuth = hot.gAuth;
                item.userExList = hot.userExList;
                item.userNum = hot.userNum;
                item.joinStatus = hot.joinStatus;
                items.add(item);
            }
        }
        adapter.items = items;
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    void openDetails(SearchGroup item) {
        Intent intent = new Intent(fragment.getActivity(), GroupSearchDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("group_info", item);
        intent.putExtras(bundle);
        fragment.startActivity(intent);
    }

    void openDetails(String groupId) {
        for (SearchGroup item : adapter.items) {
            if (item.group != null && groupId.equals(item.group.groupID)) {
                openDetails(item);
                return;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openDetails(adapter.items.get(position));
    }

    static final class EventHandler extends Handler {

        final HotGroupsPage page;

        EventHandler(HotGroupsPage page) {
            this.page = page;
        }

        @Override
        public void handleMessage(Message msg) {
            if (page.fragment.getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case MSG_REFRESH:
                    GroupSyncManager manager = GroupSyncManager.getInstance();
                    if (manager.handler != null) {
                        manager.sendRefreshMessage();
                    }
                    break;
                case 1:
                    page.showHotGroups();
                    break;
                case 2:
                    ToastUtil.showToast(page.fragment.getActivity(), R.string.group_hot_group_failed);
                    break;
                case 3:
                case 6:
                    if (msg.obj != null) {
                        page.openDetails(String.valueOf(msg.obj));
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
