/*
 * Caches a plan row's icon and three text views so that getView skips repeated findViewById
 * lookups.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class PlanViewHolder {
    ImageView icon;
    TextView nameText;
    TextView statusText;
    TextView tagText;
    final PlanListAdapter adapter;

    PlanViewHolder(PlanListAdapter adapter1) {
        adapter = adapter1;
    }
}
