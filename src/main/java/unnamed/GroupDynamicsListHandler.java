/*
 * Drives the group dynamics list screen from numbered messages. It sends fetch and delete requests
 * through the activity's request sender and merges fetched or stored GroupMsg lists into the
 * activity's list. It also keeps the adapter, the empty view and the list's has-more flag in step.
 * Fetches (codes 0 and 2) are paired with results (1 and 3) and failures (4 and 5), and each of
 * those outcomes, plus code 2 with no key, ends in resetLoading so the list can load again.
 * refreshDynamicsList derives the paging key that code 2 sends.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.group.GroupMsg;
import com.lorsarex.sports.model.group.dto.GroupMsgCmtResp;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.ui.activity.group.dynamics.GroupDynamicsListActivity;

import java.util.ArrayList;
import java.util.List;

public final class GroupDynamicsListHandler extends Handler {

    final GroupDynamicsListActivity activity;

    public GroupDynamicsListHandler(GroupDynamicsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message inputMessage) {
        switch (inputMessage.what) {
        case 0:
            // A null key with true asks for the first page; code 2 instead passes the cached key
            // with false to continue after the last shown message.
            GroupDynamicsListActivity
                    .getRequestSender(activity)
                    .requestGroupMessages(
                            GroupDynamicsListActivity.getGroupId(activity),
                            null, true);
            break;
        case 1:
            // 下拉刷新，刷新结果
            if (inputMessage.obj != null) {
                // The sender must post an ArrayList of GroupMsg; any other type fails here with
                // ClassCastException.
                ArrayList<GroupMsg> messages = (ArrayList<GroupMsg>) inputMessage.obj;

                GroupDynamicsListActivity.setGroupMsgs(activity, messages);

                // 数据刷新
                refreshDynamicsList();

                // 下拉刷新后设置是否有更多
                if (messages != null && messages.size() < 10) {
                    // 10 is used as the page size. A result of 7 messages turns loading more off,
                    // while exactly 10 leaves it on even if nothing follows.
                    GroupDynamicsListActivity.getListView(activity).setHasMoreData(
                            false);
                } else {
                    GroupDynamicsListActivity.getListView(activity).setHasMoreData(true);
                }
            } else {
                // 没有新的动态
                GroupDynamicsListActivity.getAdapter(activity).msgs.clear();
                GroupDynamicsListActivity.getAdapter(activity).notifyDataSetChanged();
            }
            // 下拉刷新后恢复可以刷新或者加载状态
            GroupDynamicsListActivity.resetLoading(activity);
            break;
        case 2:
            // 从最后一条动态之后继续获取
            if (!TextUtils.isEmpty(GroupDynamicsListActivity.getCachedKey(activity))) {
                GroupDynamicsListActivity
                        .getRequestSender(activity)
                        .requestGroupMessages(
                                GroupDynamicsListActivity.getGroupId(activity),
                                GroupDynamicsListActivity.getCachedKey(activity), false);
                break;
            }
            ToastUtil.showToast(activity, R.string.group_dynamics_no_data);
            GroupDynamicsListActivity.resetLoading(activity);
            break;
        case 3:
            // 手动后续获取动态，刷新结果
            if (inputMessage.obj != null) {
                ArrayList<GroupMsg> messages = (ArrayList<GroupMsg>) inputMessage.obj;

                // 本次获取结果小于每页数量
                if (messages != null && messages.size() < 10) {
                    GroupDynamicsListActivity.getListView(activity).setHasMoreData(
                            false);
                } else {
                    GroupDynamicsListActivity.getListView(activity).setHasMoreData(true);
                }

                // Appends to the activity's list; refreshDynamicsList then hands it to the adapter
                // and recomputes the key from the new last message.
                if (messages != null && !messages.isEmpty()) {
                    GroupDynamicsListActivity.getGroupMsgs(activity).addAll(messages);
                    refreshDynamicsList();
                }
            } else {
                // 本次后续请求无结果
                if (GroupDynamicsListActivity.getAdapter(activity).getCount() > 0) {
                    // 后续无数据
                    GroupDynamicsListActivity.getListView(activity).setHasMoreData(false);
                }
            }
            GroupDynamicsListActivity.resetLoading(activity);
            break;
        case 4:
            // 手工刷新失败
            ToastUtil.showToast(activity, R.string.group_dynamics_refresh_error);
            GroupDynamicsListActivity.resetLoading(activity);
            break;
        /**
         * 手动后续获取动态失败
         */
        case 5:
            ToastUtil.showToast(activity, R.string.group_dynamics_load_more_error);
            GroupDynamicsListActivity.resetLoading(activity);
            break;
        case 6:
            // Shows the messages held in the request sender's data store for this group first,
            // then queues code 0 so a fresh request follows.
            GroupDynamicsListActivity.setGroupMsgs(activity, GroupDynamicsListActivity.getRequestSender(activity)
            .groupDataStore.queryGroupMsgs(GroupDynamicsListActivity.getGroupId(activity)));
            // 数据刷新
            refreshDynamicsList();
            // 发送刷新动作
            sendEmptyMessage(0);
            break;
        case 8:
            GroupDynamicsListActivity.markPendingRefresh(activity);
            break;
        case 9:
            GroupDynamicsListActivity.handleApplyMessage(activity, inputMessage);
            break;
        case 10:
            GroupDynamicsListActivity.requestApplyUsers(activity);
            break;
        case 11:
            if (inputMessage.obj != null) {
                // The message id arrives as obj. The loading dialog shown here stays up until code
                // 12 or 13 dismisses it.
                String groupMsgId = String.valueOf(inputMessage.obj);
                activity.showLoadingDialog(false, activity.getString(R.string.group_dynamics_delete_waiting));
                // 发送删除请求
                GroupDynamicsListActivity.getRequestSender(activity).deleteGroupMessage(
                        groupMsgId);
            }
            break;
        case 12:
            if (inputMessage.obj != null) {
                ToastUtil.showToast(activity, R.string.delete_success);
                activity.dismissLoadingDialog();
                String deletedGroupMsgId = String.valueOf(inputMessage.obj);
                ArrayList<GroupMsg> msgList = GroupDynamicsListActivity.getGroupMsgs(activity);
                // Removes only the first message with a matching id. Breaking right after remove
                // stops the for-each before it touches the modified list, which would throw
                // ConcurrentModificationException.
                for (GroupMsg msg : msgList) {
                    if (msg.id.equals(deletedGroupMsgId)) {
                        msgList.remove(msg);
                        break;
                    }
                }
                // Runs even when no id matched, so the key is re-derived from whatever message is
                // now last.
                refreshDynamicsList();
            }
            break;
        case 13:
            activity.dismissLoadingDialog();
            ToastUtil.showToast(activity, R.string.delete_failed);
            break;
        case 14:
            if (inputMessage.obj != null) {
                // Codes 14 and 15 pass the same comment response to the adapter and differ only in
                // the final flag: true for 14, false for 15.
                GroupMsgCmtResp resp = (GroupMsgCmtResp) inputMessage.obj;
                GroupDynamicsListActivity.getAdapter(activity).updateMsgComments(
                        resp.dynamicsId, resp.cmtList, true);
            }
            break;
        case 15:
            if (inputMessage.obj != null) {
                GroupMsgCmtResp resp = (GroupMsgCmtResp) inputMessage.obj;
                GroupDynamicsListActivity.getAdapter(activity).updateMsgComments(
                        resp.dynamicsId, resp.cmtList, false);
            }
            break;
        case 16:
            if (inputMessage.obj != null) {
                GroupDynamicsAdapter adapter = GroupDynamicsListActivity
                        .getAdapter(activity);
                // Every message in the adapter's list with this id gets its praise count raised,
                // is marked as praised by the current user, and gets the user's nickname or the
                // unknown label added.
                String positivedId = String.valueOf(inputMessage.obj);
                List<GroupMsg> list = adapter.msgs;
                for (GroupMsg msg : list) {
                    if (msg.id.equals(positivedId)) {
                        msg.positiveCount++;
                        msg.hasSelfPositive = 1;
                        if (msg.positiveUserNickNameList == null) {
                            msg.positiveUserNickNameList = new ArrayList<String>();
                        }
                        User user = SportApplication.getCurrentUser();
                        if (user != null && user.nickName != null) {
                            msg.positiveUserNickNameList.add(user.nickName);
                        } else {
                            msg.positiveUserNickNameList.add(adapter.activity
                                    .getString(R.string.unknown));
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Points the adapter at the activity's list, shared rather than copied, and redraws it. For a
     * non-empty list, the cached key becomes the last message's createTime minus one; createTime
     * "1500" gives key "1499". createTime must parse as a long, or NumberFormatException is
     * thrown. A null or empty list shows the empty view and keeps the old key.
     */
    private void refreshDynamicsList() {
        GroupDynamicsListActivity.getAdapter(activity).msgs = GroupDynamicsListActivity
                .getGroupMsgs(activity);
        GroupDynamicsListActivity.getAdapter(activity).notifyDataSetChanged();
        if (GroupDynamicsListActivity.getGroupMsgs(activity) != null
                && !GroupDynamicsListActivity.getGroupMsgs(activity).isEmpty()) {
            // key处理
            String cacheKeyStr = ((GroupMsg) GroupDynamicsListActivity.getGroupMsgs(activity)
                    .get(GroupDynamicsListActivity
                            .getGroupMsgs(activity).size() - 1)).createTime;
            GroupDynamicsListActivity
                    .setCachedKey(activity,
                            Long.parseLong(cacheKeyStr) - 1 + "");
            // 取消空数据提示
            GroupDynamicsListActivity.getEmptyView(activity).setVisibility(View.GONE);
        } else {
            // 打开空数据提示
            GroupDynamicsListActivity.getEmptyView(activity).setVisibility(View.VISIBLE);
        }
    }
}
