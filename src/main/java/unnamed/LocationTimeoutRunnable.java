/*
 * Timeout for the location request on the confirm screen. If no fix has been stored by the time it
 * runs, it stops locating and sets the city name to the unknown string. A fix that has already
 * arrived is left untouched.
 */
package unnamed;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.group.GroupCreateConfirmActivity;

public final class LocationTimeoutRunnable implements Runnable {
    final GroupCreateConfirmActivity activity;

    public LocationTimeoutRunnable(final GroupCreateConfirmActivity activity) {
        this.activity = activity;
    }

	/**
     * location timeout
     */
	@Override
	public final void run() {
	    // cancel locate operation
        if (GroupCreateConfirmActivity.getLocation(activity) == null) {
        	GroupCreateConfirmActivity.stopLocating(activity);
        	GroupCreateConfirmActivity.setCityName(activity,
        			activity.getResources().getString(R.string.unknown));
        }
	}
}
