/*
 * Holds the image view of one grid cell, reused through the view tag, along with the adapter that
 * created it.
 */
package unnamed;

import android.widget.ImageView;

/**
 * Holder类，用于复用视图
 * 
 */
public final class GroupDynamicsPicViewHolder {
  final GroupDynamicsPicAdapter adapter;
  public ImageView imageView;

  public GroupDynamicsPicViewHolder(GroupDynamicsPicAdapter groupdynamicspicadapter) {
    super();
    adapter = groupdynamicspicadapter;
  }
}
