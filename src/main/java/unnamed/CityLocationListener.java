/*
 * Location callback for the group confirm screen; only the AMapLocation variant does any work. It
 * stores the fix and its city name with the last character dropped. It then writes the city to the
 * location text and stops locating.
 */
package unnamed;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.lorsarex.sports.ui.activity.group.GroupCreateConfirmActivity;

/**
 * calling back function on the location has changed.
 * 
 */
public final class CityLocationListener implements AMapLocationListener
{
    final GroupCreateConfirmActivity activity;

    public CityLocationListener(final GroupCreateConfirmActivity activity) {
    	this.activity = activity;
    }

    @Override
    public final void onStatusChanged(final String provider, final int status, final Bundle extras)
    {

    }

    @Override
    public final void onProviderEnabled(final String provider)
    {

    }

    @Override
    public final void onProviderDisabled(final String provider)
    {

    }

    @Override
    public final void onLocationChanged(final Location location)
    {

    }

    @Override
    public final void onLocationChanged(final AMapLocation loc)
    {
        if (loc != null)
        {
        	GroupCreateConfirmActivity.setLocation(activity, loc);
        	GroupCreateConfirmActivity.setCityName(activity, loc.getCity());

            // The empty check guards substring, which would throw on a zero-length name. For
            // example, a four-character city becomes its first three characters.
            if (!TextUtils.isEmpty(GroupCreateConfirmActivity.getCityName(activity)))
            {
            	GroupCreateConfirmActivity.setCityName(activity,
                		GroupCreateConfirmActivity.getCityName(activity).substring(0, GroupCreateConfirmActivity.getCityName(activity).length() - 1));
            }
        }

        // update city view
        GroupCreateConfirmActivity.getLocationText(activity).setText(GroupCreateConfirmActivity.getCityName(activity));
        // This line is reached even for a null fix. In that case the text set above shows the city
        // name stored earlier, and locating is stopped either way.
        GroupCreateConfirmActivity.stopLocating(activity);
    }
}
