/*
 * Opens the member home page for a message's author, passing the author's userID under the userid
 * extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorsarex.sports.model.user.UserLite;
import com.lorsarex.sports.ui.activity.group.GroupMemberHomePageActivity;

/** 
 * 进入成员首页
 *
 */
final class MemberHomeClickListener implements View.OnClickListener
{
    final UserLite user;
    final GroupDynamicsBinder binder;

    MemberHomeClickListener(GroupDynamicsBinder _binder, UserLite _user)
    {
        binder = _binder;
        user = _user;
    }

    @Override
    public final void onClick(View v)
    {
        // fillMessage passes a null user when the message has no author info; the tap is then
        // ignored.
        if (user == null)
        {
            return;
        }
        Intent intent = new Intent(binder.activity, GroupMemberHomePageActivity.class);
        intent.putExtra("userid", user.userID);
        binder.activity.startActivity(intent);
    }
}
