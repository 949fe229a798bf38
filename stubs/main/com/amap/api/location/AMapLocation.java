// Stand-in for the AMap location SDK 1.x class com.amap.api.location.AMapLocation (not served by
// Maven Central): an android.location.Location whose city is looked up with Android's Geocoder
// when it is first asked for.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.util.List;
import java.util.Locale;

public class AMapLocation extends Location {
    private final Context context;
    private String city;
    private boolean cityLooked;

    public AMapLocation(Location location, Context context) {
        super(location);
        this.context = context;
    }

    public String getCity() {
        if (!cityLooked && context != null && Geocoder.isPresent()) {
            cityLooked = true;
            try {
                List<Address> list = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(getLatitude(), getLongitude(), 1);
                if (list != null && !list.isEmpty()) {
                    city = list.get(0).getLocality();
                }
            } catch (Exception e) {
                // no geocoder backend: the fix has no city
            }
        }
        return city;
    }
}
