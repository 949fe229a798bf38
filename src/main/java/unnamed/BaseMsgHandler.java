/*
 * Turns pulled server messages into status-bar notifications and routes taps to screens, with each
 * message type handled by one subclass. onMsgPulled copies a ResponsePullMsg into a UserMsg and
 * passes both to the subclass's buildNotification, which picks text from getMsgText and a target
 * Intent and then calls showNotification. onMsgClicked marks the message read and then calls the
 * subclass's dispatchClick. getHandlerType maps a message type to a handler-type constant of
 * MsgHandlerFactory. Notifications are posted through sendNotification, which MsgReminder also
 * calls directly for its locally generated reminders.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.group.Group;
import com.lorsarex.sports.model.message.ResponsePullMsg;
import com.lorsarex.sports.model.message.UserMsg;
import com.lorsarex.sports.ui.activity.HomeActivity;

/**
 * 消息处理<code>Handler</code>基类
 */
public abstract class BaseMsgHandler  implements MsgHandler {
    
    /** 上下文对象 */
    protected Context context;
    
    /**
     * The application context is fetched once here and kept for the handler's whole life;
     * subclasses build all their Intents against it.
     */
    public BaseMsgHandler() {
        SportApplication application = SportApplication.getInstance();
        context = application.getContext();
    }
    
    public static int getHandlerType(int msgType) {
        // Stays -1 for any type not listed below, and MsgHandlerFactory.getMsgHandler(-1) falls to
        // its default case and returns null, so callers must check for null. Example: 412 gives
        // MSG_HANDLER_TYPE_GROUP_MANAGE (2), 405 gives MSG_HANDLER_TYPE_COMMENT (1), 9996 gives
        // MSG_HANDLER_TYPE_SYSTEM (3), and 500 gives -1.
        int handlerType = -1;
        
        if (412 == msgType || 413 == msgType) {
            // 群组成员加群 or 群主收到的加群申请消息
            handlerType = MsgHandlerFactory.MSG_HANDLER_TYPE_GROUP_MANAGE;
        } else if (101 == msgType || 102 == msgType
                || 103 == msgType || 405 == msgType
                || 410 == msgType
                || 411 == msgType
                || 402 == msgType) {
            // 评论/点赞/邀请加入群 消息
            handlerType = MsgHandlerFactory.MSG_HANDLER_TYPE_COMMENT;

        } else if (9999 == msgType
                || 9998 == msgType
                || 9997 == msgType
                || 9996 == msgType
                || 9995 == msgType
                || 9994 == msgType
                || 203 == msgType
                || 201 == msgType
                || 403 == msgType
                || 409 == msgType
                || 408 == msgType
                || 407 == msgType
                || 1 == msgType
                ) {
            // 勋章/每周运动报告推送/其它 消息
            handlerType = MsgHandlerFactory.MSG_HANDLER_TYPE_SYSTEM;
        }

        return handlerType;
    }

