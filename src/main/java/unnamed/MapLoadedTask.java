package unnamed;

import android.os.AsyncTask;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MarkerOptions;
import com.lorsarex.sports.R;
import com.lorsarex.sports.model.sport.GeoPoint;
import com.lorsarex.sports.ui.activity.exercise.ExerciseDetailsActivity;

import java.util.List;

/**
 * 地图加载完成后画出轨迹：在后台准备起点与终点标记，回到界面线程后画轨迹线、起终点与每公里标记.
 */
public final class MapLoadedTask extends AsyncTask<Void, Void, Boolean> {

    final ExerciseDetailsActivity activity;

    public MapLoadedTask(ExerciseDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        List<GeoPoint> points = activity.trackPoints;
        if (points == null || points.isEmpty()) {
            return Boolean.FALSE;
        }
        GeoPoint start = points.get(0);
        GeoPoint end = points.get(points.size() - 1);
        activity.startMarkerOptions = new MarkerOptions().position(start.toLatLon())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_location_start));
        activity.startMarkerOptions.anchor(activity.startMarkerOptions.getAnchorU(), activity.startMarkerOptions.getAnchorV() - 0.3F);
        activity.endMarkerOptions = new MarkerOptions().position(end.toLatLon())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_location_end));
        activity.endMarkerOptions.anchor(activity.endMarkerOptions.getAnchorU(), activity.endMarkerOptions.getAnchorV() - 0.2F);
        return Boolean.TRUE;
    }

    @Override
    protected final void onPostExecute(Boolean ready) {
        if (!ready || activity.isFinishing() || activity.aMap == null) {
            return;
        }
        TrackPolylineDrawer overlay = ExerciseDetailsActivity.getTrackOverlay(activity);
        if (overlay != null) {
            overlay.buildPolylines();
        }
        activity.aMap.addMarker(activity.startMarkerOptions);
        activity.aMap.addMarker(activity.endMarkerOptions);
        PerKmMarkerOverlay kmOverlay = ExerciseDetailsActivity.getKmPointOverlay(activity);
        if (kmOverlay != null) {
            kmOverlay.addMarkers();
        }
    }
}
