/*
 * Caches a row's group header view, so getView can skip findViewById when a row is reused.
 */
package unnamed;

import com.lorsarex.sports.widget.roundedimage.CustomGroupHeaderView;

/**
 * holder类，用于复用视图
 * 
 */
final class SyncGroupViewHolder {
	CustomGroupHeaderView header;
}
