/*
 * Click listener that closes the group member home page by finishing its activity, which returns
 * to the screen below it.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.group.GroupMemberHomePageActivity;

/**
 * 返回上级页面监听
 *
 */
public final class GroupMemberHomeCloseListener implements View.OnClickListener {

    /** 本监听对象依存的activity*/
    final GroupMemberHomePageActivity activity;

    public GroupMemberHomeCloseListener(GroupMemberHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
