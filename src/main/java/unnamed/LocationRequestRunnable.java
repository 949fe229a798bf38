/*
 * Starts location updates for the confirm screen from the "lbs" provider, with a 2000 ms minimum
 * interval and a 10.0 minimum distance. Fixes are delivered to the activity's location listener.
 */
package unnamed;

import com.lorsarex.sports.ui.activity.group.GroupCreateConfirmActivity;

public final class LocationRequestRunnable implements Runnable {
    final GroupCreateConfirmActivity activity;

    public LocationRequestRunnable(final GroupCreateConfirmActivity activity) {
        this.activity = activity;
    }

	/**
     * get location
     */
	@Override
	public final void run() {
        GroupCreateConfirmActivity.getLocationManager(activity).requestLocationData(
        		"lbs", 2000L, 10.0F,
        		GroupCreateConfirmActivity.getLocationListener(activity));
	}
}