    /**
     * 根据<em>消息类型</em>,获取消息文本.
     * @param msgType 消息类型
     * @param param <em>消息文本</em>占位参数.
     * @return 消息文本
     */
    public static String getMsgText(int msgType, Object... param) {
        // The context comes from the application rather than a handler field so the method can
        // stay static. param is passed on as the format arguments of the string resource;
        // arguments beyond those a format uses are ignored by String.format. Each subclass
        // supplies its own list, for example sender name and group name.
        SportApplication application = SportApplication.getInstance();
        Context context = application.getContext();
        // Stays empty for any type without a branch, so an unknown type yields an empty
        // notification text rather than an exception. The 9994–9999 and 11 branches load their
        // strings without the format arguments.
        String msgText = "";

        // 群组成员加入群
        if (412 == msgType) {
            msgText = context.getResources().getString(R.string.msg_push_member_join_group, param);
        } else if (413 == msgType) {
            // 申请加群消息
            msgText = context.getResources().getString(R.string.msg_push_apply_to_group, param);
        } else if (402 == msgType) {
            // 邀请加入群
            msgText = context.getResources().getString(R.string.msg_push_invite_join_group, param);
        } else if (201 == msgType) {
            // 获得勋章消息
            msgText = context.getResources().getString(R.string.msg_push_milestone,  param);
        } else if (407 == msgType) {
            // 加入群成功
            msgText = context.getResources().getString(R.string.msg_push_join_group_success, param);
        } else if (101 == msgType) {
            // 评论了你
            msgText = context.getResources().getString(R.string.msg_push_person_cmt, param);
        } else if (102 == msgType) {
            // 回复了你
            msgText = context.getResources().getString(R.string.msg_push_person_cmt_reply, param);
        } else if (103 == msgType) {
            // 点赞了你
            msgText = context.getResources().getString(R.string.msg_push_person_praise, param);
        } else if (405 == msgType) {
            // 评论了你的<<组圈>>
            msgText = context.getResources().getString(R.string.msg_push_trend_cmt, param);
        } else if (410 == msgType) {
            // 回复了你的评论
            msgText = context.getResources().getString(R.string.msg_push_person_cmt_reply, param);
        } else if (411 == msgType) {
            // 赞了你
            msgText = context.getResources().getString(R.string.msg_push_person_praise, param);
        } else if (203 == msgType) {
            // 每周运动报告
            msgText = context.getResources().getString(R.string.msg_push_sport_weekly, param);
        } else if (9999 == msgType) {
            // 当从未绑定过设备，3天未打开app的推送文案
            msgText = context.getResources().getString(R.string.msg_unbind_device_nonlaunch_3days);
        } else if (9998 == msgType) {
            // 当从未绑定过设备，7天未打开app的推送文案
            msgText = context.getResources().getString(R.string.msg_unbind_device_nonlaunch_7days);
        } else if (9997 == msgType) {
            // 当从未绑定过设备，30天以内未打开app的用户推送文案
            msgText = context.getResources().getString(R.string.msg_unbind_device_nonlaunch_30days);
        } else if (9996 == msgType) {
            // 已绑定设备3天未同步数据时的用户推送文案
            msgText = context.getResources().getString(R.string.msg_bind_device_nonsync_3days);
        } else if (9995 == msgType) {
            // 已绑定设备7天未同步数据时的用户推送文案
            msgText = context.getResources().getString(R.string.msg_bind_device_nonsyn_7days);
        } else if (9994 == msgType) {
            // 已绑定设备30天未同步数据时的用户推送文案
            msgText = context.getResources().getString(R.string.msg_bind_device_nonsyn_30days);
        } else if (408 == msgType) {
            // 加群失败
            msgText = context.getResources().getString(R.string.msg_push_fail_to_join_group, param);
        } else if (403 == msgType) {
            // 离开群
            msgText = context.getResources().getString(R.string.msg_push_leave_group, param);
        } else if (409 == msgType) {
            // 解散群
            msgText = context.getResources().getString(R.string.msg_push_dismiss_group, param);
        } else if (11 == msgType) {
            // 欢迎信
            msgText = context.getResources().getString(R.string.msg_push_welcome_join_ibosy);
        }

        return msgText;
    }
    
    /**
     * 显示通知.
     * @param msgText 消息文本
     * @param intent 消息点击事件
     */
    protected final void showNotification(String msgText, Intent intent) {
        // The title is the app name for every notification; only the body text varies by message.
        String title = context.getResources().getString(R.string.app_name);
        sendNotification(context, title, msgText, intent);
    }
    
