/*
 * Opens the group management screen when a group's header is clicked.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorsarex.sports.model.group.SearchGroup;
import com.lorsarex.sports.ui.activity.group.GroupManageActivity;

final class GroupManageClickListener implements View.OnClickListener{

	final MyGroupListAdapter adapter;
	final SearchGroup searchGroup;

	GroupManageClickListener(MyGroupListAdapter groupListAdapter2,
			SearchGroup searchGroup) {
		adapter = groupListAdapter2;
		this.searchGroup = searchGroup;
	}

	@Override
	public void onClick(View v) {
		
		Intent groupManageIntent = new Intent(adapter.context,
				GroupManageActivity.class);

		// Only the group ID is sent, even though searchGroup also carries the join status, member
		// count and avatar list.
		groupManageIntent.putExtra("GROUP_ID", searchGroup.group.groupID);
		adapter.context.startActivity(groupManageIntent);
	}

}
