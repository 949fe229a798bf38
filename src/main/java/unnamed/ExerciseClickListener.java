/*
 * Opens ExerciseDetailsActivity when an exercise row's item layout is clicked. It passes the
 * record's local _id, its server id and its device app type as extras, and starts the activity
 * from the adapter's activity. getView makes a new listener on every bind, so the record is always
 * the one the row shows.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorsarex.sports.model.home.RecordWrapper;
import com.lorsarex.sports.ui.activity.exercise.ExerciseDetailsActivity;

final class ExerciseClickListener implements View.OnClickListener{

    final RecordListAdapter adapter;
    final RecordWrapper itemExerciseWrapper;

    ExerciseClickListener(RecordListAdapter adapter, RecordWrapper itemExerciseWrapper){
        this.adapter = adapter;
        this.itemExerciseWrapper = itemExerciseWrapper;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(adapter.activity, ExerciseDetailsActivity.class);
        intent.putExtra("_id", itemExerciseWrapper._id);
        intent.putExtra("server_id", itemExerciseWrapper.id);
        intent.putExtra("DEVICE_TYPE", itemExerciseWrapper.deviceAppType);
        adapter.activity.startActivity(intent);
    }

}
