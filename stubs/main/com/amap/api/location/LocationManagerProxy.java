// Stand-in for the AMap location SDK 1.x class com.amap.api.location.LocationManagerProxy (removed
// from the SDK in 2.x; not served by Maven Central). It hands every request on to Android's own
// LocationManager: the mixed "lbs" provider listens to GPS and, where present, the network provider.
package com.amap.api.location;

import android.content.Context;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
    /** The AMap mixed provider name. */
    public static final String LBS = "lbs";

    private final Context context;
    private final LocationManager manager;
    private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<>();
    private final Map<GpsStatus.Listener, GnssStatus.Callback> statusListeners = new HashMap<>();

    private LocationManagerProxy(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    private String[] providersFor(String provider) {
        if (LBS.equals(provider)) {
            return new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        }
        return new String[] {provider};
    }

    public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        if (manager == null || listener == null) {
            return;
        }
        removeUpdates(listener);
        LocationListener forward = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(toAMapLocation(location));
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
                listener.onStatusChanged(p, status, extras);
            }

            @Override
            public void onProviderEnabled(String p) {
                listener.onProviderEnabled(p);
            }

            @Override
            public void onProviderDisabled(String p) {
                listener.onProviderDisabled(p);
            }
        };
        listeners.put(listener, forward);
        for (String p : providersFor(provider)) {
            try {
                if (manager.getProvider(p) != null) {
                    manager.requestLocationUpdates(p, minTime, minDistance, forward, Looper.getMainLooper());
                }
            } catch (RuntimeException e) {
                // no such provider or no permission: this provider gives no fixes
            }
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener forward = listeners.remove(listener);
        if (forward != null && manager != null) {
            manager.removeUpdates(forward);
        }
    }

    public AMapLocation getLastKnownLocation(String provider) {
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String p : providersFor(provider)) {
            try {
                Location l = manager.getLastKnownLocation(p);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (RuntimeException e) {
                // provider missing or not allowed
            }
        }
        return best == null ? null : toAMapLocation(best);
    }

    public boolean addGpsStatusListener(final GpsStatus.Listener listener) {
        if (manager == null || listener == null) {
            return false;
        }
        GnssStatus.Callback callback = new GnssStatus.Callback() {
            @Override
            public void onStarted() {
                listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_STARTED);
            }

            @Override
            public void onStopped() {
                listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_STOPPED);
            }

            @Override
            public void onFirstFix(int ttffMillis) {
                listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_FIRST_FIX);
            }

            @Override
            public void onSatelliteStatusChanged(GnssStatus status) {
                listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
            }
        };
        statusListeners.put(listener, callback);
        try {
            return manager.registerGnssStatusCallback(callback, new android.os.Handler(Looper.getMainLooper()));
        } catch (RuntimeException e) {
            return false;
        }
    }

    public void removeGpsStatusListener(GpsStatus.Listener listener) {
        GnssStatus.Callback callback = statusListeners.remove(listener);
        if (callback != null && manager != null) {
            manager.unregisterGnssStatusCallback(callback);
        }
    }

    private AMapLocation toAMapLocation(Location location) {
        return new AMapLocation(location, context);
    }
}
