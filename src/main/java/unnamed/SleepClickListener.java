/*
 * Opens SleepActivity when a sleep row with positive sleep time is clicked. The date extra is the
 * adapter's date field read at click time, not the record's date; the device app type comes from
 * the record.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorsarex.sports.model.home.RecordWrapper;
import com.lorsarex.sports.ui.activity.sleep.SleepActivity;

final class SleepClickListener implements View.OnClickListener{

    final RecordListAdapter adapter;
    final RecordWrapper sleepRecordWrapper;

    SleepClickListener(RecordListAdapter adapter, RecordWrapper sleepRecordWrapper){
        this.adapter = adapter;
        this.sleepRecordWrapper = sleepRecordWrapper;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(adapter.activity, SleepActivity.class);
        intent.putExtra("date", adapter.date);
        intent.putExtra("deviceAppType", sleepRecordWrapper.deviceAppType);
        adapter.activity.startActivity(intent);
    }

}
