// Stand-in for the AMap 3D map SDK (com.amap.api.maps, not served by Maven Central in the old API
// the app calls): only the members the app calls.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
