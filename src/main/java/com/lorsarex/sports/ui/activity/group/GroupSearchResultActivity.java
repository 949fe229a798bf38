/*
 * Lists groups found by name or by city and loads more when the list is pulled from its end.
 * onCreate reads "group_name" and "search_type", registers handler2 under code 12, and sends
 * message 0 with the start index, page size and name when a type was given. The static accessors
 * expose paging state, the manager, the list and the handler to SearchGroupListHandler and the
 * refresh listener. Results come back through showGroups, which appends on a pull-to-refresh and
 * replaces otherwise. showGroup patches one group's join status, item clicks open the detail
 * screen, and request code 1 restarts the search by city.
 */
package com.lorsarex.sports.ui.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.SearchGroup;
import com.lorsarex.sports.widget.pulltorefresh.PullToRefreshBase;
import com.lorsarex.sports.widget.pulltorefresh.PullToRefreshListView;
import com.lorsarex.sports.widget.title.CustomTitleView;

import java.util.ArrayList;

import unnamed.GroupSearchResultBaseActivity;
import unnamed.GroupSearchResultCloseListener;
import unnamed.SearchGroupListHandler;
import unnamed.GroupSearchResultModifyCityListener;
import unnamed.GroupSearchResultRefreshListener;
import unnamed.GroupSyncManager;
import unnamed.MessageCenter;
import unnamed.SearchGroupAdapter;

