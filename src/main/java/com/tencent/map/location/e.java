/*
 * Registers a GPS listener with the system location service and keeps the latest status, satellite
 * counts and accepted fix for the callback it was registered with. a(callback, context) starts
 * listening under the lock h, the e$c listener updates i, j, l, m and f and forwards them to e,
 * and a() stops listening. The LocationManager is static and is shared by every instance.
 */
package com.tencent.map.location;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;

import java.util.Iterator;

public final class e {
    private static float d = 0.0F;
    private static LocationManager b = null;

    private boolean k;
    /**
     * 注册的回调
     */
    e$b e;
    private Context a;
    private e$c c;
    /**
     * 上一个坐标点
     */
    e$a f;
    private boolean g;
    /**
     * 可见星数
     */
    int l;
    int i;
    long j;

    /**
     * 使用星数
     */
    int m;
    private byte[] h;

    public e() {
        a = null;
        c = null;
        e = null;
        f = null;
        g = false;
        h = new byte[0];
        // Status starts at 1024 until registration overwrites it with 4 or 0.
        i = 1024;
        j = 0L;
        k = false;
        l = 0;
        m = 0;
    }

    /**
     * 统计可见星数和使用星数
     */
    final void b() {
        // Uses the static manager, so it needs a prior successful registration. It is called from
        // the listener, which is attached only after the manager is set.
        m = 0;
        l = 0;
        GpsStatus gpsstatus = b.getGpsStatus(null);
        if(gpsstatus != null) {
            int maxSatellites = gpsstatus.getMaxSatellites();
            Iterator iterator = gpsstatus.getSatellites().iterator();
            if(iterator != null) {
                do {
                    // The bound is checked before counting, so l can reach maxSatellites + 1. With
                    // a max of 2 and five satellites, counting stops at l = 3, and m counts only
                    // the visited satellites that were used in the fix.
                    if(!iterator.hasNext() || l > maxSatellites) {
                        break;
                    }
                    l++;
                    if(((GpsSatellite)iterator.next()).usedInFix()) {
                        m++;
                    }
                } while(true);
            }
        }
    }

    public final void a() {
        // Shares the lock with the registration method, so stopping and starting on one instance
        // do not interleave over g.
        synchronized(h) {
            if(g) {
                if(b != null && c != null) {
                    b.removeGpsStatusListener(c);
                    b.removeUpdates(c);
                }
                g = false;
            }
        }
    }

    public final boolean a(e$b callback, Context context) {
        synchronized(h) {
            // A second call while registered returns true and keeps the first callback and
            // context.
            if(g) {
                return true;
            }
            if(context != null && callback != null){
                a = context;
                e = callback;
                try {
                    b = (LocationManager)a.getSystemService(Context.LOCATION_SERVICE);
                    c = new e$c(this);
                    if(b == null) {
                        return false;
                    }
                    if(c != null) {
                        // Asks for a gps update every 1000 ms with no minimum distance; the same
                        // listener also receives satellite status.
                        b.requestLocationUpdates("gps", 1000L, 0.0F, c);
                        b.addGpsStatusListener(c);

                        /* 获得定位提供者设置是否可用  */
                        boolean flag2 = b.isProviderEnabled("gps");
                        if(flag2) {
                            i = 4;
                        } else {
                            i = 0;
                        }
                        g = true;
                    } else {
                        return false;
                    }
                } catch(Exception exception) {
                    // Any exception during setup returns false with g still false.
                    return false;
                }
            }else {
                return false;
            }
        }
        // Reached only after a successful registration, so g is true here.
        return g;
    }
}
