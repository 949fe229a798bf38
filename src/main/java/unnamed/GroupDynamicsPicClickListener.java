/*
 * Opens the picture gallery when a thumbnail in a message's grid is tapped. It passes the tapped
 * position and the holder's current picture list.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorsarex.sports.widget.picgallery.PicGalleryActivity;

/** 
 * 图片点击事件
 *
 */
final class GroupDynamicsPicClickListener implements AdapterView.OnItemClickListener
{
    final GroupDynamicsViewHolder holder;
    final GroupDynamicsBinder binder;

    GroupDynamicsPicClickListener(GroupDynamicsBinder _binder,
        GroupDynamicsViewHolder _holder)
    {
        binder = _binder;
        holder = _holder;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position,
        long id)
    {
        Intent intent = new Intent(binder.activity, PicGalleryActivity.class);
        intent.putExtra("SELECTED_POSITION", position);
        // Read from the holder at click time, so the list belongs to whichever message was last
        // bound to this holder.
        intent.putExtra("PIC_FILES", holder.picAdapter.pics);
        binder.activity.startActivity(intent);
    }
}
