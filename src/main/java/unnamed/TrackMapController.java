/*
 * Draws a workout track on an AMap map and feeds it device locations. The caller must set the map
 * field before using drawTrack, setLocationEnabled or moveCameraTo. When the map activates this
 * location source, a location manager starts and each fix goes to the map's listener until
 * deactivate. drawTrack creates one polyline and later only replaces its points, while
 * stopTracking turns location off and clears the line, markers and points.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.lorsarex.sports.R;

import java.util.ArrayList;

public final class TrackMapController
        implements AMapLocationListener, AMap.OnCameraChangeListener, LocationSource {
    private Activity                      activity;
    public MapView                        mapView;
    public AMap                           map;
    private LocationManagerProxy         locationManager;
    private LocationSource.OnLocationChangedListener locationListener;
    public boolean                        tracking;
    private Polyline                    trackLine;
    public Marker                         startMarker;
    public Marker                         endMarker;
    /**
     * Zoom used by moveCameraTo; it starts at 19 and follows the user's last zoom through
     * onCameraChangeFinish.
     */
    public float                          zoomLevel    = 19;
    public ArrayList<LatLng>              trackPoints;

    public TrackMapController(Activity _activity, MapView mapView) {
        this.activity = _activity;
        this.mapView = mapView;
    }

    public final void stopTracking() {
        setLocationEnabled(false);
        clearOverlays();
    }

    public final void clearOverlays() {
        // Resets tracking and drops every overlay. trackPoints becomes null, so a new list is
        // needed before points are added again.
        tracking = false;
        if (trackLine != null) {
            trackLine.remove();
            trackLine = null;
        }
        if (startMarker != null) {
            startMarker.destroy();
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.destroy();
            endMarker = null;
        }
        if (map != null) {
            map.clear();
        }
        if (trackPoints != null) {
            trackPoints.clear();
            trackPoints = null;
        }
    }

    public final void drawTrack(ArrayList<LatLng> points) {
        // The first call builds the polyline from all points using the color and width resources.
        // Later calls only swap the points, so color and width stay as first set.
        if (trackLine == null) {
            PolylineOptions polylineOptions = new PolylineOptions();
            for (int i = 0; i < points.size(); i++) {
                polylineOptions.add(points.get(i));
            }
            polylineOptions.color(activity.getResources().getColor(R.color.line_color_new));
            polylineOptions.width((int) activity.getResources().getDimension(R.dimen.mapview_line_width));

            trackLine = map.addPolyline(polylineOptions);
            
            // Round-trips the color through HSV, keeping hue, saturation and value while setting
            // alpha to 200 of 255, about 78% opaque.
            float[] hsv = new float[3];
            Color.colorToHSV(trackLine.getColor(), hsv);
            trackLine.setColor(Color.HSVToColor(200, hsv));
            
        } else {
            trackLine.setPoints(points);
        }
    }

    public final void setLocationEnabled(boolean enable) {
        map.setMyLocationEnabled(enable);
        // Turning location off also stops updates through deactivate; turning it on leaves it to
        // the map to call activate.
        if (!enable) {
            deactivate();
        }
    }

    public final void moveCameraTo(LatLng location) {
        // Centers on the point at the stored zoom with no tilt or bearing, animated over 1000 ms.
        CameraPosition cameraPosition = new CameraPosition(location, zoomLevel, 0, 0);
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 1000, null);
    }

    @Override
    public final void onCameraChange(CameraPosition cameraPosition) {
    }

    // 记录地图缩放级别
    @Override
    public final void onCameraChangeFinish(CameraPosition cameraPosition) {
        zoomLevel = cameraPosition.zoom;
    }

    @Override
    public final void onLocationChanged(Location location) {

    }

    @Override
    public final void onLocationChanged(AMapLocation location) {
        // Fixes arriving after deactivate are dropped because the listener is null by then.
        if (locationListener != null) {
            locationListener.onLocationChanged(location);
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public final void activate(LocationSource.OnLocationChangedListener listener) {
        locationListener = listener;
        // The manager is created and subscribed only once, asking for updates every 5 s or 10 m; a
        // repeated activate just replaces the listener.
        if (locationManager == null) {
            locationManager = LocationManagerProxy.getInstance(activity);
            locationManager.requestLocationData("lbs", 5 * 1000, 10, this);
        }
        // If a last fix is known, the camera moves to it before any new update arrives.
        AMapLocation lastKnownLocation = locationManager.getLastKnownLocation("lbs");
        if (lastKnownLocation != null) {
            moveCameraTo(new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude()));
        }
    }

    @Override
    public final void deactivate() {
        locationListener = null;
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        // Nulling the manager makes the next activate subscribe again.
        locationManager = null;
    }
}
