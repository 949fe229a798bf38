/*
 * Click listener that closes the group management screen by finishing its activity, which returns
 * to the screen below it.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.group.GroupManageActivity;

/**
 * 返回上级页面监听
 *
 */
public final class GroupManageCloseListener implements View.OnClickListener {

    /** 本监听对象依存的activity*/
    final GroupManageActivity activity;

    public GroupManageCloseListener(GroupManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
