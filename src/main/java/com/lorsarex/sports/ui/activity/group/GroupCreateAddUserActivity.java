/*
 * Searches users by the keyword in the "user_account" extra, or lists recommended users when that
 * extra is "user_recommend", in a pull-to-refresh list that loads more from its bottom. onCreate
 * registers userHandler with MessageCenter under key 14 and sends the first request as message 0,
 * with startNum, endNum and the keyword. The static methods expose the paging state to outside
 * code: the start index, an end index that grows by 10 per call, and a 0/1 load flag. showUsers
 * merges each page of results into the accumulated list behind the adapter. onDestroy unregisters
 * the handler under the same key.
 */
package com.lorsarex.sports.ui.activity.group;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.user.UserLite;
import com.lorsarex.sports.widget.pulltorefresh.PullToRefreshBase.Mode;
import com.lorsarex.sports.widget.pulltorefresh.PullToRefreshListView;
import com.lorsarex.sports.widget.title.CustomTitleView;

import java.util.ArrayList;

import unnamed.GroupMemberSelectActivity;
import unnamed.AddUserHandler;
import unnamed.AddUserPullRefreshListener;
import unnamed.AddUserBackListener;
import unnamed.UserListAdapter;
import unnamed.Logger;
import unnamed.MessageCenter;

