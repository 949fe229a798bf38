/*
 * Handles a tap on a member avatar.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorsarex.sports.ui.activity.group.GroupCreateMainActivity;
import com.lorsarex.sports.ui.activity.group.GroupMemberHomePageActivity;

final class GroupMemberClickListener implements View.OnClickListener {
	final GroupMemberAdapter adapter;
	final int position ;
	GroupMemberClickListener(GroupMemberAdapter groupMemberAdapter, int position ) {
		adapter = groupMemberAdapter;
		this.position =  position;
	}
	@Override
	public void onClick(View v) {

		// In manage or add mode, tapping the last entry (the add tile) opens the group create
		// screen for a result; any other tap opens that member's home page with their user ID.
		if (adapter.canManage || adapter.addMode) {
			if (position == adapter.members.size() - 1) {
				Intent intent = new Intent(adapter.activity,
						GroupCreateMainActivity.class);
				intent.putExtra("is_from_manager", true);
				// is_from_manager marks the launch as coming from member management, and request
				// code 0 identifies the result in the activity's callback.
				adapter.activity.startActivityForResult(intent, 0);
			} else {
				Intent intent = new Intent(adapter.activity,
						GroupMemberHomePageActivity.class);
				intent.putExtra("userid", adapter.members.get(position).userID);
				adapter.activity.startActivity(intent);
			}
		} else {
			Intent intent = new Intent(adapter.activity,
					GroupMemberHomePageActivity.class);
			intent.putExtra("userid", adapter.members.get(position).userID);
			adapter.activity.startActivity(intent);
		}
	

	}
}
