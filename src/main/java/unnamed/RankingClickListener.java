/*
 * Opens GroupRankingTabActivity for the current group. It logs the group id and passes the id and
 * name as GROUP_ID and GROUP_NAME strings in a Bundle.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorsarex.sports.ui.activity.group.GroupRankingTabActivity;
import com.lorsarex.sports.ui.activity.group.dynamics.GroupDynamicsListActivity;

public final class RankingClickListener implements View.OnClickListener {

    final GroupDynamicsListActivity activity;

    public RankingClickListener(GroupDynamicsListActivity groupDynamicsListActivity) {
        activity = groupDynamicsListActivity;
    }

    @Override
    public final void onClick(View v) {
        Logger.debug(LogTag.GROUP_DYNAMICS, "The cliked group id = " + GroupDynamicsListActivity.getGroupId(activity));

        Bundle bundle = new Bundle();
        bundle.putString("GROUP_ID", GroupDynamicsListActivity.getGroupId(activity));
        bundle.putString("GROUP_NAME", GroupDynamicsListActivity.getGroupName(activity));

        Intent rankingIntent = new Intent();
        // putExtras copies the bundle's entries into the intent, so the target reads them as
        // ordinary string extras, just like extras added with putExtra.
        rankingIntent.putExtras(bundle);
        rankingIntent.setClass(activity, GroupRankingTabActivity.class);
        activity.startActivity(rankingIntent);
    }
}
