/*
 * Finishes the praises screen when the bound view is clicked, which returns to the activity below
 * it on the back stack.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.group.dynamics.GroupDynamicsPraisesActivity;

public final class PraisesCloseClickListener implements View.OnClickListener {

    final GroupDynamicsPraisesActivity activity;

    public PraisesCloseClickListener(GroupDynamicsPraisesActivity groupDynamicsPraisesActivity) {
        activity = groupDynamicsPraisesActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
