/*
 * Shows one user's profile page: head image, nickname, a step comparison with the signed-in user,
 * praise and comment counts, recent comments and the groups the user belongs to. onCreate binds
 * the views and fills them from empty lists, and each onResume posts messages 1 and 10 to
 * GroupMemberHomeHandler to refresh. Data arrives through the static methods: loadData asks
 * GroupSyncManager for rankings and groups, loadComments fetches comments, and the set, refresh
 * and update methods write results back and redraw. The handler is registered with MessageCenter
 * under code 20 in onCreate and removed in onDestroy.
 */
package com.lorsarex.sports.ui.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.group.MyGroup;
import com.lorsarex.sports.model.group.dto.MyGroupReq;
import com.lorsarex.sports.model.group.dto.PicFile;
import com.lorsarex.sports.model.rank.RankingInfo;
import com.lorsarex.sports.model.rank.dto.UserSevenRankingsInTotalReq;
import com.lorsarex.sports.model.user.UserCmt;
import com.lorsarex.sports.model.user.dto.UserCmdListReq;
import com.lorsarex.sports.model.user.dto.UserCmdListResp;
import com.lorsarex.sports.model.user.dto.UserCmtReq;
import com.lorsarex.sports.widget.photoview.ui.ViewUserHeaderHdPicActivity;
import com.lorsarex.sports.widget.roundedimage.RoundImageView;
import com.lorsarex.sports.widget.title.CustomTitleView;

import java.util.ArrayList;

import unnamed.BaseMsgHandler;
import unnamed.CommentAdapter;
import unnamed.DisplayImageOptions;
import unnamed.GroupListAdapter;
import unnamed.GroupMemberHomeCloseListener;
import unnamed.GroupMemberHomeHandler;
import unnamed.GroupMemberHomeRunnable;
import unnamed.GroupSyncManager;
import unnamed.ImageLoader;
import unnamed.DisplayOptionsFactory;
import unnamed.Logger;
import unnamed.MessageCenter;
import unnamed.NumberFormatUtils;
import unnamed.SportsBaseActivity;
import unnamed.ToastUtil;
import unnamed.UserBusiness;

