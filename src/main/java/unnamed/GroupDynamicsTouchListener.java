/*
 * Opens the group dynamics screen when a touch ends on the view, passing the same extras as the
 * click listener: the Group under "group" plus GROUP_ID and GROUP_NAME.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.lorsarex.sports.model.group.Group;
import com.lorsarex.sports.ui.activity.group.dynamics.GroupDynamicsListActivity;

final class GroupDynamicsTouchListener implements View.OnTouchListener {
	final MyGroupListAdapter adapter;
	final Group group;
	GroupDynamicsTouchListener(MyGroupListAdapter groupListAdapter2, Group currentGroup) {
		adapter = groupListAdapter2;
		group = currentGroup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Only ACTION_UP starts the activity, so one tap opens the screen once rather than once
		// for each down or move event.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("GROUP_ID", group.groupID);
			bundle.putString("GROUP_NAME", group.groupName);

			intent.putExtra("group", group);
			intent.putExtras(bundle);
			intent.setClass(adapter.context, GroupDynamicsListActivity.class);
			adapter.context.startActivity(intent);

		}
		// Returning false leaves the event unconsumed, so the view still handles the touch itself.
		return false;
	}
}
