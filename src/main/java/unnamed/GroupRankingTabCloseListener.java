/*
 * Click listener that closes the group ranking tab screen by finishing its activity, which returns
 * to the screen below it.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.group.GroupRankingTabActivity;

/**
 * 返回上级页面监听
 *
 */
public final class GroupRankingTabCloseListener implements View.OnClickListener {

    /** 本监听对象依存的activity*/
    final GroupRankingTabActivity activity;

    public GroupRankingTabCloseListener(GroupRankingTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
