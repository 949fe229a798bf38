/*
 * Runs group synchronisation work on the Looper that GroupSyncManager passes in. Each Message's
 * what code picks one static GroupSyncManager Impl method, and obj, arg1 and arg2 carry the
 * request. Some cases pass the owning manager as the first argument and others do not. Some cases
 * skip the call when obj is null, while others cast and pass obj without a check. A code with no
 * case does nothing beyond the base Handler call.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorsarex.sports.model.group.CreateGroupInfo;
import com.lorsarex.sports.model.group.Group;
import com.lorsarex.sports.model.group.dto.ApplyAddGroupReq;
import com.lorsarex.sports.model.group.dto.ApproveAddGroupReq;
import com.lorsarex.sports.model.group.dto.DelGroupReq;
import com.lorsarex.sports.model.group.dto.DelUserInGroupReq;
import com.lorsarex.sports.model.group.dto.GetGroupApplyUserListReq;
import com.lorsarex.sports.model.group.dto.InviteAddGroupReq;
import com.lorsarex.sports.model.group.dto.ModifyGroupReq;
import com.lorsarex.sports.model.group.dto.MyGroupReq;
import com.lorsarex.sports.model.group.dto.SearchGroupReq;
import com.lorsarex.sports.model.group.dto.SetGroupAuthReq;
import com.lorsarex.sports.model.group.dto.UserInGroupReq;
import com.lorsarex.sports.model.rank.dto.UserSevenRankingsInTotalReq;

import java.util.ArrayList;

/**
 * 分组数据自动同步类
 */
public final class GroupHandler extends Handler {

    /**
     * Manager that created this handler; it is handed to the Impl methods that need its instance
     * state.
     */
    final GroupSyncManager owner;

    public GroupHandler(GroupSyncManager parent, Looper looper) {
        // Messages sent to this handler are processed on the thread of this Looper, not on the
        // sender's thread.
        super(looper);

        owner = parent;

    }

    @Override
    public final void handleMessage(Message message) {
        // Case labels are not in numeric order; for example 17 sits between 1 and 3, and 21 comes
        // before 20. Codes 7 to 13, 16 to 18, 20 and 21 cast obj without a null check, so a null
        // obj reaches their Impl methods as null, and a payload of the wrong type throws
        // ClassCastException on the looper thread.
        switch (message.what) {
            case 0:
                // Code 0 needs no payload and syncs the current user's groups through the owner
                // instance.
                owner.syncMyGroups();
                break;
            case 1:
                GroupSyncManager.syncNationalRankingImpl(owner);
                break;
            case 17:
                GroupSyncManager.getMyGroupImpl((MyGroupReq) message.obj);
                break;
            case 3:
                // Codes 2 to 6, 14 and 15 drop the message silently when obj is null.
                if (message.obj != null) {
                    GroupSyncManager.inviteAddGroupImpl(owner, (InviteAddGroupReq) message.obj);
                }
                break;
            case 4:
                if (message.obj != null) {
                    GroupSyncManager.applyAddGroupImpl(owner, (ApplyAddGroupReq) message.obj);
                }
                break;
            case 5:
                if (message.obj != null) {
                    // Code 5 carries text. The marker "user_recommend" triggers the
                    // recommended-user search; any other value is passed as the search text
                    // together with arg1 and arg2. Because String.valueOf is used, an obj that is
                    // not a String is searched by its toString text.
                    if ("user_recommend".equals(String.valueOf(message.obj))) {
                        GroupSyncManager.searchRecommendUserImpl();
                    } else {
                        GroupSyncManager.searchUserImpl(String.valueOf(message.obj), message.arg1, message.arg2);
                    }
                }
                break;
            case 2:
                if (message.obj != null) {
                    GroupSyncManager.searchGroupImpl((SearchGroupReq) message.obj);
                }
                break;
            case 6:
                if (message.obj != null) {
                    GroupSyncManager.createGroupImpl(owner, (CreateGroupInfo) message.obj);
                }
                break;
            case 8:
                ModifyGroupReq modifyGroupReq = (ModifyGroupReq) message.obj;
                GroupSyncManager.modifyGroupImpl(owner, modifyGroupReq);
                break;
            case 7:
                String groupId = (String) message.obj;
                GroupSyncManager.syncGroupRankingImpl(owner, groupId);
                break;
            case 9:
                GroupSyncManager.setGroupAuthImpl((SetGroupAuthReq) message.obj);
                break;
            case 10:
                GroupSyncManager.deleteGroupImpl(owner, (DelGroupReq) message.obj);
                break;
            case 11:
                // arg1 is forwarded unchanged next to the request; its meaning comes from
                // getGroupApplyUserListImpl.
                GroupSyncManager.getGroupApplyUserListImpl((GetGroupApplyUserListReq) message.obj, message.arg1);
                break;
            case 12:
                GroupSyncManager.approveAddGroupImpl((ApproveAddGroupReq) message.obj);
                break;
            case 13:
                GroupSyncManager.delUserInGroupImpl((DelUserInGroupReq) message.obj);
                break;
            case 14:
                if (message.obj != null) {
                    GroupSyncManager.getGroupMemberFromServerImpl((UserInGroupReq) message.obj);
                }
                break;
            case 15:
                if (message.obj != null) {
                    GroupSyncManager.addGroupMemberImpl(owner, (CreateGroupInfo) message.obj);
                }
                break;
            case 16:
                UserSevenRankingsInTotalReq req = (UserSevenRankingsInTotalReq) message.obj;
                GroupSyncManager.getUserSevenRankingsImpl(req);
                break;

            case 18:
                GroupSyncManager.getUserInGroupImpl((UserInGroupReq) message.obj);
                break;
            case 19:
                GroupSyncManager.syncContactsImpl(owner);
                break;
            case 21:
                // Unchecked cast: obj must be an ArrayList of strings, which is handed to the
                // last-ranking sync.
                ArrayList<String> data = (ArrayList<String>) message.obj;
                GroupSyncManager.syncGroupLastRankingImpl(owner, data);
                break;
            case 20:
                GroupSyncManager.uploadGroupPicImpl(owner, (Group) message.obj);
                break;
            case 22:
                GroupSyncManager.syncHotGroupsImpl();
                break;
            case 23:
                // The whole Message is passed on, so the Impl method reads whatever fields it
                // needs itself.
                GroupSyncManager.syncHotGroupTagsImpl(owner, message);
                break;
        }
        // The base Handler.handleMessage does nothing, so this call changes nothing for handled or
        // unknown codes.
        super.handleMessage(message);
    }
}
