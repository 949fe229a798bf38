package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.sport.dto.ExerciseDistanceRecord;
import com.lorsarex.sports.ui.activity.exercise.ExerciseActivity;

import java.util.List;

/**
 * The Class DistanceRecordView.
 */
public class DistanceRecordView implements TitleViewBinder {

    /** Debugging tag. */
    private static final String TAG = DistanceRecordView.class.getSimpleName();

    /** The rootviews. */
    RelativeLayout rootLayout;

    /** The time per km text. */
    TextView paceText;

    /** The list view. */
    ListView listView;

    /** The inflater. */
    LayoutInflater inflater;

    /** The records. */
    List<ExerciseDistanceRecord> records;

    /** The adapter. */
    DistanceAdapter adapter;

    /** The activity. */
    Activity activity;

    /** Instantiates a new distance record view.
     *
     * @param activity the activity
     * @param rootview the rootview
     */
    public DistanceRecordView(ExerciseActivity activity, View rootview) {
        this.rootLayout = (RelativeLayout) rootview;
        this.activity = activity;
    }

    /** Called by the adapter with the title view.
     *
     * @param titleView the title view
     */
    @Override
    public final void bindTitleView(View titleView) {
        this.paceText = (TextView) titleView;
        // The pace text shown in the title row is drawn in orange.
        this.paceText.setTextColor(this.activity.getResources().getColor(R.color.orange));
    }

    /**
     * return a exercise distance record.
     *
     * @param index the index
     * @return the exercise distance record
     */
    static ExerciseDistanceRecord createRecord(int index) {
        // Builds a placeholder row for the kilometre now in progress: only its number is set, and
        // both times are empty strings until it is recorded.
        ExerciseDistanceRecord record = new ExerciseDistanceRecord();
        // The index is the 1-based kilometre number, so with three recorded rows the placeholder
        // reads "4".
        record.distance = String.valueOf(index);
        record.comsumingTimes = "";
        record.improveTimes = "";

        return record;
    }
}
