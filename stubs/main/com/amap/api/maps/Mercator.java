// Stand-in for the AMap 3D map SDK (com.amap.api.maps, not served by Maven Central in the old API
// the app calls): only the members the app calls. Web Mercator in units of the world's width (0..1), used to draw the map.
package com.amap.api.maps;

final class Mercator {
    private Mercator() {
    }

    static double x(double lng) {
        return (lng + 180.0) / 360.0;
    }

    static double y(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    static double lng(double x) {
        return x * 360.0 - 180.0;
    }

    static double lat(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }
}
