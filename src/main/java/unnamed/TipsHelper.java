package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.lorsarex.sports.widget.tipspopupwindow.TipsPopupWindow;

/**
 * 引导提示：在锚点视图下方显示一个提示气泡，并加入提示队列.
 */
public final class TipsHelper {

    private static final TipsHelper INSTANCE = new TipsHelper();

    private TipsHelper() {
    }

    public static TipsHelper getInstance() {
        return INSTANCE;
    }

    /** 关闭上一个界面留下的引导（新界面开始显示引导前调用） */
    public static void init() {
        // 提示都挂在各自的界面上，界面关闭时随之关闭，这里没有全局状态需要重置
    }

    /**
     * 在锚点下方显示提示.
     *
     * @param group 提示队列的组
     * @param activity 所在界面
     * @param anchor 锚点，必须可见且已布局
     * @param textRes 提示文字
     * @param offset 额外的竖直偏移（像素）
     * @param always 为 false 时锚点不可见就不显示
     * @return 是否显示了
     */
    public static boolean showTips(int group, Activity activity, View anchor, int textRes, int offset, boolean always) {
        if (activity == null || activity.isFinishing() || anchor == null) {
            return false;
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        boolean laidOut = location[0] != 0 || location[1] != 0;
        if (!always && (anchor.getVisibility() != View.VISIBLE || !laidOut)) {
            return false;
        }
        TipsPopupWindow window = new TipsPopupWindow(activity, TipsPopupWindow.Position.LEFT_TOP);
        window.showTips(anchor, textRes, Gravity.TOP, location[1] + anchor.getHeight() + offset);
        TipsQueue.getInstance().enqueue(group, window);
        return true;
    }
}
