/*
 * Search entry screen for groups: a text box whose search button opens the result screen with
 * search type 0, a hot-group list, and a tag grid. On create it registers its handler with
 * MessageCenter under code 11, asks GroupSyncManager to send index message 11, and posts message 3
 * to the same handler after 500 ms. The handler and item listeners live in other classes and use
 * loadTags and the static getters to reach the private views and adapters. onDestroy removes the
 * code-11 registration.
 */
package com.lorsarex.sports.ui.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.group.GroupTag;
import com.lorsarex.sports.widget.title.CustomTitleView;

import java.util.ArrayList;
import java.util.List;

import unnamed.GroupDbManager;
import unnamed.GroupSearchCloseListener;
import unnamed.GroupSearchHandler;
import unnamed.GroupSearchItemClickListener;
import unnamed.GroupSyncManager;
import unnamed.GroupTagAdapter;
import unnamed.MessageCenter;
import unnamed.SearchGroupAdapter;
import unnamed.SportsBaseActivity;
import unnamed.ToastUtil;

public class GroupSearchActivity extends SportsBaseActivity implements View.OnClickListener {
    
    private EditText searchEdit;
    private ListView hotGroupList;
    private CustomTitleView titleView;
    private GroupSyncManager groupManager;
    private SearchGroupAdapter hotGroupAdapter;
    private GroupTagAdapter tagAdapter;
    /**
     * Starts as an empty list and is replaced with database results in loadTags.
     */
    private List<GroupTag> tagList = new ArrayList<GroupTag>();
    /**
     * Built with a reference to this activity at construction time. The same handler is registered
     * with MessageCenter and passed to the hot-group adapter.
     */
    private Handler handler = new GroupSearchHandler(this);
    private GridView tagGridView;
    
    /**
     * 加载群组标签
     */
    public static void loadTags(GroupSearchActivity obj) {
        obj.hotGroupList.setVisibility(View.GONE);
        obj.tagGridView = (GridView) obj.findViewById(R.id.group_tag_gridview);
        obj.tagList = GroupDbManager.getGroupTags(obj, SportApplication.getCurrentUserId());
        obj.tagAdapter = new GroupTagAdapter(obj, obj.tagList, 1);
        obj.tagGridView.setAdapter(obj.tagAdapter);
        obj.tagGridView.setOnItemClickListener(new GroupSearchItemClickListener(obj));
    }
    
    public static EditText getSearchEdit(GroupSearchActivity obj) {
        return obj.searchEdit;
    }
    public static GroupTagAdapter getTagAdapter(GroupSearchActivity obj) {
        return obj.tagAdapter;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.layout_group_search);
        
        // This registration and the one in onDestroy use the same code and handler and must stay
        // paired.
        MessageCenter.register(11, handler);
        groupManager = GroupSyncManager.getInstance();
        groupManager.sendIndexMessage(11);
        
        titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        titleView.setTitleText(R.string.group_search_name);
        titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
        titleView.setLeftImgButtonClickListener(new GroupSearchCloseListener(this));
        
        findViewById(R.id.btn_search).setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.edit_search);
        
        hotGroupList = (ListView) findViewById(R.id.list_hot_group);
        hotGroupAdapter = new SearchGroupAdapter(this, handler);
        hotGroupList.setAdapter(hotGroupAdapter);
        
        // 延迟500ms预加载
        handler.sendEmptyMessageDelayed(3, 500L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Matches the register call in onCreate.
        MessageCenter.unregister(11, handler);
    }

    @Override
    protected void onResume() {
        super.onResume(); 
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    
    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any check. Network is tested before the text, so when
        // offline an empty box still shows the network error. Type 0 marks a name search, while
        // the result screen adds a modify-city button only for type 1.
        switch (v.getId()) {
            case R.id.btn_search:
                hideSoftInput();
                if (isNetworkConnected()) {
                    String text = searchEdit.getEditableText().toString();
                    if (!TextUtils.isEmpty(text)) {
                        Intent intent = new Intent(GroupSearchActivity.this, GroupSearchResultActivity.class);
                        intent.putExtra("group_name", text);
                        intent.putExtra("search_type", 0);
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast(this, R.string.group_search_name_empty);
                    }
                } else {
                    ToastUtil.showToast(this, R.string.error_network);
                }
                break;
            default:
                break;
        }
    }

}
