package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.exercise.ExerciseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 运动界面的地图：随定位点延长轨迹线，标出起点与当前位置，镜头跟随；
 * 运动结束后截取轨迹图保存到本条记录，再交给界面（消息 6）打开详情.
 */
public final class ExerciseMapHelper implements AMap.OnMapScreenShotListener {

    private static final String TAG = "ExerciseActivityHelper";

    /** 跟随镜头的缩放级别 */
    private static final float FOLLOW_ZOOM = 17.0F;

    public final ExerciseActivity activity;
    public final AMap map;
    /** 当前轨迹 ID，轨迹开始（1002）或结束（3）时设置 */
    public long trackId = -1L;
    public final ExerciseBusiness trackStorage;
    /** 每公里标记 */
    public final PerKmMarkerOverlay trackController;
    /** 界面的消息处理：5 截图，6 截图完成 */
    public final Handler handler;
    public int exerciseType;
    public boolean startMarkerAdded;
    public Polyline polyline;
    public Marker startMarker;
    public Marker endMarker;

    public ExerciseMapHelper(ExerciseActivity activity, AMap map, Handler handler, int exerciseType) {
        this.activity = activity;
        this.map = map;
        this.handler = handler;
        this.exerciseType = exerciseType;
        this.trackStorage = ExerciseBusiness.getInstance();
        this.trackController = new PerKmMarkerOverlay(activity, map, null);
        map.getUiSettings().setZoomControlsEnabled(false);
    }

    /**
     * 追加轨迹点.
     *
     * @param track 一个或多个 "纬度,经度;" 点
     * @param speed 瞬时速度（米/秒）
     * @param time 采样时间（毫秒）
     */
    public final void addTrackPoints(String track, float speed, String time) {
        List<LatLng> points = parseTrack(track);
        if (points.isEmpty()) {
            return;
        }
        Logger.debug(TAG, "addTrackPoints " + points.size() + " speed = " + speed + " time = " + time);
        if (!startMarkerAdded) {
            startMarker = map.addMarker(new MarkerOptions().position(points.get(0))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_location_start)));
            startMarkerAdded = true;
        }
        if (polyline == null) {
            PolylineOptions options = new PolylineOptions();
            for (LatLng point : points) {
                options.add(point);
            }
            options.color(activity.getResources().getColor(R.color.line_color_new));
            options.width(activity.getResources().getDimension(R.dimen.mapview_line_width));
            polyline = map.addPolyline(options);
        } else {
            List<LatLng> all = new ArrayList<LatLng>(polyline.getPoints());
            all.addAll(points);
            polyline.setPoints(all);
        }
        LatLng last = points.get(points.size() - 1);
        if (endMarker != null) {
            endMarker.destroy();
        }
        endMarker = map.addMarker(new MarkerOptions().position(last)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_location_end)));
        moveTo(last, true);
    }

    public final void animateCamera(CameraUpdate update) {
        map.animateCamera(update);
    }

    /**
     * 镜头移到某点，保持跟随的缩放级别.
     */
    public final void moveTo(LatLng point, boolean animate) {
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(point, FOLLOW_ZOOM, 0.0F, 0.0F));
        if (animate) {
            map.animateCamera(update, 1000L, null);
        } else {
            map.moveCamera(update);
        }
    }

    /**
     * 截图完成：保存为本条轨迹的图片，然后通知界面打开详情.
     */
    @Override
    public final void onMapScreenShot(Bitmap bitmap) {
        if (bitmap != null && trackId > 0L) {
            File dir = new File(AppPaths.IMAGE_DIR);
            if (dir.exists() || dir.mkdirs()) {
                File file = new File(dir, "track_" + trackId + ".png");
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    trackStorage.updateTrackPic(trackId, file.getAbsolutePath());
                } catch (IOException e) {
                    Logger.error(TAG, e);
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                            // nothing more to do
                        }
                    }
                }
            }
            bitmap.recycle();
        }
        handler.sendMessage(handler.obtainMessage(6, Long.valueOf(trackId)));
    }

    private static List<LatLng> parseTrack(String track) {
        List<LatLng> points = new ArrayList<LatLng>();
        if (TextUtils.isEmpty(track)) {
            return points;
        }
        for (String point : track.split(";")) {
            String[] xy = point.trim().split(",");
            if (xy.length == 2 && !TextUtils.isEmpty(xy[0]) && !TextUtils.isEmpty(xy[1])) {
                try {
                    points.add(new LatLng(Double.parseDouble(xy[0]), Double.parseDouble(xy[1])));
                } catch (NumberFormatException e) {
                    Logger.warn(TAG, "bad track point " + point);
                }
            }
        }
        return points;
    }
}
