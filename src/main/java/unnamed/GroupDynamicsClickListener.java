/*
 * Opens the group dynamics screen when a group row is clicked, passing the Group object under
 * "group" plus its ID and name as GROUP_ID and GROUP_NAME strings.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorsarex.sports.model.group.Group;
import com.lorsarex.sports.ui.activity.group.dynamics.GroupDynamicsListActivity;

final class GroupDynamicsClickListener implements View.OnClickListener {

	final MyGroupListAdapter adapter;
	final Group group;

	GroupDynamicsClickListener(MyGroupListAdapter adapter,
			Group group) {
		this.adapter = adapter;
		this.group = group;
	}

	@Override
	public void onClick(View v) {

		Logger.info("GroupListAdapter",
				"The cliked group id = " + group.groupID);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("GROUP_ID", group.groupID);
		bundle.putString("GROUP_NAME", group.groupName);

		// Both the whole Group and the separate ID and name strings go into the same extras, so
		// the target can read either form.
		intent.putExtra("group", group);
		intent.putExtras(bundle);
		intent.setClass(adapter.context, GroupDynamicsListActivity.class);
		adapter.context.startActivity(intent);

	}
}
