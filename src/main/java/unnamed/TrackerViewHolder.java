/*
 * Caches an exercise row's child views, found once at inflation, so getView rebinds recycled rows
 * without repeated view lookups.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class TrackerViewHolder {
    // 运动item
    TextView nameText;
    // 运动时间
    TextView valueTimeText;
    // tracker图片
    ImageView trackerImage;
    // 时间
    TextView timeText;

    RelativeLayout itemLayout;

    final RecordListAdapter adapter;

    TrackerViewHolder(RecordListAdapter adapter){
        this.adapter = adapter;
    }
}
