package unnamed;

import android.widget.TextView;

/**
 * Holds the views of a timeline message row.
 */
final class MsgViewHolder {
    //消息item
    TextView titleText;
    //时间
    TextView timeText;

    final RecordListAdapter adapter;

    MsgViewHolder(RecordListAdapter adapter){
        this.adapter = adapter;
    }
}
