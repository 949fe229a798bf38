package unnamed;

import android.widget.ImageView;

/**
 * Holder类，用于复用视图
 * 
 */
public final class PicGridViewHolder2 {
  /**
   * Holds the owning adapter; only imageView is read by getView.
   */
  final GroupDynamicsPicAdapter adapter;
  public ImageView imageView;

  public PicGridViewHolder2(GroupDynamicsPicAdapter groupdynamicspicadapter) {
    super();
    adapter = groupdynamicspicadapter;
  }
}
