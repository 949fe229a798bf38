/*
 * Done-button listener for member selection. Outside create mode it just closes the screen. In
 * create mode it first requires a network connection. It then returns result 1 when the screen was
 * opened from the manager, or opens the confirm screen only if at least one member is selected.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.group.GroupCreateConfirmActivity;

final class DoneClickListener implements android.view.View.OnClickListener {
    final GroupMemberSelectActivity memberActivity;
    final boolean isCreateMode;

    DoneClickListener(final GroupMemberSelectActivity activity, final boolean isCreateMode) {
        memberActivity = activity;
        this.isCreateMode = isCreateMode;
    }

	@Override
	public final void onClick(final View v) {
        if (!isCreateMode) {
        	memberActivity.finish();
        } else {
            // judge network connection
            if (!GroupMemberSelectActivity.isNetworkConnected()) {
                ToastUtil.showToast(memberActivity, R.string.error_network);
                return;
            }

            // The manager path returns before the member count check, so it finishes even with
            // nothing selected.
            if (memberActivity.isFromManager) {
                memberActivity.setResult(1);
                memberActivity.finish();
                return;
            }

            if (memberActivity.selectedMembers.size() > 0) {
                Intent i = new Intent(memberActivity,
                        GroupCreateConfirmActivity.class);
                memberActivity.startActivity(i);
            } else {
                ToastUtil.showToast(memberActivity, R.string.error_no_group_member);
            }
        }
	}
}
