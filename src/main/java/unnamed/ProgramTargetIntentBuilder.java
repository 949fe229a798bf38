/*
 * Builds the intent that opens the plan target setting screen with a program id, and starts it for
 * a result from a fragment when one is held.
 */
package unnamed;

import android.app.Fragment;
import android.content.Context;

import com.lorsarex.sports.ui.activity.plan.PlanTargetSettingActivity_;

public final class ProgramTargetIntentBuilder extends ActivityIntentBuilder<ProgramTargetIntentBuilder> {
	
    private Fragment fragment;
	private android.support.v4.app.Fragment supportFragment;
	
	public ProgramTargetIntentBuilder(Context context) {
		super(context, PlanTargetSettingActivity_.class);
	}
	
	@Override
	public final void startForResult(int requestCode) {
		// Whichever fragment starts the activity receives the result. The support fragment is
		// tried first, and with neither fragment the base builder starts it.
		if (supportFragment != null) {
			supportFragment.startActivityForResult(intent, requestCode);
    	} else if (fragment != null) {
    		fragment.startActivityForResult(intent, requestCode);
    	} else {
    		super.startForResult(requestCode);
    	}
	}

	public final ProgramTargetIntentBuilder setProgramId(String value) {
    	return super.extra("programId", value);
    }
		
}
