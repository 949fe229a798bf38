/*
 * Updates the praises screen from numbered messages. Code 0 asks the activity to request praises.
 * Codes 1 and 3 copy a positiveUserList into the activity and point the adapter at it; code 1
 * reads the response stored on the activity, and code 3 reads a GroupMsgCmdListResp carried as
 * obj. Code 2 redraws the list and ends the list view's refresh state.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.model.group.dto.GroupMsgCmdListResp;
import com.lorsarex.sports.ui.activity.group.dynamics.GroupDynamicsPraisesActivity;

public final class PraisesHandler extends Handler {

    final GroupDynamicsPraisesActivity activity;

    public PraisesHandler(GroupDynamicsPraisesActivity groupDynamicsPraisesActivity) {
        activity = groupDynamicsPraisesActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
        case 0:
            GroupDynamicsPraisesActivity.requestPraises(activity);
            break;
        case 1:
            if (GroupDynamicsPraisesActivity.getResponse(activity) != null
                    && GroupDynamicsPraisesActivity.getResponse(activity).positiveUserList != null) {
                GroupDynamicsPraisesActivity.setPraises(activity,
                        GroupDynamicsPraisesActivity.getResponse(activity).positiveUserList);
                // The adapter gets the same list object the activity holds, so later additions to
                // it appear after notifyDataSetChanged.
                GroupDynamicsPraisesActivity.getPraiseAdapter(activity).users = GroupDynamicsPraisesActivity
                        .getPraises(activity);
                GroupDynamicsPraisesActivity.getPraiseAdapter(activity).notifyDataSetChanged();
            }
            break;
        case 2:
            GroupDynamicsPraisesActivity.getPraiseAdapter(activity).notifyDataSetChanged();
            GroupDynamicsPraisesActivity.getListView(activity).refreshComplete();
            break;
        case 3:
            if (msg.obj != null) {
                GroupMsgCmdListResp resp = (GroupMsgCmdListResp) msg.obj;
                // setPraises runs before the empty check, so an empty or null list still replaces
                // the activity's praises while the adapter keeps its previous users.
                GroupDynamicsPraisesActivity.setPraises(activity, resp.positiveUserList);
                if (GroupDynamicsPraisesActivity.getPraises(activity) == null
                        || GroupDynamicsPraisesActivity.getPraises(activity).size() <= 0) {
                    return;
                }
                GroupDynamicsPraisesActivity.getPraiseAdapter(activity).users = GroupDynamicsPraisesActivity
                        .getPraises(activity);
                GroupDynamicsPraisesActivity.getPraiseAdapter(activity).notifyDataSetChanged();
            }
            break;
        }
    }
}
