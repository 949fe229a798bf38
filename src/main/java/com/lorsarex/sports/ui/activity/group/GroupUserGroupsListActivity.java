/*
 * Shows a grid of groups passed in by the caller and opens a group's detail screen when one is
 * tapped. The list comes from the "groups_list" extra. onItemClick copies the tapped MyGroup's
 * group, join status, member count and auth into a new SearchGroup. It then sends that to
 * GroupSearchDetailsActivity as "group_info".
 */
package com.lorsarex.sports.ui.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.MyGroup;
import com.lorsarex.sports.model.group.SearchGroup;
import com.lorsarex.sports.widget.title.CustomTitleView;

import java.util.ArrayList;

import unnamed.GroupListAdapter;
import unnamed.GroupUserGroupsBackClickListener;
import unnamed.SportsBaseActivity;

public class GroupUserGroupsListActivity extends SportsBaseActivity implements AdapterView.OnItemClickListener {
    private CustomTitleView titleView;

    private GroupListAdapter groupsAdapter;

    private GridView groupsGridView;

    private ArrayList<MyGroup> groups = new ArrayList<MyGroup>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_group_user_groups_list);

        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle data = getIntent().getExtras();
            // Without extras, the empty list from the field initializer stays; if the bundle lacks
            // "groups_list", getSerializable returns null and groups becomes null.
            groups = (ArrayList<MyGroup>) data.getSerializable("groups_list");
        }

        titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        titleView.setTitleText(R.string.group_member_home_group);
        titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);

        titleView.setLeftImgButtonClickListener(new GroupUserGroupsBackClickListener(this));

        groupsAdapter = new GroupListAdapter(this, groups);
        groupsGridView = (GridView) findViewById(R.id.gridview_groups);
        groupsGridView.setOnItemClickListener(this);
        groupsGridView.setAdapter(groupsAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchGroup group = new SearchGroup();
        // When groups is null, the detail screen still opens, with a SearchGroup that has none of
        // these fields set.
        if (groups != null) {
            group.group = groups.get(position).group;
            group.joinStatus = groups.get(position).myJoinStatus;
            group.userNum = groups.get(position).userNum;
            // gAuth is copied only when the tapped entry has a group object; otherwise SearchGroup
            // keeps its own default.
            if(groups.get(position).group != null){
                group.gAuth = groups.get(position).gAuth;
            }
        }

        Bundle data = new Bundle();
        data.putSerializable("group_info", group);
        Intent intent = new Intent(this, GroupSearchDetailsActivity.class);
        intent.putExtras(data);
        startActivity(intent);
    }
}
