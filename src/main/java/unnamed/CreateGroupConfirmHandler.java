/*
 * Main-thread handler for the group confirm screen. Message 0 gathers the form fields and the
 * selected member ids into a CreateGroupInfo and sends it to the group sync manager as code 6.
 * Message 1 receives the created Group, clears the shared member selections and opens that group's
 * dynamics screen. Message 2 reports a failed create.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.CreateGroupInfo;
import com.lorsarex.sports.model.group.Group;
import com.lorsarex.sports.ui.activity.group.GroupCreateConfirmActivity;
import com.lorsarex.sports.ui.activity.group.dynamics.GroupDynamicsListActivity;

import java.util.ArrayList;

/**
 * handler for creating group member
 *
 */
public final class CreateGroupConfirmHandler extends Handler {
    /** activity */
    final GroupCreateConfirmActivity activity;
    /**
     * set activity. 
     * @param activity activity.
     */
    public CreateGroupConfirmHandler(final GroupCreateConfirmActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch(msg.what) {
            case 0:
                // create group
            	activity.showLoadingDialog(false, activity.getResources().getString(R.string.group_create_waiting));
                CreateGroupInfo createGroupInfo = new CreateGroupInfo();
                createGroupInfo.groupName = GroupCreateConfirmActivity.getNameEdit(activity).getEditableText().toString();
                createGroupInfo.groupDesc = GroupCreateConfirmActivity.getDescEdit(activity).getEditableText().toString();
                createGroupInfo.city = GroupCreateConfirmActivity.getLocationText(activity).getText().toString();
                createGroupInfo.tagList = GroupCreateConfirmActivity.getTagNames(activity);
                createGroupInfo.type = 0;
                if (GroupCreateConfirmActivity.isAvatarChanged(activity)) {
                	// The picture path is set only when the avatar was changed; otherwise
                	// groupPicPath keeps its default.
                	createGroupInfo.groupPicPath = GroupCreateConfirmActivity.getTempHeaderPath(activity);
                }
                // The ids come from the static selection map, copied in the order the members were
                // added.
                createGroupInfo.memberIdList = new ArrayList<String>
                    (GroupMemberSelectActivity.selectedMembers.keySet());
                GroupSyncManager syncManager = GroupCreateConfirmActivity.getSyncManager(activity);
                syncManager.handler.sendMessage(syncManager.handler.obtainMessage(6, createGroupInfo));
                break;
            case 1:
                activity.dismissLoadingDialog();
                // With a null payload the dialog is dismissed but the screen stays open.
                if (msg.obj != null) {
                    Group group = (Group) msg.obj;
                    // clear selected group member
                    GroupMemberSelectActivity.selectedMembers.clear();
                    GroupMemberSelectActivity.recommendMembers.clear();
                    // go to group dynamics activity
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("GROUP_ID", group.groupID);
                    bundle.putString("GROUP_NAME", group.groupName);
                    // The Group itself goes in the "group" extra, while its id and name go in the
                    // bundle.
                    intent.putExtra("group", group);
                    intent.putExtras(bundle);
                    intent.setClass(activity, GroupDynamicsListActivity.class);
                    activity.startActivity(intent);
                    MessageCenter.post(18, 0, 300L, null);
                    // Finishing after startActivity removes the confirm screen from the back
                    // stack.
                    activity.finish();
                }
                break;
            case 2:
                ToastUtil.showToast(activity,
                        R.string.group_create_error);
                activity.dismissLoadingDialog();
                break;
            default:
                break;
        }
    }
    
}