public class GroupMemberHomePageActivity extends SportsBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG5 = GroupMemberHomePageActivity.class.getSimpleName();

    /**
     * Id of the profile being viewed, read from the "userid" extra in onCreate and compared with
     * the signed-in user's id throughout.
     */
    private String userId = "";

    private CustomTitleView titleView;

    private RoundImageView memberHead;
    private RoundImageView myHead;
    private RoundImageView userHead;
    private TextView homeNickname;
    private TextView myNickname;
    private TextView userNickname;
    private TextView homeRank;
    private TextView rankingUnite;

    private TextView myStepsValue;
    private TextView userStepsValue;
    private ProgressBar progressBar;

    private TextView praiseCount;
    private TextView commentCount;
    private TextView commentUser;
    private TextView praiseUserNickname;
    private ListView commentList;

    private TextView groupCount;
    private GridView groupGridView;
    private GroupListAdapter groupAdapter;
    private ArrayList<MyGroup> myGroups = new ArrayList<MyGroup>();
    private CommentAdapter commentAdapter;
    /**
     * Ranking rows for the viewed user and the signed-in user; replaced through setRankingInfos
     * and drawn by bindRankings.
     */
    private ArrayList<RankingInfo> rankingInfos;
    private ArrayList<String> userIds;
    private ArrayList<UserCmt> comments = null;
    private UserCmdListResp cmdListResp;
    /**
     * Head picture handed to the HD viewer; it stays null until bindRankings finds the viewed
     * user's row.
     */
    private PicFile headPic;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    private DisplayImageOptions displayOptions = DisplayOptionsFactory.getDefaultOptions();

    private Handler handler = new GroupMemberHomeHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_group_member_home_page);
        MessageCenter.register(20, handler);

        userId = getIntent().getStringExtra("userid");

        titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        titleView.setTitleText(R.string.group_member_home_page);
        titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
        titleView.setLeftImgButtonClickListener(new GroupMemberHomeCloseListener(this));

        groupCount = (TextView) findViewById(R.id.txt_group_count);

        memberHead = (RoundImageView) findViewById(R.id.img_member_head);
        memberHead.setOnClickListener(this);

        myHead = (RoundImageView) findViewById(R.id.img_me_head);
        userHead = (RoundImageView) findViewById(R.id.img_user_head);

        homeNickname = (TextView) findViewById(R.id.txt_home_nickname);
        myNickname = (TextView) findViewById(R.id.txt_me_nickname);
        userNickname = (TextView) findViewById(R.id.txt_user_nickname);

        homeRank = (TextView) findViewById(R.id.txt_home_rank);
        rankingUnite = (TextView) findViewById(R.id.txt_ranking_unite);

        myStepsValue = (TextView) findViewById(R.id.txt_me_steps_value);
        userStepsValue = (TextView) findViewById(R.id.txt_user_steps_value);

        progressBar = (ProgressBar) findViewById(R.id.progressbar_home_page);
        progressBar.setMax(100);

        RelativeLayout praiseLayout = (RelativeLayout) findViewById(R.id.layout_praise);
        praiseLayout.setOnClickListener(this);
        praiseCount = (TextView) findViewById(R.id.txt_praise_count);

        RelativeLayout commentLayout = (RelativeLayout) findViewById(R.id.layout_comment);
        commentLayout.setOnClickListener(this);
        commentCount = (TextView) findViewById(R.id.txt_comment_count);
        commentUser = (TextView) findViewById(R.id.txt_comment_user);
        commentUser.setOnClickListener(this);

        LinearLayout praiseAllLayout = (LinearLayout) findViewById(R.id.layout_praise_all);
        praiseAllLayout.setOnClickListener(this);
        praiseUserNickname = (TextView) findViewById(R.id.txt_praise_user_nickname);

        // On one's own page the comparison section is hidden and the groups heading switches to
        // the own-groups text.
        if (userId.equals(SportApplication.getCurrentUserId())) {
            findViewById(R.id.layout_seven_last_ranking).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.txt_group_title)).setText(R.string.group_member_home_mygroup);
        }

        commentList = (ListView) findViewById(R.id.list_comments);
        commentList.setOnItemClickListener(this);

        // comments is always null here, so the adapter starts on an empty list; getComments
        // exposes this same list for later filling.
        if (null == comments) {
            comments = new ArrayList<UserCmt>();
        }
        commentAdapter = new CommentAdapter(this, comments);
        commentList.setAdapter(commentAdapter);

        // Runs on the still empty ranking list, so nothing per user is drawn and the progress bar
        // is set from getPercent(0, 0).
        bindRankings();

        if (null == myGroups)
            myGroups = new ArrayList<MyGroup>();
        groupAdapter = new GroupListAdapter(this, myGroups);
        groupGridView = (GridView) findViewById(R.id.home_group_gridview);
        groupGridView.setOnItemClickListener(this);
        groupGridView.setAdapter(groupAdapter);
        // Sizes the grid for the current, still empty, group list; updateGroupAdapter calls it
        // again when groups arrive.
        layoutGroupGrid();

        BaseMsgHandler.markMsgRead(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Posted on every resume, not only the first, so the page reloads each time it comes back
        // into view.
        handler.sendEmptyMessage(1);
        handler.sendEmptyMessage(10);

    }

    /**
     * Walks the ranking rows: the row whose userID matches the viewed user fills the member side
     * (title, both heads, rank, steps), and any other row fills the signed-in user's side. Both
     * sides add to totalSteps and the bar shows the signed-in user's share. Example: viewed user
     * 7000 steps and signed-in user 3000 gives totalSteps 10000 and myStep 3000, so the bar gets
     * whatever getPercent returns for 3000 of 10000.
     */
    private void bindRankings() {
        if (rankingInfos == null)
            rankingInfos = new ArrayList<RankingInfo>();

        int myStep = 0;
        int totalSteps = 0;
        for (int i = 0; i < rankingInfos.size(); i++) {
            RankingInfo rankingInfo = rankingInfos.get(i);
            if (userId.equals(rankingInfo.userID)) {
                titleView.setTitleText(rankingInfo.nickName);
                headPic = new PicFile();
                headPic.url = rankingInfo.userEX.getHeadPicUrl();
                headPic.url_200_200 = rankingInfo.userEX.getSmallHeadPicUrl();
                imageLoader.displayImage(rankingInfo.userEX.getHeadPicUrl(), memberHead, displayOptions);
                imageLoader.displayImage(rankingInfo.userEX.getHeadPicUrl(), userHead, displayOptions);
                homeNickname.setText(rankingInfo.nickName);
                userNickname.setText(rankingInfo.nickName);
                // A rank of 0 shows the zero-position text and hides the rank unit label instead
                // of printing "0".
                if (rankingInfo.rank == 0) {
                    homeRank.setText(getResources().getString(R.string.group_ranking_share_zero_position));
                    rankingUnite.setVisibility(View.GONE);
                } else {
                    homeRank.setText("" + rankingInfo.rank);
                    rankingUnite.setVisibility(View.VISIBLE);
                }

                userStepsValue.setText("" + rankingInfo.steps);
                totalSteps += rankingInfo.steps;
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG5, rankingInfo.nickName + " 7 day sport totalStep=" + rankingInfo.steps);
                }
            } else {
                imageLoader.displayImage(rankingInfo.userEX.getHeadPicUrl(), myHead, displayOptions);
                myNickname.setText(rankingInfo.nickName);
                myStepsValue.setText("" + rankingInfo.steps);
                myStep = (int) rankingInfo.steps;
                totalSteps += rankingInfo.steps;
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG5, rankingInfo.nickName + " 7 day sport me step=" + myStep);
                }
            }

            // When viewing one's own page the loop stops after the first row, so only that row is
            // drawn.
            if (userId.equals(SportApplication.getCurrentUserId())) {
                break;
            }
        }

        // getPercent must return a whole-number string here, or parseInt throws
        // NumberFormatException.
        int myPercent = Integer.parseInt(NumberFormatUtils.getPercent(myStep, totalSteps));
        progressBar.setProgress(myPercent);

        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG5, "Sport total steps=" + totalSteps + "  myPercent=" + myPercent);
        }
    }

    /**
     * Gives the grid one fixed-width column per group so all groups sit in a single row. Each
     * column takes 100 dp plus 10 dp of spacing: with 3 groups at density 2.0 the width is 3 × 110
     * × 2 = 660 px and each column is 200 px. With no groups the width and column count are 0 and
     * the count text shows 0.
     */
    private void layoutGroupGrid() {
        int length = 0;
        if (null != myGroups) {
            length = myGroups.size();
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int gridViewWidth = (int) (length * (100 + 10) * density);
        int gridViewHeight = LinearLayout.LayoutParams.MATCH_PARENT;
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(gridViewWidth,
                gridViewHeight);
        groupGridView.setLayoutParams(mParams);
        groupGridView.setColumnWidth((int) (100 * density));
        // setHorizontalSpacing takes pixels, so this 10 is not scaled by density like the widths
        // above.
        groupGridView.setHorizontalSpacing(10);
        groupGridView.setStretchMode(GridView.NO_STRETCH);
        groupGridView.setNumColumns(length);

        groupCount.setText(String.valueOf(length));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageCenter.unregister(20, handler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The comment list is told apart by its adapter; any other list reaching here is the group
        // grid.
        if (parent.getAdapter().equals(commentAdapter)) {
            Intent intent = new Intent(GroupMemberHomePageActivity.this, UserCommentsActivity.class);
            intent.putExtra("userid", userId);
            // Rows before the last one also pass that comment's sender and nickname as the reply
            // target and open the keyboard; the last row opens the comment page without them.
            if (position < comments.size() - 1) {
                intent.putExtra("nickname", comments.get(position).nickName);
                intent.putExtra("reply_user_id", comments.get(position).sender);
                intent.putExtra("show_soft_input", true);
            }

            startActivity(intent);
        } else {
            Bundle bundle = new Bundle();
            // The whole group list goes to the groups-list page as one serializable extra.
            bundle.putSerializable("groups_list", myGroups);
            Intent intent = new Intent(GroupMemberHomePageActivity.this, GroupUserGroupsListActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_member_head: {
                Intent intent = new Intent(this, ViewUserHeaderHdPicActivity.class);
                // headPic may still be null if no ranking row matched the viewed user.
                intent.putExtra("PIC_URL", headPic);
                startActivity(intent);
            }
            break;

            case R.id.layout_praise:
                // The praise request runs on a separate thread through GroupMemberHomeRunnable
                // with argument 0, and only when a network is available; otherwise a network error
                // toast is shown.
                if (isNetworkConnected()) {
                    runInNewThread(new GroupMemberHomeRunnable(this, 0));
                } else {
                    ToastUtil.showToast(this, R.string.error_network);
                }
                break;

            case R.id.layout_comment: {
                Intent intent = new Intent(GroupMemberHomePageActivity.this, UserCommentsActivity.class);
                intent.putExtra("userid", userId);
                // Opened from the comment area the comment page starts with the keyboard shown;
                // opened from the comment-user text it does not.
                intent.putExtra("show_soft_input", true);
                startActivity(intent);
            }
            break;

            case R.id.layout_praise_all: {
                Intent intent = new Intent(GroupMemberHomePageActivity.this, UserPraisesActivity.class);
                intent.putExtra("userid", userId);
                startActivity(intent);
            }
            break;

            case R.id.txt_comment_user: {
                Intent intent = new Intent(GroupMemberHomePageActivity.this, UserCommentsActivity.class);
                intent.putExtra("userid", userId);
                startActivity(intent);
            }
            break;

            default:
                break;
        }
    }

    /**
     * Sends two requests to GroupSyncManager's handler: message 16 with a ranking request (type 1)
     * for the viewed and the signed-in user, and message 17 asking for the viewed user's groups
     * with join status 1. Without a network neither is sent and a toast is shown instead.
     */
    public static void loadData(GroupMemberHomePageActivity activity) {
        if (isNetworkConnected()) {
            UserSevenRankingsInTotalReq userRankingsInTotalReq = new UserSevenRankingsInTotalReq();
            activity.userIds = new ArrayList<String>();
            // The list holds the viewed user first and the signed-in user second; bindRankings
            // tells rows apart by userID, not by position.
            activity.userIds.add(activity.userId);
            activity.userIds.add(SportApplication.getCurrentUserId());
            userRankingsInTotalReq.userIDList = activity.userIds;
            userRankingsInTotalReq.type = 1;
            GroupSyncManager rankingSyncManager = GroupSyncManager.getInstance();
            rankingSyncManager.handler
                    .sendMessage(rankingSyncManager.handler.obtainMessage(
                            16,
                            userRankingsInTotalReq));

            MyGroupReq meGroupReq = new MyGroupReq();
            meGroupReq.userID = activity.userId;
            meGroupReq.joinStatus = 1;
            GroupSyncManager meGroupSyncManager = GroupSyncManager.getInstance();
            meGroupSyncManager.handler.sendMessage(meGroupSyncManager.handler.obtainMessage(
                    17, meGroupReq));
        } else {
            ToastUtil.showToast(activity, R.string.error_network);
        }
    }

    /**
     * Only replaces the ranking list and returns it; refreshRankings must be called afterward to
     * redraw the views.
     */
    public static ArrayList setRankingInfos(GroupMemberHomePageActivity activity, ArrayList rankingInfos) {
        activity.rankingInfos = rankingInfos;
        return activity.rankingInfos;
    }

    public static void refreshRankings(GroupMemberHomePageActivity activity) {
        activity.bindRankings();
    }

    public static CustomTitleView getTitleView(GroupMemberHomePageActivity activity) {
        return activity.titleView;
    }

    public static TextView getPraiseCount(GroupMemberHomePageActivity activity) {
        return activity.praiseCount;
    }

    public static UserCmdListResp getCmdListResp(GroupMemberHomePageActivity activity) {
        return activity.cmdListResp;
    }

    public static TextView getPraiseUserNickname(GroupMemberHomePageActivity activity) {
        return activity.praiseUserNickname;
    }

    public static ArrayList getMyGroups(GroupMemberHomePageActivity activity) {
        return activity.myGroups;
    }

    public static ArrayList setMyGroups(GroupMemberHomePageActivity activity, ArrayList myGroups) {
        activity.myGroups = myGroups;
        return activity.myGroups;
    }

    /**
     * The layout is redone before the adapter gets the new list, so grid width and column count
     * match the group count.
     */
    public static void updateGroupAdapter(GroupMemberHomePageActivity activity) {
        activity.layoutGroupGrid();
        activity.groupAdapter.groups = activity.myGroups;
        activity.groupAdapter.notifyDataSetChanged();
    }

    public static TextView getCommentCount(GroupMemberHomePageActivity activity) {
        return activity.commentCount;
    }

    public static Handler getHandler(GroupMemberHomePageActivity activity) {
        return activity.handler;
    }

    public static ArrayList getComments(GroupMemberHomePageActivity activity) {
        return activity.comments;
    }

    public static CommentAdapter getCommentAdapter(GroupMemberHomePageActivity activity) {
        return activity.commentAdapter;
    }

    public static TextView getCommentUser(GroupMemberHomePageActivity activity) {
        return activity.commentUser;
    }

    public static ListView getCommentList(GroupMemberHomePageActivity activity) {
        return activity.commentList;
    }

    /**
     * Builds a comment request of message type 0 addressed to the viewed user, with the signed-in
     * user as replyReceiver, and hands it to UserBusiness.
     */
    public static void sendComment(GroupMemberHomePageActivity activity) {
        UserCmtReq userCmtReq = new UserCmtReq();
        userCmtReq.msgType = 0;
        userCmtReq.receiver = activity.userId;
        userCmtReq.replyReceiver = SportApplication.getCurrentUserId();

        UserBusiness userBusiness = UserBusiness.getInstance();
        userBusiness.addUserComment(userCmtReq);
    }

    /**
     * Requests the viewed user's comment list with msgType 1, stores the response in cmdListResp,
     * and only then posts message 7, so whatever handles 7 can read it through getCmdListResp.
     */
    public static void loadComments(GroupMemberHomePageActivity activity) {
        UserCmdListReq listReq = new UserCmdListReq();
        listReq.userID = activity.userId;
        // 我收到的
        listReq.msgType = 1;
        UserBusiness userBusiness = UserBusiness.getInstance();
        activity.cmdListResp = userBusiness.getUserCmdList2(listReq);
        activity.handler.sendEmptyMessage(7);
    }
}
