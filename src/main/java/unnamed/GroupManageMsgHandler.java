/*
 * Handles group-membership messages 412 and 413: the notification and a later tap open the same
 * screen, the member list for 412 and the join-request list for 413. Two private helpers build
 * these Intents, so both paths carry identical extras. Any other type is ignored by both methods.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.lorsarex.sports.model.message.ResponsePullMsg;
import com.lorsarex.sports.model.message.UserMsg;
import com.lorsarex.sports.ui.activity.group.GroupJoinApplyActivity;
import com.lorsarex.sports.ui.activity.group.GroupMemberActivity;

/**
 * 群成员管理消息处理.
 */
public final class GroupManageMsgHandler extends BaseMsgHandler {

    /**
     * Singleton slot filled lazily by MsgHandlerFactory.
     */
    static GroupManageMsgHandler instance = null;

    /** 构造函数 */
    GroupManageMsgHandler() {
        super();
    }

    @Override
    protected final void dispatchClick(Context ctx, UserMsg msg) {
        if (412 == msg.msgType) {
            // 群组成员加群
            Intent intent = createMemberListIntent(msg);
            ctx.startActivity(intent);
        } else if (413 == msg.msgType) {
            // 申请加群
            Intent intent = createJoinApplyIntent(msg);

            ctx.startActivity(intent);
        }
    }

    @Override
    protected final void buildNotification(ResponsePullMsg msg, UserMsg userMsg) {
        String msgText = getMsgText(userMsg.msgType, msg.getN(), msg.getC());

        if (412 == userMsg.msgType) {
            // 群组成员加群
            Intent intent = createMemberListIntent(userMsg);
            showNotification(msgText, intent);
        } else if (413 == userMsg.msgType) {
            // 申请加群消息
            Intent intent = createJoinApplyIntent(userMsg);

            showNotification(msgText, intent);
        }
    }

    /**
     * 创建群组成员列表Intent.
     * @param msg 消息对象
     * @return Intent
     */
    private Intent createMemberListIntent(UserMsg msg) {
        // is_manager is always true, so the member list opens in manager mode for every 412
        // message.
        Intent intent = new Intent(context, GroupMemberActivity.class);
        intent.putExtra("GROUP_ID", msg.groupID);
        intent.putExtra("MSG_ID", msg.id);
        // 用户是否管理员：是
        intent.putExtra("is_manager", true);

        return intent;
    }

    /**
     * 创建群申请加群列表Intent.
     * @param msg 消息对象
     * @return Intent
     */
    private Intent createJoinApplyIntent(UserMsg msg) {
        Intent intent = new Intent(context, GroupJoinApplyActivity.class);
        // msg.group must be non-null or this throws NullPointerException; messages built by
        // onMsgPulled always have it. The group id itself is taken from msg.groupID.
        intent.putExtra("GROUP_NAME", msg.group.groupName);
        intent.putExtra("GROUP_ID", msg.groupID);
        intent.putExtra("MSG_ID", msg.id);

        return intent;
    }

}
