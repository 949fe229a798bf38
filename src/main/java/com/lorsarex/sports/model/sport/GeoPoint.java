package com.lorsarex.sports.model.sport;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;

/**
 * 轨迹点（纬度、经度）。
 */
public class GeoPoint implements Serializable {

    private static final long serialVersionUID = 1L;

    private final double latitude;

    private final double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public LatLng toLatLon() {
        return new LatLng(latitude, longitude);
    }
}
