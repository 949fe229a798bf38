/*
 * Caches a sleep row's child views so getView can rebind recycled rows without repeated lookups;
 * chartLayout's tag carries that row's chart helper.
 */
package unnamed;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class SleepViewHolder {
    //睡眠item
    TextView nameText;
    //时间
    TextView timeText;

    //睡眠时间，分钟
    TextView sleepMinText;

    //睡眠时间，小时
    TextView sleepHourText;

    // 睡眠数据图表
    RelativeLayout chartLayout;

    RelativeLayout itemLayout;

    final RecordListAdapter adapter;

    SleepViewHolder(RecordListAdapter adapter){
        this.adapter = adapter;
    }
    
}