    /**
     * 显示通知.
     * @param context 上下文对象
     * @param title 通知标题
     * @param msgText 消息内容
     * @param intent 消息点击事件
     */
    protected static void sendNotification(Context context, String title, String msgText,
        Intent intent) {
        // Static so MsgReminder can post its reminders without a handler instance.
        NotificationManager notifManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Request code 0 with FLAG_UPDATE_CURRENT: Intents that match apart from their extras
        // share one PendingIntent, and each call overwrites its extras with the newest ones.
        PendingIntent pendingIntent =
            PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The second constructor argument is the ticker text, so the app name is what scrolls in
        // the status bar when the notification arrives.
        @SuppressWarnings("deprecation")
        Notification notification =
            new Notification(R.drawable.ic_launcher, title, System.currentTimeMillis());
        // 默认声音
        notification.defaults = Notification.DEFAULT_SOUND;
        // 用户单击通知后自动消失
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        notification.setLatestEventInfo(context, title, msgText, pendingIntent);
        // Every notification uses id 1001, so each one replaces the previous one posted with that
        // id, including MsgReminder's reminders.
        notifManager.notify(1001, notification);
    }
    
    /**
     * Final so every subclass keeps the mark-read step: the message is marked read by id before
     * dispatchClick runs, so the flag is set even for types where the subclass opens nothing.
     */
    @Override
    public final void onMsgClicked(Context ctx, UserMsg msg) {
        final GroupMsgManager mgr = GroupMsgManager.getInstance();
        mgr.markRead(msg.id);
        dispatchClick(ctx, msg);
    }

    @Override
    public final void onMsgPulled(ResponsePullMsg msg) {
        // A null response is ignored. Otherwise id comes from getM, type from getY, sender from
        // getN, group id and name from getI and getC (the id stored both on the group and on
        // userMsg.groupID), page URL from getU and text from getT.
        if (null != msg) {
            final UserMsg userMsg = new UserMsg();
            userMsg.id = msg.getM();
            userMsg.msgType = msg.getY();
            userMsg.sender = msg.getN();
            userMsg.group = new Group();
            userMsg.group.groupID = msg.getI();
            userMsg.group.groupName = msg.getC();
            userMsg.groupID = msg.getI();
            userMsg.htmlUrl = msg.getU();
            // 评论的内容
            userMsg.text = msg.getT();
            // 评论者id取前16位
            String cmtId = msg.getI();
            // cmtOwnerID is set only when getI() has at least 16 characters, taking characters 0
            // to 15; for a shorter or empty value it stays unset and CommentMsgHandler falls back
            // to the current user's id. Example: a 24-character value keeps its first 16.
            if (!TextUtils.isEmpty(cmtId) && cmtId.length() >= 16) {
                String userId = cmtId.substring(0, 16);
                userMsg.cmtOwnerID = userId;
            }

            Logger.debug("AbstractMsgHandler", "msg id = " + msg.getM() + ", msg type = "
                    + msg.getY());

            // The subclass chosen through getHandlerType decides whether a notification is shown
            // at all.
            buildNotification(msg, userMsg);
        }
    }

    /**
     * 来自通知栏点击的通知，标识已读.
     * @param in 意图
     */
    public static void markMsgRead(Intent in) {
        // Counterpart of onMsgClicked for taps that arrive as an Intent: reads the "MSG_ID" extra
        // that createHomeIntent and the subclasses' Intents carry; a null Intent or a missing or
        // empty extra does nothing.
        if (null != in) {
            String msgId = in.getStringExtra("MSG_ID");
            if (!TextUtils.isEmpty(msgId)) {
                GroupMsgManager mgr = GroupMsgManager.getInstance();
                mgr.markRead(msgId);
            }
        }
    }

    /**
     * 跳转到首页的Intent.
     * @param msg 消息
     * @return Intent
     */
    protected final Intent createHomeIntent(UserMsg msg) {
        // Opens HomeActivity with the message id under "MSG_ID", the key markMsgRead reads.
        Intent intent = new Intent();
        intent.setClass(context, HomeActivity.class);

        intent.putExtra("MSG_ID", msg.id);
        return intent;
    }

    /**
     * 消息分发处理.
     * @param ctx 上下文
     * @param msg 消息
     */
    protected abstract void dispatchClick(final Context ctx, UserMsg msg);

    /**
     * 处理消息通知逻辑.
     * @param msg ResponsePullMsg对象
     * @param userMsg UserMsg对象
     */
    protected abstract void buildNotification(ResponsePullMsg msg, UserMsg userMsg);

}
