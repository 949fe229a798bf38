// Stand-in for the AMap 3D map SDK (com.amap.api.maps, not served by Maven Central in the old API
// the app calls): only the members the app calls. A camera change, worked out against the map's size when applied.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    CameraPosition position;
    LatLngBounds bounds;
    int width, height, padding;
    float scrollX, scrollY;

    CameraUpdate() {
    }

    /** The camera after this update, for a map of the given size in pixels. */
    CameraPosition apply(CameraPosition current, int mapWidth, int mapHeight) {
        if (position != null) {
            return position;
        }
        if (bounds != null) {
            int w = (width > 0 ? width : mapWidth) - 2 * padding;
            int h = (height > 0 ? height : mapHeight) - 2 * padding;
            double x1 = Mercator.x(bounds.southwest.longitude), x2 = Mercator.x(bounds.northeast.longitude);
            double y1 = Mercator.y(bounds.northeast.latitude), y2 = Mercator.y(bounds.southwest.latitude);
            double spanX = Math.max(Math.abs(x2 - x1), 1e-9), spanY = Math.max(Math.abs(y2 - y1), 1e-9);
            double scale = Math.min(Math.max(w, 1) / spanX, Math.max(h, 1) / spanY);
            float zoom = (float) Math.max(3, Math.min(20, Math.log(scale / 256.0) / Math.log(2)));
            LatLng center = new LatLng(Mercator.lat((y1 + y2) / 2), Mercator.lng((x1 + x2) / 2));
            return new CameraPosition(center, zoom, current.tilt, current.bearing);
        }
        double worldSize = 256.0 * Math.pow(2, current.zoom);
        double x = Mercator.x(current.target.longitude) + scrollX / worldSize;
        double y = Mercator.y(current.target.latitude) + scrollY / worldSize;
        return new CameraPosition(new LatLng(Mercator.lat(y), Mercator.lng(x)), current.zoom, current.tilt, current.bearing);
    }
}
