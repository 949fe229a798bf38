/*
 * Receives AMap location fixes for the region info page and stores the fix and its city name on
 * the activity. It then shows the name in the location text view and stops further updates. Only
 * the AMapLocation overload does work, and the platform callbacks are left empty. Each call ends
 * with removeUpdates and deactivate, so later fixes stop reaching this listener. Once a fix has
 * been stored, the timeout runnable finds a non-null location.
 */
package unnamed;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.information.FaceCityInfoActivity;

/**
 * 地区信息页面定位监听器.
 */
public final class FaceCityLocationListener implements AMapLocationListener {

    /** 页面的引用. */
    final FaceCityInfoActivity activity;

    /**
     * 地区信息页面定位监听器默认构造函数.
     *
     * @param insActivity 页面的引用
     */
    public FaceCityLocationListener(final FaceCityInfoActivity insActivity) {
        this.activity = insActivity;
    }

    @Override
    public final void onStatusChanged(
            final String provider,
            final int status,
            final Bundle extras) { }

    @Override
    public final void onProviderEnabled(final String provider) { }

    @Override
    public final void onProviderDisabled(final String provider) { }
    @Override
    public final void onLocationChanged(final Location location) { }

    @Override
    public final void onLocationChanged(final AMapLocation mapLocation) {
        // A null fix skips the store and trim steps, but the text view is still set from the name
        // already held, and updates are still stopped.
        if (mapLocation != null) {
            FaceCityInfoActivity.setCurrentCityLocation(activity, mapLocation);
            FaceCityInfoActivity.setCurrentCityNameLocation(activity, mapLocation.getCity());
            AppLogger.getInstance().log("AMapLocationListener mCurrentCityNameLocation = "
                    + FaceCityInfoActivity.getCurrentCityNameLocation(activity));

            // Drops the last character of the city name, so a name of length 3 keeps its first 2
            // characters.
            if (!TextUtils.isEmpty(FaceCityInfoActivity.getCurrentCityNameLocation(activity))) {
                FaceCityInfoActivity.setCurrentCityNameLocation(activity,
                        FaceCityInfoActivity.getCurrentCityNameLocation(activity).substring(
                        0,
                        FaceCityInfoActivity.getCurrentCityNameLocation(activity).length() - 1));

            } else {
                // An empty or null city name falls back to the shenzhen string resource.
                FaceCityInfoActivity.setCurrentCityNameLocation(activity, activity
                        .getResources().getString(R.string.shenzhen));
            }
        }

        FaceCityInfoActivity.getLocationCity(activity).setText(
                FaceCityInfoActivity.getCurrentCityNameLocation(activity));

        // When the proxy is null, only deactivate runs.
        if (FaceCityInfoActivity.getLocationManagerProxy(activity) != null) {
            FaceCityInfoActivity.getLocationManagerProxy(activity).removeUpdates(
                    FaceCityInfoActivity.getAMapLocationListener(activity));
        }

        FaceCityInfoActivity.deactivate(activity);
    }

}
