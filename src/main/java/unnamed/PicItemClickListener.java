/*
 * Handles taps on the picture grid of the send screen. A position equal to the picture count, one
 * past the last picture, opens the photo dialog. Any other position opens PicViewActivity with
 * that index as the ID extra. With 3 pictures, positions 0 to 2 preview and position 3 adds.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorsarex.sports.ui.activity.group.dynamics.GroupDynamicsSendActivity;
import com.lorsarex.sports.widget.picselect.PicViewActivity;

public final class PicItemClickListener implements AdapterView.OnItemClickListener {

    final GroupDynamicsSendActivity activity;

    public PicItemClickListener(GroupDynamicsSendActivity groupDynamicsSendActivity) {
        activity = groupDynamicsSendActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (position == BitmapLoader.pics.size()) {
            GroupDynamicsSendActivity.showPhotoDialog(activity);
        } else {
            Intent i = new Intent(activity, PicViewActivity.class);
            i.putExtra("ID", position);
            activity.startActivity(i);
        }
    }
}
