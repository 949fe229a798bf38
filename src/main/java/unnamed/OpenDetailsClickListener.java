/*
 * Opens the details screen for a message from a list row. It passes the whole message under
 * GROUP_DYNAMICS and the binder's manager flag under IS_GROUP_MANAGER. fillMessage attaches it
 * only when an adapter is set.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorsarex.sports.model.group.GroupMsg;
import com.lorsarex.sports.ui.activity.group.dynamics.GroupDynamicsDetailsActivity;

/** 
 * 打开详情页面
 *
 */
final class OpenDetailsClickListener implements View.OnClickListener
{
    final GroupMsg msg;
    final GroupDynamicsBinder binder;

    OpenDetailsClickListener(GroupDynamicsBinder _binder,
        GroupMsg _message)
    {
        binder = _binder;
        msg = _message;
    }

    @Override
    public final void onClick(View v)
    {
        Intent intent = new Intent(binder.activity,
            GroupDynamicsDetailsActivity.class);
        // Putting an object into an Intent requires GroupMsg to be Serializable or Parcelable.
        intent.putExtra("GROUP_DYNAMICS", msg);
        intent.putExtra("IS_GROUP_MANAGER", binder.isGroupManager);
        binder.activity.startActivity(intent);
    }
}
