/*
 * Handles clicks on a timeline message title. It records a "time_line_push_msg" event first, then
 * reads the record at the stored position at click time. Type "601" opens FaceCityInfoActivity,
 * and "001" opens PushMsgActivity with the record's direct URL as an extra. Any other type only
 * records the event.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorsarex.sports.ui.activity.information.FaceCityInfoActivity;
import com.lorsarex.sports.ui.activity.message.PushMsgActivity;

final class TimelineMsgClickListener implements View.OnClickListener{

    final RecordListAdapter adapter;
    final int position;

    TimelineMsgClickListener(RecordListAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        EventTracker.onEvent( adapter.activity, "time_line_push_msg");

        if("601".equals(adapter.records.get(position).tType)){
            Intent intent = new Intent(adapter.activity, FaceCityInfoActivity.class);
            adapter.activity.startActivity(intent);
        }else if("001".equals(adapter.records.get(position).tType)){
            Intent intent = new Intent(adapter.activity, PushMsgActivity.class);
            intent.putExtra("PUSH_MSG_URL", adapter.records.get(position).tDirectUrl);
            adapter.activity.startActivity(intent);
        }
    }
}
