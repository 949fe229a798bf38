/*
 * Listener that feeds GPS events into its e. Status events update the flags in i and trigger a
 * satellite recount, and accepted locations are stamped and passed to the registered callback.
 * Enabling or disabling the gps provider resets the status and reports it. It only writes fields
 * of e and calls e.b, so all of its state lives in that object.
 */
package com.tencent.map.location;

import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class e$c implements GpsStatus.Listener, LocationListener {
    private e a;

    e$c(e locator) {
        a = locator;
    }

    @Override
    public final void onGpsStatusChanged(int event) {
        // Events 1 and 3 are GpsStatus started and first fix; they OR 1 and 2 into i. Event 2
        // (stopped) and other events such as satellite status add nothing. Every event still leads
        // to a recount through a.b().
        switch(event){
            case 1:
                a.i |= 1;
                break;
            case 2:
                a.i |= 0;
                break;
            case 3:
                a.i |= 2;
                break;
            default:
                break;
        }
        //统计星数
        a.b();
    }

    @Override
    public final void onLocationChanged(Location location) {
        boolean flag;
        boolean flag1;
        if(location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            // A fix is dropped if either coordinate equals its listed value, lies within 1e-8 of
            // zero, or falls outside ±90 latitude or ±180 longitude. A null location is dropped
            // too.
            boolean flag2;
            // reject placeholder, zero and out-of-range coordinates
            if (latitude != 29.999998211860657D
                    && longitude != 103.99999916553497D
                    && !(Math.abs(latitude) < 1e-08)
                    && !(Math.abs(longitude) < 1e-08)
                    && !(latitude < -90D) && !(latitude > 90D)
                    && !(longitude < -180D) && !(longitude > 180D)) {
                flag2 = true;
            } else {
                flag2 = false;
            }
            flag1 = flag2;
        } else {
            flag1 = false;
        }

        flag = flag1;
        if(flag) {
            // For an accepted fix, the time is stored, satellites are recounted, and 2 is ORed
            // into i before the snapshot is built, so the snapshot carries that flag along with
            // the fresh counts.
            a.j = System.currentTimeMillis();
            a.b();
            a.i |= 2;
            a.f = new e$a(a, location, a.l, a.m, a.i, a.j);
            if(a.e != null) {
                a.e.a(a.f);
            }
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {
        // Only the gps provider matters; other names and null return without touching state.
        if(provider == null){
            return;
        }
        try {
            if(!provider.equals("gps")) {
                return;
            }
        } catch(Exception exception) {
            return;
        }
        // Clears both satellite counts and the status, then reports status 0 to the callback if
        // one is registered.
        a.m = 0;
        a.l = 0;
        a.i = 0;
        if(a.e != null)
        {
            a.e.a(a.i);
        }
    }

    @Override
    public final void onProviderEnabled(String provider) {
        if(provider == null) {
            return;
        }
        try {
            if(!provider.equals("gps")) {
                return;
            }
        } catch(Exception exception) {
            return;
        }
        // Replaces the whole status with 4 and drops earlier flags. This is the same value
        // a(callback, context) sets when the provider is already enabled.
        a.i = 4;
        if(a.e != null) {
            a.e.a(a.i);
        }
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle bundle) {
    }
}
