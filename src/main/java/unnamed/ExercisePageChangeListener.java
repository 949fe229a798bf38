/*
 * Reacts to page changes in the ViewPager by stopping the builder's auto-scroll and marking the
 * selected page's dot. When a page other than the first is selected, it also schedules the
 * scroll-reset and time-update messages on the builder's handler.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.home.content.ExerciseViewBuilder;

/**
 * viewPager 翻页监听器
 *
 */
public final class ExercisePageChangeListener implements ViewPager.OnPageChangeListener {

    final ExerciseViewBuilder builder;

    public ExercisePageChangeListener(ExerciseViewBuilder aBuilder) {
        this.builder = aBuilder;
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
    }

    @Override
    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(final int position) {
        ExerciseViewBuilder.stopAutoScroll(this.builder);
        // Any position other than 0 lights the second dot, so a third page would share it.
        if (position == 0) {
            ExerciseViewBuilder.getDotOne(this.builder).setImageResource(R.drawable.ic_dot_orange);
            ExerciseViewBuilder.getDotTwo(this.builder).setImageResource(R.drawable.ic_home_round_default);
        } else {
            ExerciseViewBuilder.getDotOne(this.builder).setImageResource(R.drawable.ic_home_round_default);
            // Codes 104 and 107 are the ones ExerciseViewHandler maps to scrolling the record view
            // to the top and to updateTime. The 300 ms and 500 ms delays let them run after the
            // page switch.
            ExerciseViewBuilder.getDotTwo(this.builder).setImageResource(R.drawable.ic_dot_orange);
            // 设置页面切换之后记录滚动视图自动滚动到页面顶部
            ExerciseViewBuilder.getHandler(this.builder).sendMessageDelayed(
                    ExerciseViewBuilder.getHandler(this.builder).obtainMessage(104), 300 );
            // 刷新时间
            ExerciseViewBuilder.getHandler(this.builder).sendEmptyMessageDelayed(107, 500);
        }
    }
}
