/*
 * Opens GroupManageActivity for the current group when the title's right button is tapped, passing
 * along the GROUP_ID extra from this activity's intent.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorsarex.sports.ui.activity.group.GroupManageActivity;
import com.lorsarex.sports.ui.activity.group.GroupRankingTabActivity;

/**
 * 设置群监听
 *
 */
public final class GroupRankingTabManageClickListener implements View.OnClickListener {

    /** 本监听对象依存的activity*/
    final GroupRankingTabActivity activity;

    public GroupRankingTabManageClickListener(GroupRankingTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Nothing happens while the middle (trend) tab is checked, since the tab listener hides
        // this button there.
        if (!GroupRankingTabActivity.isMiddleTabChecked(activity)) {
            Bundle bundle = activity.getIntent().getExtras();
            // With no intent extras nothing opens; a missing GROUP_ID key still opens the screen,
            // with a null extra.
            if (bundle != null) {
                String groupId = bundle.getString("GROUP_ID");
                Intent manageIntent = new Intent(activity,
                        GroupManageActivity.class);
                manageIntent.putExtra("GROUP_ID", groupId);
                activity.startActivity(manageIntent);
            }

        }
    }

}
