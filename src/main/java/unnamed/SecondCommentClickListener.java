package unnamed;

import android.view.View;

import com.lorsarex.sports.model.group.GroupMsg;

/** 
 * 点击第二条评论
 *
 */
final class SecondCommentClickListener implements View.OnClickListener
{
    /**
     * Message whose second comment is sent on.
     */
    final GroupMsg msg;
    final GroupDynamicsBinder binder;

    SecondCommentClickListener(GroupDynamicsBinder _binder,
        GroupMsg _message)
    {
        binder = _binder;
        msg = _message;
    }

    @Override
    public final void onClick(View v)
    {
        // Sends what 2 to the owner's handler with the comment object; bound only when at least
        // two comments exist.
        binder.handler.sendMessage(binder.handler.obtainMessage(2,
            msg.commentList.get(1)));
    }
}
