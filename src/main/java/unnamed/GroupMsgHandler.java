/*
 * Runs group-message work on a given Looper for GroupMessageManager. The what code of each Message
 * picks one static handler method, and obj carries its request object. Every case skips the call
 * when obj is null, and only the list sync (1) and message delete (5) cases also pass the owning
 * manager. Unknown codes reach only the base handler, which does nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorsarex.sports.model.group.dto.AddGroupMsgReq;
import com.lorsarex.sports.model.group.dto.DelGroupMsgCmtReq;
import com.lorsarex.sports.model.group.dto.DeleteGroupMsgReq;
import com.lorsarex.sports.model.group.dto.GetGroupMsgListReq;
import com.lorsarex.sports.model.group.dto.GroupMsgCmdListReq;
import com.lorsarex.sports.model.group.dto.GroupMsgCmtReq;

/**
 * 消息动态处理Handler
 */
public final class GroupMsgHandler extends Handler {

    /**
     * Manager passed to the handler methods that need its instance state.
     */
    final GroupMessageManager owner;

    public GroupMsgHandler(GroupMessageManager parent,
                           Looper looper) {
        super(looper);
        owner = parent;
    }

    @Override
    public final void handleMessage(Message message) {
        // Payloads are cast without a type check, so an obj of the wrong class for its code throws
        // ClassCastException on the looper thread.
        switch (message.what) {
            case 1:
                if (message.obj != null) {
                    GroupMessageManager.handleGroupMessageSync(owner, (GetGroupMsgListReq) message.obj);
                }
                break;
            case 0:
                if (message.obj != null) {
                    GroupMessageManager.handleAddGroupMessage((AddGroupMsgReq) message.obj);
                }
                break;
            case 3:
                if (message.obj != null) {
                    GroupMessageManager.handlePostComment((GroupMsgCmtReq) message.obj);
                }
                break;
            case 4:
                if (message.obj != null) {
                    GroupMessageManager.handleDeleteComment((DelGroupMsgCmtReq) message.obj);
                }
                break;
            case 2:
                if (message.obj != null) {
                    GroupMessageManager.handleGetCommentList((GroupMsgCmdListReq) message.obj);
                }
                break;
            case 5:
                if (message.obj != null) {
                    GroupMessageManager.handleDeleteGroupMessage(owner, (DeleteGroupMsgReq) message.obj);
                }
                break;
        }
        // The base Handler.handleMessage is empty, so this call adds no behaviour.
        super.handleMessage(message);
    }

}
