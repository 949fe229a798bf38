/*
 * Shows the dynamics feed of one group, passed in as GROUP_ID, GROUP_NAME and a Group object, in
 * an XListView with pull-to-refresh and auto load-more. List events become handler messages, 6 for
 * refresh and 2 for load-more, and the handler is registered with MessageCenter under 32 for the
 * activity's lifetime. The paging state (pageIndex, cachedKey, groupMsgs) is kept here but is read
 * and written only through the static accessors at the bottom, which also expose the views and
 * adapter to the handler and listener classes. The first refresh is posted 500 ms after onCreate.
 * When the current user created the group, onResume sends message 10, and handleApplyMessage can
 * show a header with the number of pending join requests.
 */
package com.lorsarex.sports.ui.activity.group.dynamics;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorsarex.library.widget.xlistview.XListView;
import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.group.Group;
import com.lorsarex.sports.model.group.GroupMsg;
import com.lorsarex.sports.model.group.dto.GetGroupApplyUserListReq;
import com.lorsarex.sports.model.group.dto.GetGroupApplyUserListResp;
import com.lorsarex.sports.widget.title.CustomTitleView;

import java.util.ArrayList;
import java.util.Date;

import unnamed.DynamicsCloseClickListener;
import unnamed.GroupDynamicsAdapter;
import unnamed.GroupDynamicsListHandler;
import unnamed.GroupMessageManager;
import unnamed.GroupSyncManager;
import unnamed.HideAnimationListener;
import unnamed.ImageLoader;
import unnamed.JoinApplyClickListener;
import unnamed.ListRefreshRunnable;
import unnamed.ListRetryRunnable;
import unnamed.ManageClickListener;
import unnamed.MessageCenter;
import unnamed.Logger;
import unnamed.PauseOnScrollListener;
import unnamed.DynamicsScrollListener;
import unnamed.RankingClickListener;
import unnamed.ShowAnimationListener;
import unnamed.SportsBaseActivity;
import unnamed.ToastUtil;
import unnamed.XListViewListener;

/**
 * 群聊动态列表界面
 */
public class GroupDynamicsListActivity extends SportsBaseActivity implements View.OnClickListener, XListViewListener {
	private CustomTitleView titleView;
	private XListView listView;

    private GroupDynamicsAdapter adapter;
    /**
     * Shared ImageLoader instance, handed to both the pause-on-scroll listener and the adapter.
     */
    private ImageLoader settings;
    /**
     * True only when the group extra has a non-empty creator equal to the current user id;
     * otherwise it stays false.
     */
    private boolean isCreator = false;

    /**
     * Exposed through getEmptyView; this class never changes its visibility.
     */
    private View emptyView;
    protected Handler handler;
    private ImageButton sendButton;
    /**
     * Both fade animations are created on first use in setSendButtonVisible and reused after that.
     */
    private AlphaAnimation showAnimation;
    private AlphaAnimation hideAnimation;

    /**
     * Assigned together with headerView, the first time the apply header is inflated.
     */
    private TextView applyText;

    /**
     * These three fields are touched only through the static get and set accessors.
     */
    private ArrayList<GroupMsg> groupMsgs;
    private int pageIndex;
    private String  cachedKey;

    private String groupId;
    private String groupName;
    private View headerView;

    private Group group;

    /**
     * Set by markPendingRefresh and consumed once by the next onResume.
     */
    private boolean pendingRefresh;

    private GroupMessageManager requestSender;

	/**
	 * The handler is built here so it exists before onCreate registers it and passes it to the
	 * adapter.
	 */
	public GroupDynamicsListActivity() {
		super();
        this.settings = ImageLoader.getInstance();
        this.handler = new GroupDynamicsListHandler(this);
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_group_dynamics);

        MessageCenter.register(32, this.handler);

        this.requestSender = GroupMessageManager.getInstance();

        Intent intent = this.getIntent();
        this.groupId =  intent.getStringExtra("GROUP_ID");
        this.groupName = intent.getStringExtra("GROUP_NAME");
        this.group = (Group) intent.getSerializableExtra("group");
        // The creator check needs both the group extra and a non-empty creator; in every other
        // case the user is treated as not the creator.
        if (group!=null && !TextUtils.isEmpty(group.creator)) {
            isCreator = group.creator.equals(SportApplication.getCurrentUserId());
        }
        // Called after groupName is read, because the title bar shows it.
        this.initTitleBar();

        this.emptyView = this.findViewById(R.id.layout_empty_data);
        this.sendButton = (ImageButton) this.findViewById(R.id.btn_send_dynamics);
        this.sendButton.setOnClickListener(this);

        this.listView = (XListView) this.findViewById(R.id.pull_refresh_list_dynamics);
        this.listView.setPullRefreshEnable(true);
		// Pull-load starts disabled, so onLoadMore answers with "no more" until something enables
		// it.
		this.listView.setPullLoadEnable(false);
		this.listView.setAutoLoadEnable(true);
		this.listView.setXListViewListener(this);
		this.listView.setLastUpdateTimeKey(this);

