/*
 * Handles a long press on a member avatar. When the adapter allows management and the pressed
 * entry is not the last (add) tile, it shows a two-button confirm dialog whose confirm button
 * triggers GroupMemberDeleteConfirmListener.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.R;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

final class GroupMemberLongClickListener implements
		View.OnLongClickListener {
	final GroupMemberAdapter adapter;
	 final int position;
	GroupMemberLongClickListener(GroupMemberAdapter groupMemberAdapter, int position ) {
		adapter = groupMemberAdapter;
		this.position = position;
	}
	@Override
	public boolean onLongClick(View v) {

		if (adapter.canManage) {
			
			// The last entry is the add tile in manage mode, so a long press on it does nothing.
			if (position == adapter.members.size() - 1) {
				return true;
			} else {
				final CustomAlertDialogLight dialogLight = new CustomAlertDialogLight(
						adapter.activity, CustomAlertDialogLight.DialogButtonNumber.TWO);
				dialogLight
						.setTitleText(R.string.group_member_del_dialog_title);
						dialogLight
						.setMessageText(R.string.group_member_del_dialog_text);
				dialogLight
						.setConfirmButton(
								R.string.confirm,
								new GroupMemberDeleteConfirmListener(this, dialogLight));
				// A null cancel listener leaves closing the dialog to the dialog class itself.
				dialogLight.setCancelButton(R.string.cancel, null);
				dialogLight.show();		
			}
			return true;	
		}

		// Every path returns true, consuming the long press so that no click follows it.
		return true;
	}
}
