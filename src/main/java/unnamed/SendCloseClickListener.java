/*
 * Finishes the dynamics send screen when the bound view is clicked, without sending the pending
 * content.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.group.dynamics.GroupDynamicsSendActivity;

public final class SendCloseClickListener implements View.OnClickListener {

    final GroupDynamicsSendActivity activity;

    public SendCloseClickListener(GroupDynamicsSendActivity groupDynamicsSendActivity) {
        activity = groupDynamicsSendActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
