// Stand-in for the AMap 3D map SDK (com.amap.api.maps, not served by Maven Central in the old API
// the app calls): only the members the app calls.
package com.amap.api.maps;

public final class UiSettings {
    private boolean zoomControlsEnabled = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
