package com.lorsarex.sports.ui.activity.group;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.GroupApplyInfo;
import com.lorsarex.sports.model.group.dto.GetGroupApplyUserListReq;
import com.lorsarex.sports.widget.title.CustomTitleView;

import java.util.ArrayList;

import unnamed.BaseMsgHandler;
import unnamed.GroupApplyAdapter;
import unnamed.GroupJoinApplyHandler;
import unnamed.GroupSyncManager;
import unnamed.JoinApplyBackListener;
import unnamed.MessageCenter;
import unnamed.SportsBaseActivity;

/**
 * This class handles processing and UI for apply events when a group user
 * requests to join a group which must be approved by a group manager
 */
public class GroupJoinApplyActivity extends SportsBaseActivity implements View.OnClickListener {

    /** custom title view */
    private CustomTitleView titleView;

    /** reference to a list of apply events */
    private ListView listView;

    /** id value of the group related to this activity */
    private String groupId;

    /** Group name related to this activity */
    private String groupName;

    /**
     * list elements used by the
     * group list view {@link GroupJoinApplyActivity#listView}
     */
    private ArrayList<GroupApplyInfo> applyInfoList;

    /** messages relating to apply events, used to show UI components*/
    private Handler groupJoinApplyHandler = new GroupJoinApplyHandler(this);

    /**
     * adapter that fills the apply list view
     */
    private GroupApplyAdapter adapter;

    /**
     * getter method for the handler and listener classes
     * @return titleView
     */
    public static CustomTitleView getTitleView(GroupJoinApplyActivity activity) {
        // Static accessors let the separate handler and listener classes reach private fields of
        // this activity.
        return activity.titleView;
    }

    /**
     * setter method for the handler class
     * @param applyInfoList
     *            the new list of apply events
     * @return the list that was set
     */
    public static ArrayList setApplyInfoList(GroupJoinApplyActivity activity, ArrayList applyInfoList) {
        // The given list object itself is stored, not a copy, and is returned unchanged. Set it
        // before setupListView runs so the adapter is built on it.
        return activity.applyInfoList = applyInfoList;
    }

    /**
     * setup the apply wait list view if an empty list exists,
     * create a new one on activity creation
     */
    public static void setupListView(GroupJoinApplyActivity activity) {
        // The adapter is created over the current applyInfoList object. Replacing the field later
        // does not update what the adapter shows.
        activity.listView = (ListView) activity.findViewById(R.id.list_group_join_apply);

        // A list that was never set becomes an empty one, so the adapter never receives null.
        if (null == activity.applyInfoList) {
            activity.applyInfoList = new ArrayList<GroupApplyInfo>();
        }

        activity.adapter = new GroupApplyAdapter(
                activity,
                activity.applyInfoList,
                activity.groupId, activity.groupName);
        activity.listView.setAdapter(activity.adapter);

        // Message 3 is posted only after the adapter is attached to the list view.
        activity.groupJoinApplyHandler.sendEmptyMessage(3);
    }

    /**
     * request the list of users waiting to join a group that must be approved
     * by a group manager
     */
    public static void requestApplyList(GroupJoinApplyActivity activity) {
        // Message 2 is posted before the request goes out.
        activity.groupJoinApplyHandler.sendEmptyMessage(
                2);
        GetGroupApplyUserListReq req = new GetGroupApplyUserListReq();
        req.groupID = activity.groupId;
        // The value 17 passed with the request is the same id this screen registers under in
        // onCreate.
        GroupSyncManager.getInstance().sendGroupApplyUserList(
                req, 17);
    }

    /**
     * this method initializes activity data and components and instantiates
     * a reference to the handler for processing the users group requests
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.layout_group_join_apply);
        // Registration happens before message 1 is posted at the end of onCreate, so this handler
        // is in place first.
        MessageCenter.register(17,
                groupJoinApplyHandler);

        //get the id of the group the user sent request, used in adapter component
        groupId = getIntent().getStringExtra("GROUP_ID");
        //get the name of the group the user sent request, used in adapter component
        groupName = getIntent().getStringExtra("GROUP_NAME");

        // Initiate the title bar
        titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        titleView.setTitleText(R.string.group_join_apply);
        titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
        titleView.setLeftImgButtonClickListener(
                new JoinApplyBackListener(this));

        groupJoinApplyHandler.sendEmptyMessage(1);

        // The intent that opened this screen is passed on to be marked as read.
        BaseMsgHandler.markMsgRead(this.getIntent());
    }

    /**
     * unregisters the message handler
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageCenter.unregister(17,
                groupJoinApplyHandler);
    }

    @Override
    public void onClick(View v) {
        // No click ids are handled here yet, so every click falls through to default.
        switch (v.getId()) {

        default:
            break;
        }
    }
}
