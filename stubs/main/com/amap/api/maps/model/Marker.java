// Stand-in for the AMap 3D map SDK (com.amap.api.maps, not served by Maven Central in the old API
// the app calls): only the members the app calls. A marker kept by its map until destroyed.
package com.amap.api.maps.model;

public final class Marker {
    private final MarkerOptions options;
    private final Runnable changed;
    private boolean visible = true;
    private boolean removed;

    /** changed is run after each change, so the map redraws. */
    public Marker(MarkerOptions options, Runnable changed) {
        this.options = options;
        this.changed = changed;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public BitmapDescriptor getIcon() {
        return options.icon;
    }

    public float getAnchorU() {
        return options.anchorU;
    }

    public float getAnchorV() {
        return options.anchorV;
    }

    public boolean isVisible() {
        return visible && !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        changed.run();
    }

    public void destroy() {
        removed = true;
        changed.run();
    }
}
