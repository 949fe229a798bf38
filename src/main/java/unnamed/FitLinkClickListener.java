/*
 * Opens FitLinkDetailsActivity for a steps/calorie row, passing the record's date and device app
 * type as extras. getView sets a new listener on each bind, so the extras always come from the
 * record now shown.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorsarex.sports.model.home.RecordWrapper;
import com.lorsarex.sports.ui.activity.exercise.FitLinkDetailsActivity;

final class FitLinkClickListener implements View.OnClickListener{
    final RecordListAdapter adapter;
    final RecordWrapper recordWrapper;

    FitLinkClickListener(RecordListAdapter adapter, RecordWrapper recordWrapper){
        this.adapter = adapter;
        this.recordWrapper = recordWrapper;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(adapter.activity, FitLinkDetailsActivity.class);
        intent.putExtra("date", recordWrapper.date);
        intent.putExtra("device_type", recordWrapper.deviceAppType);
        adapter.activity.startActivity(intent);
    }
}