public class GroupSearchResultActivity extends GroupSearchResultBaseActivity 
    implements AdapterView.OnItemClickListener {
    
    private PullToRefreshListView resultList;
    private SearchGroupAdapter resultAdapter;
    private GroupSyncManager groupManager2;
    private String groupName;
    private ArrayList<SearchGroup> groups = new ArrayList<SearchGroup>();
    /**
     * startIndex and pageSize start at 0 and 10. Message 0 carries them as arg1 and arg2.
     */
    private int startIndex = 0;
    private int pageSize = 10;
    private int searchType = 0;
    /**
     * Separate from the inherited handler. Search requests and results go through handler2, while
     * the adapter built in showGroups gets the inherited handler.
     */
    private Handler handler2 = new SearchGroupListHandler(this);
    
    public static int getSearchType(GroupSearchResultActivity obj) {
        return obj.searchType;
    }
    public static int setStartIndex(GroupSearchResultActivity obj, int startIndex) {
        obj.startIndex = startIndex;
        return obj.startIndex;
    }
    public static GroupSyncManager getGroupManager(GroupSearchResultActivity obj) {
        return obj.groupManager2;
    }
    public static PullToRefreshListView getResultList(GroupSearchResultActivity obj) {
        return obj.resultList;
    }
    public static int getPageSize(GroupSearchResultActivity obj) {
        return obj.pageSize;
    }
    /**
     * Adds 10 on each call, so the size goes 10, 20, 30. The page grows instead of the start index
     * moving.
     */
    public static int increasePageSize(GroupSearchResultActivity obj) {
        obj.pageSize += 10;
        return obj.pageSize;
    }
    public static int getStartIndex(GroupSearchResultActivity obj) {
        return obj.startIndex;
    }
    public static String getGroupName(GroupSearchResultActivity obj) {
        return obj.groupName;
    }
    public static Handler getHandler(GroupSearchResultActivity obj) {
        return obj.handler2;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_group_search_result);
        
        MessageCenter.register(12, handler2);
        
        groupManager2 = GroupSyncManager.getInstance();
        groupName = getIntent().getStringExtra("group_name");
        // Defaults to -1 when the extra is missing, which skips the initial search below.
        searchType = getIntent().getIntExtra("search_type", -1);
        loadContent();
        
        resultList = (PullToRefreshListView) findViewById(R.id.list_search_group);
        // Only pulling at the bottom of the list triggers the refresh listener.
        resultList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        resultList.setOnRefreshListener(new GroupSearchResultRefreshListener(this));
        
        if(getIntent() != null && searchType != -1) {
            // Packs startIndex into arg1, pageSize into arg2, and the group name as the object.
            handler2.sendMessage(handler2.obtainMessage(
                    0, startIndex, pageSize, groupName));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        
        MessageCenter.unregister(12, handler2);
    }
    
    /**
     * For a non-empty input, the "pullToRefreshFlag" tag appends items to the current list, and
     * any other tag, including null, takes the given list as the current one. The adapter is
     * created on the first non-empty result and shares that list. For null or empty input, the
     * empty view appears only if nothing is loaded yet, so an empty later page leaves the earlier
     * results showing.
     */
    public final void showGroups(ArrayList<SearchGroup> groups, String mIsPullToRefresh) {
        View emptyLayout = findViewById(R.id.layout_empty_data);
        if (groups != null && !groups.isEmpty()) {
            if("pullToRefreshFlag".equals(mIsPullToRefresh)) {
                for (int i = 0; i < groups.size(); i++) {
                    this.groups.add(groups.get(i));
                }
            } else {
                // Keeps the caller's list itself, so later appends change that same list.
                this.groups = groups;
            }
            if (resultAdapter == null) {
                resultAdapter = new SearchGroupAdapter(this, handler);
                resultAdapter.items = this.groups;
                resultList.setAdapter(resultAdapter);
                resultList.setOnItemClickListener(this);
            } else {
                resultAdapter.items = this.groups;
                resultAdapter.notifyDataSetChanged();
            }
            
            emptyLayout.setVisibility(View.GONE);
            resultList.setVisibility(View.VISIBLE);
        } else {
            if(this.groups != null && this.groups.isEmpty()) {
                resultList.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                
                findViewById(R.id.layout_empty_data).setVisibility(View.VISIBLE);
                TextView emptyText = (TextView) findViewById(R.id.txt_data_empty);
                // The tip names groupName, which holds the city name after a city search.
                String text = getString(R.string.group_search_group_empty_tips, groupName);
                emptyText.setText(text); 
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, GroupSearchDetailsActivity.class);
        Bundle bundle = new Bundle();
        // Subtracts one to turn the list position into an adapter index, so the first group
        // arrives as position 1.
        bundle.putSerializable("group_info", resultAdapter.items.get(position -1));
        intent.putExtras(bundle);
        startActivity(intent);
    }
    
    @Override
    public final void loadContent() {
        titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        // Only a city search (type 1) gets the modify-city button.
        if (1 == searchType) {
            titleView.setRightTextButtonRes(R.string.group_midify_city);
            titleView.setRightTextButtonClickListener(new GroupSearchResultModifyCityListener(this));
        }
        titleView.setTitleText(groupName);
        titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
        titleView.setLeftImgButtonClickListener(new GroupSearchResultCloseListener(this));
    }
    
    @Override
    public final void showGroup(SearchGroup searchGroup) {
        if (searchGroup.group != null) {
            ArrayList<SearchGroup> groups = resultAdapter.items;
            int i = -1;
            if (groups != null) {
                for (i = 0; i < groups.size(); i++) {
                    if (groups.get(i).group.groupID.equals(searchGroup.group.groupID)) {
                        break;
                    }
                }
                // 未找到对应群组
                if (i == groups.size()) {
                    i = -1;
                }
            } else {
                i = -1;
            }
            if (i != -1) {
                groups.get(i).joinStatus = searchGroup.joinStatus;
            }
            // A null tag sends showGroups down the replace path with the same list, which
            // refreshes the adapter.
            showGroups(groups, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 means cancelled, so any other result is handled. This message carries only
        // the city name, leaving arg1 and arg2 at 0. startIndex is not reset here.
        if (resultCode != 0) {
            switch (requestCode) {
                case 1:
                    groupName = data.getStringExtra("cityName");
                    titleView.setTitleText(groupName);
                    searchType = 1;
                    handler2.sendMessage(handler2.obtainMessage(
                            0, groupName));
                    break;
                default:
                    break;
            }
        }
    }
}
