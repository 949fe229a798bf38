/*
 * Album choice of the picture-source dialog on the send screen. It closes the dialog and opens the
 * album picker.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorsarex.sports.ui.activity.group.dynamics.GroupDynamicsSendActivity;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;
import com.lorsarex.sports.widget.picselect.PicAlbumActivity;

/** 
 * 功能：图库 
 */
public final class PicAlbumClickListener implements View.OnClickListener
{
    final CustomAlertDialogLight dialog;
    final GroupDynamicsSendActivity activity;

    public PicAlbumClickListener(GroupDynamicsSendActivity _activity,
        CustomAlertDialogLight _dialog)
    {
        activity = _activity;
        dialog = _dialog;
    }

    @Override
    public final void onClick(View v)
    {
        dialog.dismiss();

        Intent intent = new Intent(activity, PicAlbumActivity.class);
        // Unlike the camera option, this uses startActivity with no request code, so
        // onActivityResult is not called for it.
        activity.startActivity(intent);
    }
}
