/*
 * Shows the current user's group messages in a pull-to-refresh list, with a banner when offline
 * and a clean-all title button when there are messages. onCreate registers a content observer on
 * the message provider URI and a MessageCenter handler under code 24. onDestroy removes both, so
 * each registration must keep its pair. Each onResume reloads the local list, then asks the data
 * source for new messages. Listener, observer and handler classes drive reloads through the static
 * helpers at the end.
 */
package com.lorsarex.sports.ui.activity.message;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.db.provider.GroupProvider;
import com.lorsarex.sports.model.message.UserMsg;
import com.lorsarex.sports.widget.pulltorefresh.PullToRefreshListView;
import com.lorsarex.sports.widget.title.CustomTitleView;

import java.util.ArrayList;
import java.util.List;

import unnamed.GroupMsgManager;
import unnamed.Logger;
import unnamed.MessageCenter;
import unnamed.MessageCenterAdapter;
import unnamed.MsgCenterCleanClickListener;
import unnamed.MsgCenterContentObserver;
import unnamed.MsgCenterFinishListener;
import unnamed.MsgCenterHandler;
import unnamed.MsgCenterLoadListener;
import unnamed.MsgCenterRefreshListener;
import unnamed.SportsBaseActivity;

public class MsgCenterActivity extends SportsBaseActivity {
    public static final String TAG = MsgCenterActivity.class.getSimpleName();
    private CustomTitleView titleView;
    private RelativeLayout noNetworkSection;
    private TextView emptyText;
    private PullToRefreshListView messageList;
    private MessageCenterAdapter messageAdapter;
    /**
     * Created with the activity itself. It is registered with MessageCenter and receives message 2
     * after each load.
     */
    private Handler handler = new MsgCenterHandler(this);
    private MsgCenterContentObserver contentObserver;
    /**
     * Replaced rather than changed on each load; refreshAdapter hands the new list to the adapter.
     */
    private List<UserMsg> messages = new ArrayList<UserMsg>();
    private GroupMsgManager dataSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_msg_center_main);
        dataSource = GroupMsgManager.getInstance();
        // The observer's Handler is created on the thread running onCreate, so its callbacks are
        // posted there. The true flag also reports changes to URIs below MSG_URI.
        contentObserver = new MsgCenterContentObserver(this, new Handler());
        getContentResolver().registerContentObserver(GroupProvider.MSG_URI, true, contentObserver);
        MessageCenter.register(24, handler);
        noNetworkSection = (RelativeLayout) findViewById(R.id.layout_msg_center_no_network_section);
        emptyText = (TextView) findViewById(R.id.txt_no_msg);
        titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        titleView.setTitleText(R.string.msg_center_title);
        titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
        titleView.setLeftImgButtonClickListener(new MsgCenterFinishListener(this));
        titleView.setRightTextButtonRes(R.string.clean_all);
        titleView.setRightTextButtonClickListener(new MsgCenterCleanClickListener(this));
        messageList = (PullToRefreshListView) findViewById(R.id.layout_msg_center_list);
        messageList.setOnRefreshListener(new MsgCenterRefreshListener(this));
        messageList.setOnLastItemVisibleListener(new MsgCenterLoadListener(this));
        messageAdapter = new MessageCenterAdapter(this, messages);
        messageList.setAdapter(messageAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(contentObserver);
        MessageCenter.unregister(24, handler);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshNetworkSection();
        Logger.debug(TAG, "query my unread message");
        // The stored list is shown first, and the server refresh is requested after it on every
        // resume.
        loadMessages();
        // an empty list is hidden and cannot be pulled: ask the server at once
        dataSource.refreshMessages();
    }

    private void loadMessages() {
        messages = dataSource.getMsgs(SportApplication.getCurrentUserId());
        // Sent before the list is checked, so the handler gets it for empty and non-empty results
        // alike.
        handler.sendEmptyMessage(2);
        // An empty result hides the list and the clean-all button and shows the empty text
        // instead.
        if (messages.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            messageList.setVisibility(View.GONE);
            titleView.setRightTextButtonVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            messageList.setVisibility(View.VISIBLE);
            titleView.setRightTextButtonVisibility(View.VISIBLE);
            refreshAdapter();
        }
    }

    private void refreshNetworkSection() {
        if (!isNetworkConnected()) {
            noNetworkSection.setVisibility(View.VISIBLE);
        } else {
            noNetworkSection.setVisibility(View.GONE);
        }
    }

    private void refreshAdapter() {
        // The adapter's list is replaced by reference, then redrawn.
        messageAdapter.msgList = messages;
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * These static helpers let the listener, observer and handler classes reach this activity's
     * private members.
     */
    public static CustomTitleView getTitleView(MsgCenterActivity activity) {
        return activity.titleView;
    }

    public static PullToRefreshListView getMessageList(MsgCenterActivity activity) {
        return activity.messageList;
    }

    public static void accessRefreshAdapter(MsgCenterActivity activity) {
        activity.refreshAdapter();
    }

    public static void accessRefreshNetworkSection(MsgCenterActivity activity) {
        activity.refreshNetworkSection();
    }

    public static Handler getHandler(MsgCenterActivity activity) {
        return activity.handler;
    }

    public static GroupMsgManager getDataSource(MsgCenterActivity activity) {
        return activity.dataSource;
    }

    public static void accessLoadMessages(MsgCenterActivity activity) {
        activity.loadMessages();
    }
}
