/*
 * Places one distance marker per ExerciseDistanceRecord on an AMap, each drawn over a shared
 * background bitmap, and controls the markers' visibility as a group. addMarkers must run first:
 * it builds the option list, adds all markers to the map in one call and applies the saved per-km
 * switch. setMarkersVisible, destroyMarkers and prepareForScreenShot do nothing until markers
 * exist.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.lorsarex.sports.R;
import com.lorsarex.sports.model.sport.dto.ExerciseDistanceRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 公里点标记图层
 */
public class PerKmMarkerOverlay {

	public static final String TAG = PerKmMarkerOverlay.class.getSimpleName();

	/**
	 * 分段位置集合
	 */
    private List<ExerciseDistanceRecord> records;

    /**
     * 地图
     */
    AMap map;

    /**
     * 标记集合
     */
    ArrayList<Marker> markers;

    /**
     * 标记选项集合
     */
    private ArrayList<MarkerOptions> markerOptions = new ArrayList<MarkerOptions>();

    Activity activity;

    /**
     * 构建标记
     * 
     * @param activity 界面
     * @param map 地图
     * @param records 里程点数据
     */
    public PerKmMarkerOverlay(Activity activity, AMap map, List<ExerciseDistanceRecord> records) {
    	this.activity = activity;
        this.map = map;
        this.records = records;
    }

    /**
     * 添加标记
     */
    public final void addMarkers() {
        if (records == null || records.isEmpty()) {
            return;
        }

        /**
         * 标记背景图
         */
        Bitmap bgBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_per_km_point_bg).copy(
                Bitmap.Config.ARGB_8888, true);// 将bitmap变为可绘制。

        /**
         * 构建标记
         */
        for (ExerciseDistanceRecord record : records) {
            // Records without coordinates are skipped; longAndLat is split on a comma, and the
            // first value is passed as latitude and the second as longitude.
            if (record != null && !TextUtils.isEmpty(record.longAndLat)) {
                String[] locations = record.longAndLat.split(",");

                // 设置标记背景，并绘制图标和文字信息
                Bitmap markerBitmap = BoundsUtil.drawDistanceMarker(bgBitmap, record.distance);
                BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(markerBitmap);

                // 构建标记选项
                MarkerOptions mo = new MarkerOptions().position(
                        new LatLng(Double.valueOf(locations[0]), Double.valueOf(locations[1]))).icon(icon)
                        .perspective(true).draggable(true).setFlat(false);
                // Lowers the V anchor by 0.3 of the image height, so a V anchor of 1.0 becomes
                // 0.7, which places the icon lower relative to its map point.
                mo.anchor(mo.getAnchorU(), mo.getAnchorV() - 0.3f); // 设置锚点偏移量0.3（相对于图片高度）

                // markerOptions is never cleared, so a second addMarkers call submits the earlier
                // options again along with the new ones.
                markerOptions.add(mo);

                // 回收位图
                markerBitmap.recycle();
            }
        }

        // 构建标记集合
        markers = map.addMarkers(markerOptions, false);

        // 根据偏好设置更新里程点标记可见性
        PreferenceHelper.getInstance();
        // Markers start hidden unless the per-km switch preference is true.
        boolean showMarkers = PreferenceHelper.getBoolean("KEY_PER_KM_POINT_SWITCH", false);
        setMarkersVisible(showMarkers);

        // 回收位图
        bgBitmap.recycle();
    }

    /**
     * 设置公里点标记可见性
     */
    public final void setMarkersVisible(boolean visible) {
        if (hasNoMarkers()) {
            return;
        }

        // 控制markers可见
        for (int i = 0; i < markers.size(); i++) {
            markers.get(i).setVisible(visible);
        }
    }

    /**
     * 删除里程点标记
     */
    public final void destroyMarkers() {
        if (hasNoMarkers()) {
            return;
        }

        // 删除markers
        for (int i = 0; i < markers.size(); i++) {
            markers.get(i).destroy();
        }
    }

    /**
     * 截取轨迹图前隐藏里程点标记，轨迹图只留轨迹线和起终点
     */
    public final void prepareForScreenShot() {
        // Hides the markers without restoring them; the caller must call setMarkersVisible(true)
        // to show them again.
        setMarkersVisible(false);
    }

    /**
     * 是否没有公里点标记
     */
    final boolean hasNoMarkers() {
        return markers == null || markers.isEmpty();
    }
}
