/*
 * Shows an End of List! message through ToastUtil when the praises list reports its end; nothing
 * more is loaded.
 */
package unnamed;

import com.lorsarex.sports.ui.activity.group.dynamics.GroupDynamicsPraisesActivity;

public final class PraisesEndOfListListener implements EndOfListListener {

    final GroupDynamicsPraisesActivity activity;

    public PraisesEndOfListListener(GroupDynamicsPraisesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEndOfList() {
        ToastUtil.showMessage(activity, "End of List!");
    }
}
