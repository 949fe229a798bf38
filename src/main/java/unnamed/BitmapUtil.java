package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorsarex.sports.R;

/**
 * 心率指示条的图片.
 */
public final class BitmapUtil {

    private BitmapUtil() {
    }

    /**
     * 心率指示条缩放到给定宽度（高度不变）.
     *
     * @param width 宽度（像素）
     * @return 图片，宽度不大于 0 时为 null
     */
    public static Bitmap getScaledBitmap(Context context, int width) {
        if (width <= 0) {
            return null;
        }
        Bitmap bar = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_heart_progress_bar);
        if (bar == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bar, width, bar.getHeight(), true);
    }
}
