package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.lorsarex.sports.model.sport.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹地图的辅助：轨迹点的外接矩形，以及每公里标记上的公里数.
 */
public final class BoundsUtil {

    private BoundsUtil() {
    }

    /** 包含全部轨迹点的矩形 */
    public static LatLngBounds getBounds(List<GeoPoint> points) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (GeoPoint point : points) {
            builder.include(point.toLatLon());
        }
        return builder.build();
    }

    /** 包含全部轨迹点的矩形 */
    public static LatLngBounds getBounds(ArrayList<LatLng> points) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        return builder.build();
    }

    public static LatLngBounds calcBounds(List<GeoPoint> points) {
        return getBounds(points);
    }

    /**
     * 在标记底图（可绘制的位图）中间写上公里数，返回同一张位图.
     */
    public static Bitmap addDistanceText(Bitmap background, String distance) {
        Canvas canvas = new Canvas(background);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
        paint.setTextSize(background.getHeight() * 0.45F);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float y = background.getHeight() / 2.0F - (metrics.ascent + metrics.descent) / 2.0F;
        canvas.drawText(distance == null ? "" : distance, background.getWidth() / 2.0F, y, paint);
        return background;
    }

    /** 每公里标记：在底图副本上写公里数 */
    public static Bitmap drawDistanceMarker(Bitmap background, String distance) {
        return addDistanceText(background.copy(Bitmap.Config.ARGB_8888, true), distance);
    }
}
