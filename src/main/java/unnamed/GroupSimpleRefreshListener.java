/*
 * Click handler that asks GroupSimpleListActivity to confirm the current group selection for the
 * activity instance it was built with.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.group.dynamics.GroupSimpleListActivity;

public final class GroupSimpleRefreshListener implements View.OnClickListener
{
    final GroupSimpleListActivity activity;

    public GroupSimpleRefreshListener(GroupSimpleListActivity _activity)
    {
        activity = _activity;
    }

    @Override
    public final void onClick(View v)
    {
        GroupSimpleListActivity.confirmSelection(activity);
    }
}
