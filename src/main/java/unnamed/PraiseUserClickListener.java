/*
 * Opens GroupMemberHomePageActivity for the praising user at a stored list position, passing that
 * user's userID as the "userid" extra. It reads adapter.users only when clicked, so it opens
 * whichever user holds that index at that moment. A null list or null entry does nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorsarex.sports.model.user.UserLite;
import com.lorsarex.sports.ui.activity.group.GroupMemberHomePageActivity;

/**
 * 点赞人头像点击事件
 */
final class PraiseUserClickListener implements
        android.view.View.OnClickListener {

    final PraiseUserAdapter adapter;
    final int               position;

    PraiseUserClickListener(PraiseUserAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.users != null) {
            UserLite praise = adapter.users.get(position);
            if (praise != null) {
                Intent intent = new Intent(adapter.context,
                        GroupMemberHomePageActivity.class);
                intent.putExtra("userid", praise.userID);
                adapter.context.startActivity(intent);
            }
        }

    }

}
