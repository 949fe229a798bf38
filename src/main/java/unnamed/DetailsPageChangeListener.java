package unnamed;

import android.support.v4.view.ViewPager;

import com.lorsarex.sports.ui.activity.exercise.ExerciseDetailsActivity;

/**
 * 运动详情翻页：点亮对应的底部标签并收起分享图标.
 */
public final class DetailsPageChangeListener implements ViewPager.OnPageChangeListener {

    final ExerciseDetailsActivity activity;

    public DetailsPageChangeListener(ExerciseDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        ExerciseDetailsActivity.selectTab(activity, position);
        activity.hideShareIcons();
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
