/*
 * Opens the comments screen for a message when the view-all link is tapped. It passes the message
 * id under the dynamic_id extra. fillMessage shows the link whenever the message has at least one
 * comment.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorsarex.sports.model.group.GroupMsg;
import com.lorsarex.sports.ui.activity.group.dynamics.GroupDynamicsCommentsActivity;

/**
 * 查看全部评论
 *
 */
final class ViewAllCommentsClickListener implements View.OnClickListener
{
    final GroupMsg msg;
    final GroupDynamicsBinder binder;

    ViewAllCommentsClickListener(GroupDynamicsBinder _binder,
        GroupMsg _message)
    {
        binder = _binder;
        msg = _message;
    }

    @Override
    public final void onClick(View v)
    {
        // 查看全部评论
        Intent intent = new Intent(binder.activity,
            GroupDynamicsCommentsActivity.class);
        intent.putExtra("dynamic_id", msg.id);
        binder.activity.startActivity(intent);
    }
}
