/*
 * Lets the user pick groups from a list and returns the picks to the caller. The picks are kept in
 * the static selectedGroups map, which outlives this activity and is emptied only by
 * GroupDynamicsSendActivity's cache clearing. onCreate sets up the title and posts message 0 to
 * its handler, and refreshList fills the list while dropping the group named by the GROUP_ID
 * extra. The confirm button and the back key both end the screen the same way, with RESULT_OK and
 * the whole map.
 */
package com.lorsarex.sports.ui.activity.group.dynamics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ListView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.Group;
import com.lorsarex.sports.widget.title.CustomTitleView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import unnamed.GroupSimpleListAdapter;
import unnamed.GroupSimpleListHandler;
import unnamed.GroupSimpleRefreshListener;
import unnamed.SportsBaseActivity;

public class GroupSimpleListActivity extends SportsBaseActivity
{
    /**
     * LinkedHashMap keeps groups in the order they were added. Because it is static, selections
     * carry over between openings of this screen.
     */
    public static LinkedHashMap<String, Group> selectedGroups = new LinkedHashMap<String, Group>();
    private Handler                 handler = new GroupSimpleListHandler(this);

    private ArrayList<Group>       groups;
    private ListView         listView;
    private GroupSimpleListAdapter    adapter;
    private String                 groupId;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_group_simlpe_list);

        CustomTitleView title = (CustomTitleView) findViewById(R.id.layout_common_title);
        title.setTitleText(R.string.group_please_select);
        title.setRightTextButtonRes(R.string.confirm);
        title.setRightTextButtonClickListener(new GroupSimpleRefreshListener(this));
        handler.sendEmptyMessage(0);

        final Intent intent = getIntent();
        groupId = intent.getStringExtra("GROUP_ID");
    }

    private void finishWithResult()
    {
        Intent data = new Intent();
        data.putExtra("SELECTED_GROUP_LIST", selectedGroups);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not cancel: it returns the current selection with RESULT_OK, exactly as
        // confirm does.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static ArrayList getGroups(GroupSimpleListActivity groupSimpleListActivity)
    {
    return groupSimpleListActivity.groups;
    }

    public static ArrayList setGroups(GroupSimpleListActivity groupSimpleListActivity,
                                           ArrayList groups_)
    {
    groupSimpleListActivity.groups = groups_;
    return groups_;
    }

    public static void refreshList(GroupSimpleListActivity groupSimpleListActivity,
                                        ArrayList<Group> groups)
    {
    // The list view is looked up on the first call and then reused.
    if (groupSimpleListActivity.listView == null)
    {
    groupSimpleListActivity.listView = (ListView) groupSimpleListActivity.findViewById(R.id.list_search_user);

    }
    if (groups == null)
    {
    groups = new ArrayList<Group>();
    }
    // Removes the first group whose groupID equals groupId, so the caller's own group cannot be
    // picked. For example, [A, B, C] with groupId B becomes [A, C]. The list passed in is changed
    // in place.
    if (!TextUtils.isEmpty(groupSimpleListActivity.groupId))
    {
    int index = -1;
    for (int i = 0; i < groups.size(); i++)
    {
    if (groups.get(i).groupID.equals(groupSimpleListActivity.groupId))
    {
                index = i;
                break;
            }
        }
        if (index >= 0)
        {
            groups.remove(index);
        }
    }
    // An empty result leaves the adapter untouched, so rows set earlier stay shown. The adapter is
    // created on first use with the handler and attached once; later calls only swap its groups
    // and notify.
    if (groups != null && groups.size() > 0)
    {
    if (groupSimpleListActivity.adapter == null)
    {
    groupSimpleListActivity.adapter = new GroupSimpleListAdapter(groupSimpleListActivity, groupSimpleListActivity.handler);
    groupSimpleListActivity.adapter.groups = groups;
    groupSimpleListActivity.listView.setAdapter(groupSimpleListActivity.adapter);
    } else
    {
    groupSimpleListActivity.adapter.groups = groups;
    groupSimpleListActivity.adapter.notifyDataSetChanged();
    }
    }
    }

    public static void confirmSelection(GroupSimpleListActivity groupSimpleListActivity)
    {
        groupSimpleListActivity.finishWithResult();
    }
}
