/*
 * Holds the views of one sleep row, found once at inflation and stored as the row's tag for reuse.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class SleepDayHolder {
    TextView txtSleepPeriod;
    ImageView imgDetailArrow;
    TextView txtEffectiveHour;
    TextView txtEffectiveMinute;
    ImageView imgQualityStar1;
    ImageView imgQualityStar2;
    ImageView imgQualityStar3;
    RelativeLayout dividerLine;
}
