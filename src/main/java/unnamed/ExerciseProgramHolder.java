/*
 * Caches the name, time, tag and icon views of one program row, found once at inflation, along
 * with its adapter.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class ExerciseProgramHolder {
    TextView txtPlanName;
    TextView txtPlanTime;
    TextView txtPlanTag;
    ImageView imgPlanIcon;

    final ExerciseProgramAdapter adapter;

    ExerciseProgramHolder(ExerciseProgramAdapter exerciseProgramAdapter) {
        this.adapter = exerciseProgramAdapter;
    }
}
