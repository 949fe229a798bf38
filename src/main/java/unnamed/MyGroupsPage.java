package unnamed;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.group.GroupUser;
import com.lorsarex.sports.ui.activity.group.NationalRankingActivity;
import com.lorsarex.sports.ui.activity.home.GroupMainFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 运动圈 tab 的左页“我的运动圈”：从数据库异步读出我的群（token 0）和我的全国排名（token 1），
 * 事件 10（我的群同步）成功后重读。点“全国排名”行打开全国排名页。
 */
public final class MyGroupsPage implements View.OnClickListener {

    static final String TAG = MyGroupsPage.class.getSimpleName();

    final GroupMainFragment fragment;
    private final ListView listView;
    private final View emptyLayout;
    private final TextView emptyText;
    private final TextView rankText;
    private final MyGroupListAdapter adapter;
    private final QueryHandler queryHandler;
    private final Handler eventHandler;

    public MyGroupsPage(GroupMainFragment fragment, View page) {
        this.fragment = fragment;
        listView = (ListView) page.findViewById(R.id.list_my_groups);
        emptyLayout = page.findViewById(R.id.layout_group_empty);
        emptyText = (TextView) page.findViewById(R.id.txt_group_empty);
        rankText = (TextView) page.findViewById(R.id.txt_my_national_rank);
        page.findViewById(R.id.layout_my_national_rank).setOnClickListener(this);
        adapter = new MyGroupListAdapter(fragment.getActivity());
        adapter.groupUserHeads = new HashMap<String, HashMap<String, String>>();
        listView.setAdapter(adapter);
        ContentResolver resolver = fragment.getActivity().getContentResolver();
        queryHandler = new QueryHandler(this, resolver);
        eventHandler = new EventHandler(this);
        MessageCenter.register(10, eventHandler);
    }

    /** 从数据库重读我的群与我的全国排名。 */
    public void refresh() {
        if (TextUtils.isEmpty(SportApplication.getCurrentUserId())) {
            adapter.changeCursor(null);
            rankText.setText(R.string.group_my_national_rank_none);
            emptyText.setText(R.string.error_need_login);
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            return;
        }
        adapter.groupUserHeads = loadMemberHeads();
        GroupSyncManager.queryMyGroups(queryHandler);
        GroupSyncManager.queryNationalRanking(queryHandler);
    }

    /** 向服务器同步我的群和全国排名（核心服务绑定前不发）。 */
    public void sync() {
        GroupSyncManager manager = GroupSyncManager.getInstance();
        if (manager.handler != null && !TextUtils.isEmpty(SportApplication.getCurrentUserId())) {
            manager.sendFlushMessage();
            manager.sendSyncMessage();
        }
    }

    public void release() {
        MessageCenter.unregister(10, eventHandler);
        adapter.changeCursor(null);
    }

    /** 每个群的成员头像：群 ID → (用户 ID → 头像 URL)，给没有群图片的群拼头像用。 */
    private HashMap<String, HashMap<String, String>> loadMemberHeads() {
        HashMap<String, HashMap<String, String>> heads = new HashMap<String, HashMap<String, String>>();
        GroupSyncManager manager = GroupSyncManager.getInstance();
        ArrayList<String> groupIds = manager.getGroupIdList();
        if (groupIds == null) {
            return heads;
        }
        for (String groupId : groupIds) {
            HashMap<String, String> map = new HashMap<String, String>();
            ArrayList<GroupUser> users = manager.getGroupUsers(groupId);
            if (users != null) {
                for (GroupUser user : users) {
                    if (user.userEX != null && !TextUtils.isEmpty(user.userEX.getHeadPicUrl())) {
                        map.put(user.userID, user.userEX.getHeadPicUrl());
                    }
                }
            }
            heads.put(groupId, map);
        }
        return heads;
    }

    void onGroupsLoaded(Cursor cursor) {
        adapter.changeCursor(cursor);
        boolean empty = cursor == null || cursor.getCount() == 0;
        emptyText.setText(R.string.group_no_group_tips);
        emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    void onRankLoaded(Cursor cursor) {
        try {
            if (cursor != null && cursor.moveToFirst() && cursor.getInt(0) > 0) {
                rankText.setText(fragment.getString(R.string.group_my_national_rank, cursor.getInt(0)));
            } else {
                rankText.setText(R.string.group_my_national_rank_none);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(SportApplication.getCurrentUserId())) {
            fragment.showLoginDialog(fragment.getString(R.string.error_need_login));
            return;
        }
        fragment.startActivity(new Intent(fragment.getActivity(), NationalRankingActivity.class));
    }

    /** 异步查询的结果回到主线程。 */
    static final class QueryHandler extends AsyncQueryHandler {

        final MyGroupsPage page;

        QueryHandler(MyGroupsPage page, ContentResolver resolver) {
            super(resolver);
            this.page = page;
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            if (page.fragment.getActivity() == null) {
                if (cursor != null) {
                    cursor.close();
                }
                return;
            }
            if (token == 0) {
                page.onGroupsLoaded(cursor);
            } else {
                page.onRankLoaded(cursor);
            }
        }
    }

    /** 事件 10：1 我的群已存库，3 全国排名已存库 → 重读。 */
    static final class EventHandler extends Handler {

        final MyGroupsPage page;

        EventHandler(MyGroupsPage page) {
            this.page = page;
        }

        @Override
        public void handleMessage(Message msg) {
            if (page.fragment.getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                case 3:
                    page.refresh();
                    break;
                case 5:
                    page.onGroupsLoaded(null);
                    break;
                default:
                    break;
            }
        }
    }
}
