/*
 * Positive-button handler for the message delete prompt. On click it reads the message id held in
 * the row's view holder, asks the shared GroupMsgManager to remove that message, then closes the
 * dialog.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

import java.util.ArrayList;
import java.util.List;

final class DeleteMsgClickListener implements View.OnClickListener {
    final MessageCenterAdapter adapter;
    
    final MsgViewHolder tag;
    
    final CustomAlertDialogLight dialog;

    DeleteMsgClickListener(MessageCenterAdapter adapter1, MsgViewHolder msgViewHolder, CustomAlertDialogLight customDialog) {
        adapter = adapter1;
        this.tag =  msgViewHolder;
        this.dialog = customDialog;
    }

    @Override
    public final void onClick(View v) {
        Logger.debug(MessageCenterAdapter.TAG, "The id of the selected msg id =  " + tag.msgId);
        // removeMsgs takes a list of ids, so the one selected id is wrapped in a single-element
        // list.
        List<String> id_s = new ArrayList<String>();
        id_s.add(tag.msgId);
        GroupMsgManager.getInstance().removeMsgs(id_s);
        dialog.dismiss();
    }
}
