/*
 * Starts a location request on the region info page's location proxy with the "lbs" provider,
 * passing 2000L and 10.0F as the request's time and distance arguments, and delivers the fixes to
 * the page's AMap listener.
 */
package unnamed;

import com.lorsarex.sports.ui.activity.information.FaceCityInfoActivity;

/**
 * 地区信息页面请求定位信息runnable.
 */
public final class FaceCityLocationRequester implements Runnable {

    /** 页面的引用. */
    final FaceCityInfoActivity activity;

    public FaceCityLocationRequester(final FaceCityInfoActivity insActivity) {
        this.activity = insActivity;
    }

    @Override
    public void run() {
        FaceCityInfoActivity.getLocationManagerProxy(activity).requestLocationData(
                "lbs",
                2000L,
                10.0F,
                FaceCityInfoActivity.getAMapLocationListener(activity));
    }
}