public class GroupCreateAddUserActivity extends GroupMemberSelectActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
    private PullToRefreshListView listView;
    private UserListAdapter adapter;
    /**
     * Stays empty unless onCreate finds a non-empty "user_account" extra.
     */
    private String keyword = "";
    /**
     * Paging window: the first request covers 0 to 10, and each increaseEndNum call widens the end
     * to 20, 30 and so on.
     */
    private int startNum = 0;
    private int endNum = 10;
    /**
     * 0 until markLoaded sets it to 1; nothing here resets it.
     */
    private int loadState = 0;
    /**
     * Accumulates every page shown so far; the adapter is given this same list object.
     */
    private ArrayList<UserLite> users = new ArrayList<UserLite>();
    private Handler userHandler = new AddUserHandler(this);

    public static int setStartNum(GroupCreateAddUserActivity host, int startNum)
    {
        host.startNum = startNum;
        return host.startNum;
    }

    public static PullToRefreshListView getListView(GroupCreateAddUserActivity host)
    {
        return host.listView;
    }

    /**
     * Null input becomes an empty list, so in recommendation mode the recommended members can
     * still be added.
     */
    public static void showUsers(GroupCreateAddUserActivity host, ArrayList<UserLite> searchUsers)
    {
        if (searchUsers == null)
        {
            searchUsers = new ArrayList<UserLite>();
        }
        if ("user_recommend".equals(host.getIntent().getStringExtra("user_account")))
        {
            // recommendMembers comes from the base class and is keyed by strings that are compared
            // with userID. Each key missing from the results is inserted at index 0, so each one
            // is put in front of those already inserted. With results [A, B] and keys X then Y
            // iterated, the list becomes [Y, X, A, B].
            for (String mobile: recommendMembers.keySet())
            {
                boolean found = false;
                for (UserLite user : searchUsers)
                {
                    if (user.userID.equals(mobile))
                    {
                        found = true;
                        break;
                    }
                }
                if (!found)
                {
                    searchUsers.add(0, recommendMembers.get(mobile));
                }
            }
        }
        // searchUsers can no longer be null at this point, so only the size decides the branch.
        if (searchUsers != null && searchUsers.size() > 0)
        {
            // The first non-empty page creates the adapter, passing it the "user_account" extra,
            // and copies every result into users.
            if (host.adapter == null)
            {
                host.adapter = new UserListAdapter(host, host.handler, host.getIntent().getStringExtra("user_account"));
                for (int i = 0; i < searchUsers.size(); i++)
                {
                    host.users.add(searchUsers.get(i));
                }
                host.adapter.users = host.users;
                host.listView.setAdapter(host.adapter);
                host.listView.setOnItemClickListener(host);
            }
            else
            {
                // With users [A, B] and results [A, C, D]: at i=0, A matches and is skipped; at
                // i=1, B differs from C, so C is added; at i=2, users[2] is now C, which differs
                // from D, so D is added, giving [A, B, C, D].
                for (int i = 0; i < searchUsers.size(); i++)
                {
                    // A new result is added when no shown entry exists at the same position or
                    // when the entry at the same position has a different userID.
                    if (host.users == null || host.users.size() <= i || !host.users.get(i).userID.equals(searchUsers.get(i).userID))
                    {
                        host.users.add(searchUsers.get(i));
                    }
                }
                host.adapter.users = host.users;
                host.adapter.notifyDataSetChanged();
            }
        }
        else
        {
            // An empty page switches to the empty state only when nothing is shown yet; otherwise
            // the earlier pages stay and the adapter is refreshed.
            if (host.users == null || host.users.size() <= 0)
            {
                host.listView.setVisibility(View.GONE);
                host.findViewById(R.id.layout_empty_data).setVisibility(View.VISIBLE);
                String txt;
                // Recommendation mode shows the load-failed text, and a keyword search shows a tip
                // formatted with the keyword.
                if ("user_recommend".equals(host.getIntent().getStringExtra("user_account")))
                {
                    txt = host.getString(R.string.group_add_load_challenge_failed);
                }
                else
                {
                    txt = host.getString(R.string.group_search_group_user_tips, host.getIntent().getStringExtra("user_account"));
                }
                ((TextView)host.findViewById(R.id.txt_data_empty)).setText(txt);
            }
            else
            {
                host.adapter.users = host.users;
                host.adapter.notifyDataSetChanged();
            }
        }
    }

    public static int markLoaded(GroupCreateAddUserActivity host)
    {
        host.loadState = 1;
        return host.loadState;
    }

    public static int getEndNum(GroupCreateAddUserActivity host)
    {
        return host.endNum;
    }

    /**
     * Widens the window by 10 and returns the new end value.
     */
    public static int increaseEndNum(GroupCreateAddUserActivity host)
    {
        host.endNum += 10;
        return host.endNum;
    }

    public static int getLoadState(GroupCreateAddUserActivity host)
    {
        return host.loadState;
    }

    public static int getStartNum(GroupCreateAddUserActivity host)
    {
        return host.startNum;
    }

    public static String getKeyword(GroupCreateAddUserActivity host)
    {
        return host.keyword;
    }

    public static Handler getUserHandler(GroupCreateAddUserActivity host)
    {
        return host.userHandler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_group_add_user);
        MessageCenter.register(14, userHandler);
        super.initView();
        titleView = (CustomTitleView)findViewById(R.id.layout_common_title);
        // The title depends on the mode: the challenge title for "user_recommend", and the
        // add-friend title for a keyword search.
        if ("user_recommend".equals(getIntent().getStringExtra("user_account")))
        {
            titleView.setTitleText(R.string.group_add_challenge_name);
        }
        else
        {
            titleView.setTitleText(R.string.group_add_friend_name);
        }
        // 设置左边返回
        titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
        titleView.setLeftImgButtonClickListener(new AddUserBackListener(this));
        listView = (PullToRefreshListView)findViewById(R.id.list_search_user);
        // Refresh fires only when pulling at the bottom, which is where the next page is
        // requested.
        listView.setMode(Mode.PULL_FROM_END);
        listView.setOnRefreshListener(new AddUserPullRefreshListener(this));
        // Without a non-empty extra, no request is sent and the list stays as laid out.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("user_account")))
        {
            keyword = getIntent().getStringExtra("user_account");
            Logger.debug("GroupCreateFindUserActivity", "keyString = " + keyword + " startNum=" + startNum + " endNum=" + endNum);
            // Message 0 carries startNum as arg1, endNum as arg2 and the keyword string as obj.
            userHandler.sendMessage(userHandler.obtainMessage(0, startNum, endNum, getIntent().getStringExtra("user_account")));
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        MessageCenter.unregister(14, userHandler);
    }

    @Override
    public void onClick(View v)
    {
        v.getId();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {

    }
}
