/*
 * Caches the controls of one group list row; newView fills it and stores it as the row's tag.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsarex.sports.widget.gridview.NoScrollGridView;
import com.lorsarex.sports.widget.roundedimage.CustomGroupHeaderView;

final class GroupListViewHolder {

	// 头像区域
	CustomGroupHeaderView groupHeader;
	// 标题和描述
	TextView titleText;
	TextView detailsText;
	// 动态图片
	NoScrollGridView markPicGrid;
	PicGridAdapter markPicAdapter;

	/**
	 * Divider views whose left margins and visibility bindView sets by row position.
	 */
	LinearLayout line1, line2;

	TextView countText;
}
