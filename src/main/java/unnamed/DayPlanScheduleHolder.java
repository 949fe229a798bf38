/*
 * Caches the views of one date-grouped schedule row, found once at inflation, along with its
 * adapter.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

final class DayPlanScheduleHolder {
    TextView txtPlanPhase;
    TextView txtPlanName;
    TextView txtPlanTime;
    TextView txtPlanStatus;
    LinearLayout layoutContent;

    final DayPlanScheduleAdapter adapter;

    DayPlanScheduleHolder(DayPlanScheduleAdapter dayPlanScheduleAdapter) {
        this.adapter = dayPlanScheduleAdapter;
    }
}
