// Stand-in for the AMap search SDK (com.amap.api.services, whose served versions have another API):
// only the members the app calls. The reverse lookup hands on to Android's Geocoder on a worker thread and answers on the main
// thread: code 0 with the address (its feature name as the one place), or code 1 when none is found.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeocodeSearch {
    public interface OnGeocodeSearchListener {
        void onGeocodeSearched(GeocodeResult result, int rCode);

        void onRegeocodeSearched(RegeocodeResult result, int rCode);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Thread("GeocodeSearch") {
            @Override
            public void run() {
                RegeocodeResult result = null;
                if (Geocoder.isPresent()) {
                    try {
                        List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(
                                query.point.getLatitude(), query.point.getLongitude(), 1);
                        if (list != null && !list.isEmpty()) {
                            Address a = list.get(0);
                            StringBuilder text = new StringBuilder();
                            for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
                                text.append(a.getAddressLine(i));
                            }
                            List<PoiItem> pois = new ArrayList<>();
                            if (a.getFeatureName() != null) {
                                pois.add(new PoiItem(a.getFeatureName()));
                            }
                            result = new RegeocodeResult(new RegeocodeAddress(text.toString(), pois));
                        }
                    } catch (Exception e) {
                        // no geocoder backend
                    }
                }
                final RegeocodeResult answer = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRegeocodeSearched(answer, answer != null ? 0 : 1);
                        }
                    }
                });
            }
        }.start();
    }
}
