/*
 * Click listener that closes the group search details screen by finishing its activity, which
 * returns to the screen below it.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.group.GroupSearchDetailsActivity;

/**
 * 返回上级页面监听
 *
 */
public final class GroupSearchDetailsCloseListener implements View.OnClickListener {

    /** 本监听对象依存的activity*/
    final GroupSearchDetailsActivity activity;

    public GroupSearchDetailsCloseListener(GroupSearchDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
