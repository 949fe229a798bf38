/*
 * Handles system messages: join success or failure, leaving or dissolving a group, medals, weekly
 * reports, server push messages and the locally generated 3/7/30-day reminders. buildNotification
 * posts notifications only for 407, 408, 201, 403, 409, 203 and 1, and dispatchClick opens screens
 * only for 9994 to 9999, 407, 201, 203 and 1. Where a type has both a notification and a tap
 * action, the same private helper builds both Intents.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.message.ResponsePullMsg;
import com.lorsarex.sports.model.message.UserMsg;
import com.lorsarex.sports.ui.activity.HomeActivity;
import com.lorsarex.sports.ui.activity.group.GroupRankingTabActivity;
import com.lorsarex.sports.ui.activity.home.RecordFragment;
import com.lorsarex.sports.ui.activity.message.PushMsgActivity;
import com.lorsarex.sports.ui.activity.message.SportWeeklyReport;

/**
 * 系统消息处理.
 * 目前包括：勋章，运动报告，系统通知和推送消息
 */
public final class SystemMsgHandler extends BaseMsgHandler {

    /**
     * Singleton slot filled lazily by MsgHandlerFactory.
     */
    static SystemMsgHandler instance = null;

    /** 构造函数 */
    SystemMsgHandler() {
        super();
    }

    @Override
    protected final void dispatchClick(Context ctx, UserMsg msg) {
        // The reminder types get no notification from this class, since MsgReminder posts those
        // itself; taps on any of them open the target from createSyncIntent.
        if (9999 == msg.msgType
                || 9998 == msg.msgType
                || 9997 == msg.msgType) {
            // 3/7/30天未绑定设备，并且从未打开过应用
            Intent it = createSyncIntent();
            ctx.startActivity(it);
        } else if (9996 == msg.msgType
                || 9995 == msg.msgType
                || 9994 == msg.msgType) {
            // 3/7/30 天未同步设备数据
            Intent it = createSyncIntent();
            ctx.startActivity(it);
        } else if (407 == msg.msgType) {
            // 加群成功
            Intent intent = createGroupRankingIntent(msg);
            // Taps on 408, 403 and 409 match no branch and only mark the message read.
            ctx.startActivity(intent);
        } else if (201 == msg.msgType) {
            // 勋章
            Intent it = createMsgIntent(msg);
            ctx.startActivity(it);
        } else if (203 == msg.msgType) {
            // 每周运动报告
            ctx.startActivity(createWeeklyReportIntent(msg));
        } else if (1 == msg.msgType) {
            // 推送消息
            Intent intent = createPushMsgIntent(msg);
            ctx.startActivity(intent);
        }
    }

    @Override
    protected final void buildNotification(ResponsePullMsg msg, UserMsg userMsg) {
        // 构造通知文案，包括勋章，系统消息，加群成功通知，群离散/踢出等
        String msgText = "";

        // For 407, 408, 403 and 409 the only format argument is the sender name from getN.
        if (407 == userMsg.msgType) {
            // 加群成功
            msgText = getMsgText(userMsg.msgType, msg.getN());

            Intent intent = createGroupRankingIntent(userMsg);

            showNotification(msgText, intent);
        } else if (408 == userMsg.msgType) {
            // 加群失败
            msgText = getMsgText(userMsg.msgType, msg.getN());
            showNotification(msgText, createHomeIntent(userMsg));
        } else if (201 == userMsg.msgType) {
            // 勋章
            if (null != SportApplication.getCurrentUser()) {
                // Medal text needs the current user's nickname; with no current user no
                // notification is shown.
                msgText =
                        getMsgText(userMsg.msgType, SportApplication.getCurrentUser().nickName);
                Intent intent = createMsgIntent(userMsg);

                showNotification(msgText, intent);
            }

        } else if (403 == userMsg.msgType) {
            // 通知组员离开群
            msgText = getMsgText(userMsg.msgType, msg.getN());
            showNotification(msgText, createHomeIntent(userMsg));
        } else if (409 == userMsg.msgType) {
            // 通知群解散
            msgText = getMsgText(userMsg.msgType, msg.getN());
            showNotification(msgText, createHomeIntent(userMsg));
        } else if (203 == userMsg.msgType) {
            // 每周运动报告
            msgText = getMsgText(userMsg.msgType, "X");

            Intent intent = createWeeklyReportIntent(userMsg);

            showNotification(msgText, intent);
        } else if (1 == userMsg.msgType) {
            // 推送消息
            msgText = userMsg.text;

            // Push messages show userMsg.text as is, not a resource string, and their Intent
            // carries the page URL.
            Intent intent = createPushMsgIntent(userMsg);

            showNotification(msgText, intent);
        }
    }

    /**
     * 创建推送消息Intent.
     * @param msg 消息
     * @return Intent
     */
    private Intent createPushMsgIntent(UserMsg msg) {
        // Carries the message id and the URL copied from getU in onMsgPulled.
        Intent intent = new Intent(context, PushMsgActivity.class);
        intent.putExtra("MSG_ID", msg.id);
        intent.putExtra("PUSH_MSG_URL", msg.htmlUrl);

        return intent;
    }

    /**
     * @return 创建同步设备意图
     */
    private Intent createSyncIntent() {
        // Ignores the message: it carries the current user's id under INTENT_KEY_MSG_ID, the id
        // MsgReminder gives its reminder messages for a logged-in user.
        Intent intent = new Intent(context, RecordFragment.class);
        intent.setType("SYNC_DEVICE_DATA");
        // 传递userId,用以标识任务栏点击的消息id
        intent.putExtra("INTENT_KEY_MSG_ID", SportApplication.getCurrentUserId());
        return intent;
    }

    /**
     * 创建组排名Intent.
     * @param msg 消息
     * @return Intent
     */
    private Intent createGroupRankingIntent(UserMsg msg) {
        // Unlike CommentMsgHandler's version this never returns null: the group name is added only
        // when msg.group exists, and the group id comes from msg.groupID.
        Intent intent = new Intent();
        intent.putExtra("GROUP_ID", msg.groupID);
        if (msg.group != null) {
            intent.putExtra("GROUP_NAME", msg.group.groupName);
        }
        intent.putExtra("MSG_ID", msg.id);
        intent.setClass(context, GroupRankingTabActivity.class);
        return intent;
    }

    /**
     * 创建勋章Intent.
     * @param msg 消息
     * @return Intent
     */
    private Intent createMsgIntent(UserMsg msg) {
        // There is no medal page: the medal message opens the home page.
        Intent intent = new Intent(context, HomeActivity.class);

        intent.putExtra("MSG_ID", msg.id);
        return intent;
    }

    /**
     * 创建每周运动报告Intent.
     * @param msg 消息
     * @return Intent
     */
    private Intent createWeeklyReportIntent(UserMsg msg) {
        // Only the message id is passed; the screen gets no report data from the message.
        Intent intent = new Intent(context, SportWeeklyReport.class);
        intent.putExtra("MSG_ID", msg.id);
        return intent;
    }

}
