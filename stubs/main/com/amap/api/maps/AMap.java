// Stand-in for the AMap 3D map SDK (com.amap.api.maps, not served by Maven Central in the old API
// the app calls): only the members the app calls. The map keeps its markers, lines and camera, and its MapView draws them.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Runnable changed = new Runnable() {
        @Override
        public void run() {
            view.postInvalidate();
        }
    };
    private CameraPosition camera = new CameraPosition(new LatLng(39.908, 116.397), 10f, 0f, 0f);
    private boolean myLocationEnabled;
    OnMapClickListener mapClickListener;
    OnMapTouchListener mapTouchListener;
    private InfoWindowAdapter infoWindowAdapter;

    AMap(MapView view) {
        this.view = view;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(options, changed);
        polylines.add(line);
        changed.run();
        return line;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, changed);
        markers.add(marker);
        changed.run();
        return marker;
    }

    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<>();
        for (MarkerOptions o : options) {
            added.add(addMarker(o));
        }
        return added;
    }

    /** The lines still on the map. */
    public List<Polyline> getPolylines() {
        List<Polyline> live = new ArrayList<>();
        for (Polyline p : polylines) {
            if (!p.isRemoved()) {
                live.add(p);
            }
        }
        return live;
    }

    /** The markers still on the map. */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> live = new ArrayList<>();
        for (Marker m : markers) {
            if (!m.isRemoved()) {
                live.add(m);
            }
        }
        return live;
    }

    public void clear() {
        polylines.clear();
        markers.clear();
        changed.run();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera, view.getWidth(), view.getHeight());
        changed.run();
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    /** Draws the map into a bitmap of the view's size and hands it to the listener. */
    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                int w = view.getWidth() > 0 ? view.getWidth() : 480;
                int h = view.getHeight() > 0 ? view.getHeight() : 320;
                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                view.drawMap(new Canvas(bitmap), w, h);
                listener.onMapScreenShot(bitmap);
            }
        });
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** The map is drawn at once, so the listener hears "loaded" on the next main-loop turn. */
    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onMapLoaded();
                }
            });
        }
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** Screen position of a point for the current camera, in a map of the given size. */
    float[] toScreen(LatLng p, int w, int h) {
        double worldSize = 256.0 * Math.pow(2, camera.zoom);
        double cx = Mercator.x(camera.target.longitude), cy = Mercator.y(camera.target.latitude);
        return new float[] {(float) (w / 2.0 + (Mercator.x(p.longitude) - cx) * worldSize),
                (float) (h / 2.0 + (Mercator.y(p.latitude) - cy) * worldSize)};
    }

    /** The point under a screen position. */
    LatLng fromScreen(float x, float y, int w, int h) {
        double worldSize = 256.0 * Math.pow(2, camera.zoom);
        double mx = Mercator.x(camera.target.longitude) + (x - w / 2.0) / worldSize;
        double my = Mercator.y(camera.target.latitude) + (y - h / 2.0) / worldSize;
        return new LatLng(Mercator.lat(my), Mercator.lng(mx));
    }
}
