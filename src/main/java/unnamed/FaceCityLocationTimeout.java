/*
 * Timeout task for the region info page's location request. If no fix has been stored by the time
 * it runs, it stops updates, deactivates location and sets the city name to the unknown string.
 */
package unnamed;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.information.FaceCityInfoActivity;

/**
 * 地区信息页面定位超时线程.
 */
public final class FaceCityLocationTimeout implements Runnable {

    /** 页面的引用. */
    final FaceCityInfoActivity activity;

    /**
     * 构造函数.
     *
     * @param faceCityInfoActivity 页面的引用
     */
    public FaceCityLocationTimeout(final FaceCityInfoActivity faceCityInfoActivity) {
        this.activity = faceCityInfoActivity;
    }

    @Override
    public final void run() {
        // A fix already stored by the location listener makes this run a no-op, so a late timeout
        // leaves that result in place.
        if (FaceCityInfoActivity.getCurrentCityLocation(activity) == null) {

            if (FaceCityInfoActivity.getLocationManagerProxy(activity) != null) {
                FaceCityInfoActivity.getLocationManagerProxy(activity).removeUpdates(
                        FaceCityInfoActivity.getAMapLocationListener(activity));
            }

            FaceCityInfoActivity.deactivate(activity);
            FaceCityInfoActivity.setCurrentCityNameLocation(activity, activity
                    .getResources().getString(R.string.unknown));
        }
    }
}
