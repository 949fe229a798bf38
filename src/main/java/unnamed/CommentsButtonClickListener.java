/*
 * Opens the comments screen for one group message when its comment-count button is tapped. It
 * passes the message id under the extra key dynamic_id and starts the screen from the binder's
 * activity. GroupDynamicsBinder.fillMessage attaches a fresh instance on every bind.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorsarex.sports.model.group.GroupMsg;
import com.lorsarex.sports.ui.activity.group.dynamics.GroupDynamicsCommentsActivity;

/** 
 * 评论按钮，打开评论页面
 *
 */
final class CommentsButtonClickListener implements View.OnClickListener
{
    final GroupMsg msg;
    final GroupDynamicsBinder binder;

    CommentsButtonClickListener(GroupDynamicsBinder _binder,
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
