package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.group.GroupUserGroupsListActivity;

/**
 * 返回上级页面监听
 *
 */
public final class GroupUserGroupsBackClickListener implements View.OnClickListener {

    /** 本监听对象依存的activity*/
    final GroupUserGroupsListActivity activity;

    public GroupUserGroupsBackClickListener(GroupUserGroupsListActivity activity) {
        this.activity = activity;
    }

    /**
     * Closes only this page.
     */
    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
