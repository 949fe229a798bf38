package unnamed;

import android.content.Context;
import android.widget.TextView;

/**
 * 计划状态文字的外观：传入图片资源时在文字左侧显示该图标，传入颜色时去掉图标并用该颜色显示文字.
 */
public final class TextViewDrawableUtil {

    private TextViewDrawableUtil() {
    }

    /**
     * @param drawableOrColor 图片资源 id（应用资源，0x7f 开头）或颜色值
     */
    public static void setDrawable(Context context, TextView textView, int drawableOrColor) {
        if ((drawableOrColor >>> 24) == 0x7f) {
            textView.setCompoundDrawablesWithIntrinsicBounds(
                    context.getResources().getDrawable(drawableOrColor), null, null, null);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            textView.setTextColor(drawableOrColor);
        }
    }
}
