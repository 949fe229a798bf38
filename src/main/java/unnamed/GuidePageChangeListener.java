package unnamed;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.guide.GuideHomePageActivity;

/**
 * 新功能引导页翻页: 复位所有引导页, 再播放选中页的动画; 最后一页的 "跳过" 变为 "开始使用"
 */
public final class GuidePageChangeListener implements OnPageChangeListener {

    /** 各引导页(按页序)动画的事件 */
    private static final int[] PAGE_EVENTS = {58, 59, 60, 61, 64, 66};

    final GuideHomePageActivity activity;

    public GuidePageChangeListener(GuideHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        GuideHomePageActivity.notifyGuidePages();
        if (position >= 0 && position < PAGE_EVENTS.length) {
            MessageCenter.sendMessage(PAGE_EVENTS[position], 0);
        }
        activity.getSkipButton().setText(
                position == PAGE_EVENTS.length - 1 ? R.string.guide_start : R.string.guide_skip);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
