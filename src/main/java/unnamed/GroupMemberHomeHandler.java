/*
 * Main-thread handler for a group member's home page that updates views owned by
 * GroupMemberHomePageActivity through its static accessors. It shows rankings (0) and the user's
 * groups (4), starts data loading (1), and starts or stops the title progress indicator (2, 3, 5).
 * Code 7 renders likes and comments from the comment-list response already stored on the activity.
 * A successful like (9) raises the shown count locally and then posts 10, which runs
 * GroupMemberHomeRunnable step 2 to reload comments.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.dto.MyGroupResp;
import com.lorsarex.sports.model.rank.dto.UserSevenRankingsInTotalResp;
import com.lorsarex.sports.model.user.UserCmt;
import com.lorsarex.sports.model.user.UserLite;
import com.lorsarex.sports.ui.activity.group.GroupMemberHomePageActivity;

import java.util.ArrayList;

/**
 * 消息处理对象
 */
public final class GroupMemberHomeHandler extends Handler {

    /** 本Handler依存的Activity对象*/
    final GroupMemberHomePageActivity activity;

    public GroupMemberHomeHandler(GroupMemberHomePageActivity activity) {
        this.activity = activity;
    }

    /**
     * Handler Message
     * 
     * @param msg
     *            the message
     */
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        // 显示排行榜信息
        case 0:
            // Progress stops even when msg.obj is null, so an empty ranking reply still clears the
            // indicator.
            GroupMemberHomePageActivity.getTitleView(activity).stopProgress();
            
            if (msg.obj != null) {
                UserSevenRankingsInTotalResp rankingsResp = ((UserSevenRankingsInTotalResp) msg.obj);
                GroupMemberHomePageActivity.setRankingInfos(activity, rankingsResp.rankings);
                // The rankings are stored on the activity first, and refreshRankings then redraws
                // from that stored list.
                GroupMemberHomePageActivity.refreshRankings(activity); // 刷新排行
            }
            break;
            // 初始化群组信息
        case 1:
            GroupMemberHomePageActivity.loadData(activity);
            break;
        // 开始显示进度状态
        case 2:
            GroupMemberHomePageActivity.getTitleView(activity).startProgress();
            break;
        // 停止显示进度状态
        case 3:
            GroupMemberHomePageActivity.getTitleView(activity).stopProgress();
            break;
            
        // 显示个人所在群信息
        case 4:
            GroupMemberHomePageActivity.getTitleView(activity).stopProgress();
            
