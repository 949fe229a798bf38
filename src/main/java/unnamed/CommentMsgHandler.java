/*
 * Handles comment, reply, like and group-invite messages (types 101, 102, 103, 405, 410, 411 and
 * 402): buildNotification picks text and a target screen per type, and dispatchClick opens the
 * matching screen when a message is tapped. Types 101 to 103 lead to a member home page from
 * createHomePageIntent, 402 to the group ranking, 410 to the comments screen from its notification
 * only, and 405 and 411 produce neither a notification nor navigation.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.message.ResponsePullMsg;
import com.lorsarex.sports.model.message.UserMsg;
import com.lorsarex.sports.ui.activity.group.GroupMemberHomePageActivity;
import com.lorsarex.sports.ui.activity.group.GroupRankingTabActivity;
import com.lorsarex.sports.ui.activity.group.UserCommentsActivity;

/**
 * 评论消息处理.
 */
public final class CommentMsgHandler  extends BaseMsgHandler {
    
    /**
     * Singleton slot filled lazily by MsgHandlerFactory; the package-private constructor keeps
     * creation inside this package.
     */
    static CommentMsgHandler instance = null;
    
    /** 构造函数 */
    CommentMsgHandler() {
        super();
    }

    @Override
    protected final void dispatchClick(Context ctx, UserMsg msg) {
        // A tap on 405, 410 or 411 does nothing beyond the mark-read done in onMsgClicked.
        if (101 == msg.msgType || 102 == msg.msgType) {
            // 评论了你/回复了你，点击进入主页
            Intent in1 = createHomePageIntent(msg);

            ctx.startActivity(in1);
        } else if (103 == msg.msgType) {
            // 点赞了你，点击进入主页
            Intent in1 = createHomePageIntent(msg);
            ctx.startActivity(in1);
        } else if (405 == msg.msgType
                || 410 == msg.msgType
                || 411 == msg.msgType) {
            // 评论了你的群圈/回复了你的评论/赞了你的评论
            
        } else if (402 == msg.msgType) {
            // 邀请加入群，点击进入群排名
            Intent in = createGroupRankingIntent(msg);
            // A null Intent from createGroupRankingIntent (group id or name missing) means no
            // screen opens.
            if (null != in) {
                ctx.startActivity(in);
            }
        }
    }

    @Override
    protected final void buildNotification(ResponsePullMsg msg, UserMsg userMsg) {
        // Format arguments are the sender name and then the group name; formats with fewer
        // placeholders ignore the rest.
        String msgText = getMsgText(userMsg.msgType, msg.getN(), msg.getC());
        if (101 == userMsg.msgType) {
            // 评论了你
            Intent ref = createHomePageIntent(userMsg);
            showNotification(msgText, ref);
        } else if (102 == userMsg.msgType) {
            // 回复了你
            Intent in1 = createHomePageIntent(userMsg);
            showNotification(msgText, in1);
        } else if (103 == userMsg.msgType) {
            // 点赞了你
            Intent in = createHomePageIntent(userMsg);
            showNotification(msgText, in);
        } else if (410 == userMsg.msgType) {
            // 回复了你(的群圈评论)
            Intent in1 = new Intent(context, UserCommentsActivity.class);
            // The "userid" extra is the logged-in user's id, not the sender's.
            in1.putExtra("MSG_ID", userMsg.id);

            // 当前登录用户ID
            in1.putExtra("userid", SportApplication.getCurrentUserId());

            showNotification(msgText, in1);

        } else if (405 == userMsg.msgType || 411 == userMsg.msgType) {
            // 评论了你的群圈/赞了你，不显示通知

        } else if (402 == userMsg.msgType) {
            // 邀请加入群
            Intent in = createGroupRankingIntent(userMsg);
            // Invites without a complete group id and name are dropped silently: no notification
            // is shown.
            if (null != in) {
                showNotification(msgText, in);
            }
        }
    }
    
    /**
     * 创建组成员首页Intent.
     * @param msg 消息对象
     * @return Intent对象
     */
    private Intent createHomePageIntent(UserMsg msg) {
        // The default target is the logged-in user's page; only type 102 with a non-empty
        // cmtOwnerID switches to that id. Example: a 102 message whose cmtOwnerID is set opens
        // that user's page, while a 101 message always opens the current user's page.
        Intent intent = new Intent(context, GroupMemberHomePageActivity.class);
        // 当前登录用户ID
        String uid = SportApplication.getCurrentUserId();

        if (102 == msg.msgType && !TextUtils.isEmpty(msg.cmtOwnerID)) {
            // 评论者id 也就是待跳转的Userid,取cmtOwnerID字段
            uid = msg.cmtOwnerID;
        }

        intent.putExtra("userid", uid);
        intent.putExtra("MSG_ID", msg.id);

        return intent;
    }
    
    /**
     * 创建组排名Intent.
     * @param msg 消息对象
     * @return Intent
     */
    private Intent createGroupRankingIntent(UserMsg msg) {
        Intent intent = null;

        // Returns null unless the message, its group, the group id and the group name are all
        // present and non-empty.
        if (null != msg && null != msg.group
                && !TextUtils.isEmpty(msg.group.groupID)
                && !TextUtils.isEmpty(msg.group.groupName)) {
            intent = new Intent();
            intent.putExtra("GROUP_ID", msg.group.groupID);
            intent.putExtra("GROUP_NAME", msg.group.groupName);
            intent.setClass(context, GroupRankingTabActivity.class);
        }
        return intent;
    }
    
}
