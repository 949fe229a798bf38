/*
 * Praises a message once for the current user. On the first tap, it updates the message object in
 * memory, redraws it, and posts the praise to the server. Later taps only show a toast. The screen
 * changes without waiting for the request.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.group.GroupMsg;
import com.lorsarex.sports.model.group.dto.GroupMsgCmtReq;

import java.util.ArrayList;

/** 
 * 点赞
 *
 */
final class PraiseClickListener implements View.OnClickListener
{
    final GroupMsg msg;
    final GroupDynamicsBinder binder;
    final GroupDynamicsViewHolder holder;

    PraiseClickListener(GroupDynamicsBinder _binder,
        GroupMsg _message, GroupDynamicsViewHolder _holder)
    {
        binder = _binder;
        msg = _message;
        holder = _holder;
    }

    @Override
    public final void onClick(View v)
    {
        // 点赞
        // 显示当前用户是否已经针对这个动态点过赞
        if (msg.hasSelfPositive == 1)
        {
            // hasSelfPositive 1 means the user already praised this message, so nothing is counted
            // or sent again.
            ToastUtil.show(binder.activity,
                R.string.group_dynamics_had_praised);
        }
        else
        {
            // 更新点赞数量、当前用户是否点赞
            msg.positiveCount = msg.positiveCount + 1;
            // Setting the flag sends every later tap on this message into the toast branch.
            msg.hasSelfPositive = 1;

            // 更新点赞名单显示
            if (msg.positiveUserNickNameList == null)
            {
                // A missing name list is created so the new name can be appended.
                msg.positiveUserNickNameList = new ArrayList<String>();
            }

            // The user's nickname, or the unknown string, is appended so the praise line shows it.
            // For example, [A] becomes [A, B].
            if (binder.currentUser != null && binder.currentUser.nickName != null)
            {
                msg.positiveUserNickNameList.add(binder.currentUser.nickName);
            }
            else
            {
                msg.positiveUserNickNameList.add(binder.activity
                        .getString(R.string.unknown));
            }
            
            // notify and refresh
            if (binder.adapter != null)
            {
                // In a list, the adapter rebinds the visible rows. Outside a list, this single
                // holder is refilled directly and a report is sent through MessageCenter.
                binder.adapter.notifyDataSetChanged();
            }
            else
            {
                binder.fillMessage(holder, msg);
                MessageCenter.report(32, 16, msg.id);
            }

            // 向服务器推送点赞评论
            GroupMsgCmtReq dto = new GroupMsgCmtReq();
            dto.id = msg.id; // 动态ID
            dto.positive = 0; // 点赞
            dto.replyReceiver = SportApplication.getCurrentUserId(); // 当前用户ID
            // The request goes out after the local update, through the shared GroupMessageManager
            // instance.
            GroupMessageManager sender = GroupMessageManager.getInstance();
            sender.postComment(dto);
        }
    }
}