            if (msg.obj != null) {             
                MyGroupResp myGroupResp = (MyGroupResp) msg.obj;
                GroupMemberHomePageActivity.getMyGroups(activity).clear();
                GroupMemberHomePageActivity.setMyGroups(activity, myGroupResp.myGroupList);
                
                // A reply without a group list leaves a null field, so an empty list takes its
                // place before the adapter is updated.
                if (GroupMemberHomePageActivity.getMyGroups(activity) == null) {
                    GroupMemberHomePageActivity.setMyGroups(activity, new ArrayList());
                }
                GroupMemberHomePageActivity.updateGroupAdapter(activity);
            }
            break;
        case 5:
            GroupMemberHomePageActivity.getTitleView(activity).stopProgress();
            break;
        // 用户点赞和评论操作
        case 7:
            // This case reads the stored response, not msg.obj. When that response is missing, the
            // nickname line, the comment list and the comment header are all hidden.
            if (GroupMemberHomePageActivity.getCmdListResp(activity) != null) {
                if (GroupMemberHomePageActivity.getCmdListResp(activity).positiveUserList != null) {

                    // The like count is the size of the whole positive-user list, null entries
                    // included.
                    GroupMemberHomePageActivity.getPraiseCount(activity).setText(
                            GroupMemberHomePageActivity.getCmdListResp(activity).positiveUserList.size() + "");

                    StringBuffer sBuffer = new StringBuffer();
                    UserLite user;
                    // Builds a comma-separated nickname line: users A, B and C give "A, B, C".
                    // Whether a separator follows a name depends on its position in the list.
                    for (int i = 0; i < GroupMemberHomePageActivity.getCmdListResp(activity).positiveUserList.size(); i++) {
                        user = GroupMemberHomePageActivity.getCmdListResp(activity).positiveUserList.get(i);
                        if (user != null) {
                            sBuffer.append(user.nickName);
                            if ((i + 1) != GroupMemberHomePageActivity.getCmdListResp(activity).positiveUserList.size()) {
                                sBuffer.append(", ");
                            }
                        }
                    }
                    GroupMemberHomePageActivity.getPraiseUserNickname(activity).setVisibility(View.VISIBLE);

                    GroupMemberHomePageActivity.getPraiseUserNickname(activity).setText(sBuffer.toString());

                } else {
                    GroupMemberHomePageActivity.getPraiseUserNickname(activity).setVisibility(View.GONE);
                }

                if (GroupMemberHomePageActivity.getCmdListResp(activity).cmtList != null) {

                    // The count shows every comment, but the loop breaks after adding index 2, so
                    // at most three are copied. For 5 comments the list holds 3 comments plus the
                    // extra entry below.
                    GroupMemberHomePageActivity.getCommentCount(activity).setText(
                            GroupMemberHomePageActivity.getCmdListResp(activity).cmtList.size() + "");
                    GroupMemberHomePageActivity.getComments(activity).clear();
                    for (int i = 0; i < GroupMemberHomePageActivity.getCmdListResp(activity).cmtList.size(); i++) {
                        UserCmt comment = GroupMemberHomePageActivity.getCmdListResp(activity).cmtList.get(i);
                        GroupMemberHomePageActivity.getComments(activity).add(comment);
                        if (i == 2) {
                            break;
                        }
                    }

                    // A placeholder whose nickname is the see-all text is appended after the
                    // copied comments, so it is the adapter's last row.
                    UserCmt comment = new UserCmt();
                    comment.nickName = activity.getString(R.string.group_home_see_all);
                    GroupMemberHomePageActivity.getComments(activity).add(comment);

                    // The adapter is pointed at the activity's comments list and then told to
                    // redraw.
                    GroupMemberHomePageActivity.getCommentAdapter(activity).userCmtList =
                            GroupMemberHomePageActivity.getComments(activity);
                    GroupMemberHomePageActivity.getCommentAdapter(activity).notifyDataSetChanged();

                } else {
                    // With no comment list, the comment header and list are hidden, and the
                    // comment count keeps its previous text.
                    GroupMemberHomePageActivity.getCommentUser(activity).setVisibility(View.GONE);
                    GroupMemberHomePageActivity.getCommentList(activity).setVisibility(View.GONE);
                }
            } else {
                GroupMemberHomePageActivity.getPraiseUserNickname(activity).setVisibility(View.GONE);
                GroupMemberHomePageActivity.getCommentList(activity).setVisibility(View.GONE);
                GroupMemberHomePageActivity.getCommentUser(activity).setVisibility(View.GONE);
            }
            break;
        case 8:
            // 点赞失败
            ToastUtil.showToast(activity, R.string.group_home_error_praise);
            break;
        case 9:
            // 点赞成功
            String praiseCountstr = GroupMemberHomePageActivity.getPraiseCount(activity).getText().toString().trim();
            int count = Integer.valueOf(praiseCountstr) + 1;
            GroupMemberHomePageActivity.getPraiseCount(activity).setText(count + "");
            // After the local update, code 10 is posted to this page's handler to reload the
            // comments.
            GroupMemberHomePageActivity.getHandler(activity).sendEmptyMessage(10);
            break;
        case 10:
            // Step 2 makes GroupMemberHomeRunnable call loadComments; it is run through the
            // activity's runInNewThread.
            activity.runInNewThread(new GroupMemberHomeRunnable(activity, 2));
            break;
        default:
            break;
        }
    }

}
