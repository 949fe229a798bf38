package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

/**
 * 轨迹地图标记的信息窗：显示标记的标题，没有标题时不显示信息窗.
 */
public final class TrackInfoWindowAdapter implements AMap.InfoWindowAdapter {

    private final Activity activity;

    public TrackInfoWindowAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        String title = marker.getTitle();
        if (TextUtils.isEmpty(title)) {
            return null;
        }
        TextView text = new TextView(activity);
        text.setGravity(Gravity.CENTER);
        text.setPadding(12, 8, 12, 8);
        text.setText(title);
        return text;
    }
}
