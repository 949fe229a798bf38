/*
 * Confirm handler for the clear-all dialog. It closes the dialog and loads the current user's
 * messages through the page's GroupMsgManager, then deletes that user's messages through the
 * manager's DAO. When rows were deleted, it posts the collected ids to the manager's handler and
 * updates the unread badge.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.message.UserMsg;
import com.lorsarex.sports.ui.activity.message.MsgCenterActivity;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

import java.util.ArrayList;
import java.util.List;

final class MsgCenterCleanConfirmListener implements View.OnClickListener {

    /** 页面的引用. */
    final MsgCenterCleanClickListener owner;
    /** 弹窗的引用. */
    final CustomAlertDialogLight dialog;

    /**
     * 弹窗的确认按钮点击监听器对象.
     * @param handler 宿主的引用
     * @param alertDialog 弹窗的引用
     */
    /* package */ MsgCenterCleanConfirmListener(
            final MsgCenterCleanClickListener handler,
            final CustomAlertDialogLight alertDialog) {
        this.owner = handler;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(final View v) {
        dialog.dismiss();
        final GroupMsgManager manager = MsgCenterActivity.getDataSource(owner.activity);
        final String userId = SportApplication.getCurrentUserId();

        final List<UserMsg> msgList = manager.getMsgs(SportApplication.getCurrentUserId());
        // A null or empty list only logs, so no delete runs and nothing is posted.
        if (msgList == null
                || msgList.size() == 0) {
             Logger.log(GroupMsgManager.TAG,
                     "there is no message to clean for this user , user id = "
                             + SportApplication.getCurrentUserId());
         } else {
             // Ids are gathered before the delete runs, so three loaded messages give a list of
             // three ids.
             final List<String> msgIdList = new ArrayList<String>();
             for (UserMsg msg : msgList) {
                 msgIdList.add(msg.id);
             }
             final int affected = manager.dao.deleteUserMsgs(userId);
             // When zero rows are affected, nothing is posted and the badge is not updated;
             // otherwise message 1 carries the id list as its obj.
             if (affected > 0) {
                 manager.handler.sendMessage(manager.handler.obtainMessage(
                         1, msgIdList));
                 manager.updateUnreadBadge();
             }
         }
    }

}
