// Stand-in for the AMap 3D map SDK (com.amap.api.maps, not served by Maven Central in the old API
// the app calls): only the members the app calls. A line kept by its map until removed.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private List<LatLng> points;
    private int color;
    private final float width;
    private final Runnable changed;
    private boolean removed;

    /** changed is run after each change, so the map redraws. */
    public Polyline(PolylineOptions options, Runnable changed) {
        this.points = new ArrayList<>(options.points);
        this.color = options.color;
        this.width = options.width;
        this.changed = changed;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        changed.run();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        changed.run();
    }

    public float getWidth() {
        return width;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void remove() {
        removed = true;
        changed.run();
    }
}