        PauseOnScrollListener pauseOnScrollListener = new PauseOnScrollListener(settings, new DynamicsScrollListener(this));
        this.listView.setOnScrollListener(pauseOnScrollListener);
        this.adapter = new GroupDynamicsAdapter(handler, this, isCreator, settings);
        this.listView.setAdapter(this.adapter);
        // The first load is delayed 500 ms after the list is set up.
        listView.postDelayed(new ListRefreshRunnable(this), 500L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String groupId = this.groupId;
        // The title is refreshed from the group cached by GroupSyncManager, so a rename made
        // elsewhere shows on return; an empty name keeps the previous title.
        Group grp = GroupSyncManager.getInstance().getGroup(groupId);
        if (grp != null) {
            String groupName = grp.groupName;
            if (!groupName.isEmpty()) {
                this.groupName = groupName;
                if(titleView != null) {
                    this.titleView.setTitleText(groupName);
                } else {
                    initTitleBar();
                }
            }
        }
        // Sent on every resume, but only for the group's creator.
        if (isCreator) {
            handler.sendEmptyMessage(10);
        }
        if (pendingRefresh) {
            listView.postDelayed(new ListRetryRunnable(this), 200);
            // Cleared right after posting, so each mark causes exactly one retry 200 ms after the
            // resume.
            pendingRefresh = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageCenter.unregister(32, this.handler);
    }

    @Override
    public final void onRefresh() {
        Logger.debug(TAG, "onRefresh");
        // The refresh work itself is done by the handler for message 6.
        handler.sendEmptyMessage(6);
    }

    @Override
    public final void onLoadMore() {

        Logger.debug(TAG, "onLoadMore");

        // With pull-load disabled no request is made; resetLoadState then ends the loading state
        // the list has already entered, so the footer does not stay busy.
        if(!this.listView.pullLoadEnabled) {
            ToastUtil.show(this, R.string.group_dynamics_no_more);
            this.resetLoadState();
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Ends any running refresh and load by writing the list's fields directly. The refresh time is
     * saved only when a refresh was running and the key is non-empty, as epoch milliseconds in the
     * private preferences file xlist_last_update; commit writes it synchronously.
     */
    private void resetLoadState() {
        XListView refreshView = this.listView;
        if (refreshView.pullRefreshing) {
            refreshView.pullRefreshing = false;
            refreshView.resetHeader();
            // 记录最后一次刷新时间
            SharedPreferences preferences = refreshView.getContext().getSharedPreferences("xlist_last_update", 0);
            if (!TextUtils.isEmpty(refreshView.lastUpdateTimeKey)) {
                refreshView.lastUpdateTime = new Date().getTime();
                preferences.edit().putLong(refreshView.lastUpdateTimeKey, refreshView.lastUpdateTime).commit();
            }
        }
        XListView loadView = this.listView;
        if (loadView.pullLoading) {
            loadView.pullLoading = false;
            // The footer goes back to state 0 once loading stops.
            loadView.footerView.setState(0);
        }
    }

	/**
	 * Sets up the back, ranking and member buttons, and takes the title from the groupName field,
	 * so that field must be set first.
	 */
	private void initTitleBar() {
        this.titleView = (CustomTitleView) this.findViewById(R.id.layout_common_title);
        this.titleView.setTitleText(groupName);
        this.titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
        this.titleView.setLeftImgButtonClickListener(new DynamicsCloseClickListener(this));
        this.titleView.setRightImageButton2Res(R.drawable.btn_group_ranking_selector);
        this.titleView.setRightImgButton2ClickListener(new RankingClickListener(this));
        this.titleView.setRightImageButtonRes(R.drawable.btn_group_member_selector);
        this.titleView.setRightImgButtonClickListener(new ManageClickListener(this));
	}

    @Override
    public void onClick(View src) {
		switch (src.getId()) {
		case R.id.btn_send_dynamics:
			// Opens the send screen for this group with send_msg_type "3" and an empty
			// device_app_type.
			Intent i = new Intent();
            i.setClass(this, GroupDynamicsSendActivity.class);
            i.putExtra("GROUP_ID", this.groupId);
            i.putExtra("send_msg_type", "3");
            i.putExtra("device_app_type", "");
            this.startActivity(i);
			break;
		default:
			break;
		}
	}

    public static Group getGroup(GroupDynamicsListActivity activity) {
        return activity.group;
    }

    /**
     * Reads group.groupID, so it needs the group extra to have been present; 32 is the same number
     * this activity's handler is registered under.
     */
    public static void requestApplyUsers(GroupDynamicsListActivity activity) {
        GetGroupApplyUserListReq req = new GetGroupApplyUserListReq();
        req.groupID = activity.group.groupID;
        GroupSyncManager.getInstance().sendGroupApplyUserList(req, 32);
    }

    public static void handleApplyMessage(GroupDynamicsListActivity activity, Message msg) {
        // A result with a null obj is ignored.
        if(msg.obj != null) {
            GetGroupApplyUserListResp resp = (GetGroupApplyUserListResp) msg.obj;
            if(resp != null && resp.applyInfoList != null && resp.applyInfoList.size() > 0) {
                // When the list has entries and the user is not the creator, nothing changes.
                if (activity.isCreator) {
                    // The header is inflated once and reused, while its text is updated on every
                    // result; for example, three entries format the string with 3.
                    if (activity.headerView == null) {
                        activity.headerView = activity.getLayoutInflater().inflate(R.layout.layout_list_dynamics_head, null);
                        activity.applyText = (TextView) activity.headerView.findViewById(R.id.txt_group_apply);
                    }
                    String content = activity.getResources().getString(R.string.group_join_apply_number, resp.applyInfoList.size());
                    activity.applyText.setText(content);
                    activity.headerView.setOnClickListener(new JoinApplyClickListener(activity));
                    // The header is added only while the list reports fewer than two header views,
                    // so repeated results do not add it again.
                    if(activity.listView.getHeaderViewsCount() < 2) {
                        activity.listView.addHeaderView(activity.headerView);
                    }
                }
            } else {
                // 移除列表头部
                activity.listView.removeHeaderView(activity.headerView);
            }
        }
    }

    /**
     * Starts an 800 ms fade only when the button is not already in the target state; a button that
     * is INVISIBLE counts as neither VISIBLE nor GONE, so either direction animates. This method
     * never sets visibility itself: it only starts the animation with its listener attached.
     */
    public static void setSendButtonVisible(GroupDynamicsListActivity activity, boolean visible) {
        if(visible) {
            // 显示
            if(activity.sendButton.getVisibility() != View.VISIBLE) {
                if(activity.showAnimation == null) {
                    activity.showAnimation = new AlphaAnimation(0.0f, 1.0f);
                    activity.showAnimation.setDuration(800);
                    activity.showAnimation.setAnimationListener(new ShowAnimationListener(activity));
                }
                activity.sendButton.startAnimation(activity.showAnimation);
            }
        } else {
            // 隐藏
            if(activity.sendButton.getVisibility() != View.GONE) {
                if(activity.hideAnimation == null) {
                    activity.hideAnimation = new AlphaAnimation(1.0f, 0.0f);
                    activity.hideAnimation.setDuration(800);
                    activity.hideAnimation.setAnimationListener(new HideAnimationListener(activity));
                }
                activity.sendButton.startAnimation(activity.hideAnimation);
            }
        }
    }

    public static GroupMessageManager getRequestSender(GroupDynamicsListActivity activity) {
        return activity.requestSender;
    }

    public static XListView getListView(GroupDynamicsListActivity activity) {
        return activity.listView;
    }

    public static GroupDynamicsAdapter getAdapter(GroupDynamicsListActivity activity) {
        return activity.adapter;
    }

    public static void resetLoading(GroupDynamicsListActivity activity) {
        activity.resetLoadState();
    }

    public static int getPageIndex(GroupDynamicsListActivity activity) {
        return activity.pageIndex;
    }

    /**
     * Each setter returns the value it just stored.
     */
    public static int setPageIndex(GroupDynamicsListActivity activity, int pageIndex) {
        activity.pageIndex = pageIndex;
        return activity.pageIndex;
    }

    public static String getCachedKey(GroupDynamicsListActivity activity) {
        return activity.cachedKey;
    }

    public static String setCachedKey(GroupDynamicsListActivity activity, String cacheKey) {
        activity.cachedKey = cacheKey;
        return activity.cachedKey;
    }

    public static ArrayList getGroupMsgs(GroupDynamicsListActivity activity) {
        return activity.groupMsgs;
    }

    public static ArrayList setGroupMsgs(GroupDynamicsListActivity activity, ArrayList groupMsges) {
        activity.groupMsgs = groupMsges;
        return activity.groupMsgs;
    }

    public static View getEmptyView(GroupDynamicsListActivity activity) {
        return activity.emptyView;
    }

    public static ImageButton getSendButton(GroupDynamicsListActivity activity) {
        return activity.sendButton;
    }


    public static String getGroupName(GroupDynamicsListActivity activity) {
        return activity.groupName;
    }

    public static String getGroupId(GroupDynamicsListActivity activity) {
        return activity.groupId;
    }

    /**
     * Always returns true; the next onResume posts a ListRetryRunnable and clears the flag.
     */
    public static boolean markPendingRefresh(GroupDynamicsListActivity activity) {
        activity.pendingRefresh = true;
        return true;
    }
}
