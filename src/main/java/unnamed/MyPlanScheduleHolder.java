/*
 * Caches the views of one program schedule row, found once at inflation, along with its adapter.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

final class MyPlanScheduleHolder {
    TextView txtPlanPhase;
    TextView txtPlanName;
    TextView txtPlanTime;
    TextView txtPlanStatus;
    LinearLayout layoutContent;

    final MyPlanScheduleAdapter adapter;

    MyPlanScheduleHolder(MyPlanScheduleAdapter myPlanScheduleAdapter) {
        this.adapter = myPlanScheduleAdapter;
    }
}
