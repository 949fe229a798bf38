package unnamed;

import android.content.Context;

import com.lorsarex.sports.ui.activity.plan.PlanStartTimeActivity_;

/**
 * Builds the intent that opens the plan start time screen.
 */
public final class PlanStartTimeIntentBuilder extends ActivityIntentBuilder<PlanStartTimeIntentBuilder> {

    public PlanStartTimeIntentBuilder(Context context) {
        super(context, PlanStartTimeActivity_.class);
    }

    /**
     * Stored under the extra key "programId".
     */
    public PlanStartTimeIntentBuilder programId(String value) {
        return super.extra("programId", value);
    }
}
