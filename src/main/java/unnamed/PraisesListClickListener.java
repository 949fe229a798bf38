/*
 * Opens the list of people who praised a message when the praise names line is tapped. It passes
 * the message id under the dynamic_id extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorsarex.sports.model.group.GroupMsg;
import com.lorsarex.sports.ui.activity.group.dynamics.GroupDynamicsPraisesActivity;

/** 
 * 赞人员名单
 *
 */
final class PraisesListClickListener implements View.OnClickListener
{
    final GroupMsg msg;
    final GroupDynamicsBinder binder;

    PraisesListClickListener(GroupDynamicsBinder _binder,
        GroupMsg _message)
    {
        binder = _binder;
        msg = _message;
    }

    @Override
    public final void onClick(View v)
    {
        // 查看点赞名单
        Intent intent = new Intent(binder.activity,
            GroupDynamicsPraisesActivity.class);
        intent.putExtra("dynamic_id", msg.id);
        binder.activity.startActivity(intent);
    }
}
