/*
 * Keeps the two-tab header in step with the pager. On each page selection it greys both labels,
 * highlights the selected one, and slides the indicator to that side with a 200 ms animation. It
 * then refreshes the newly shown page's controller. Scroll callbacks are ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.animation.TranslateAnimation;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.home.GroupMainFragment;

/**
 * OnPageChangeListener for the tab views.
 */
public final class TabPageChangeListener implements OnPageChangeListener {

  final GroupMainFragment fragment;

  public TabPageChangeListener(GroupMainFragment groupMainFragment) {
    fragment = groupMainFragment;
  }

  @Override
  public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

  }

  @Override
  public final void onPageScrollStateChanged(final int state) {

  }

  @Override
  public final void onPageSelected(final int index) {
    // Both labels are reset first, so only the selected one ends up blue.
    GroupMainFragment.getLeftTab(fragment).setTextColor(GroupMainFragment.getColor(fragment, R.color.black_dark));
    GroupMainFragment.getRightTab(fragment).setTextColor(GroupMainFragment.getColor(fragment, R.color.black_dark));
    switch (index) {
      case 0:
        // Slides the indicator left by its width. With a width of 180 px, it moves from offset 0
        // to offset -180 relative to its layout position; page 1 runs the reverse.
        GroupMainFragment.setIndicatorAnimation(fragment, new TranslateAnimation(0, -GroupMainFragment.getIndicatorWidth(fragment), 0, 0));
        GroupMainFragment.getLeftTab(fragment).setTextColor(GroupMainFragment.getColor(fragment, R.color.text_blue));
        // fillAfter keeps the indicator at the end offset; without it the view would snap back to
        // its layout position once the animation ends.
        GroupMainFragment.getIndicatorAnimation(fragment).setFillAfter(true); // set to true, select tab can stay.
        GroupMainFragment.getIndicatorAnimation(fragment).setDuration(200);
        GroupMainFragment.getIndicatorView(fragment).startAnimation(GroupMainFragment.getIndicatorAnimation(fragment));
        GroupMainFragment.getLeftPageController(fragment).refresh();
        break;
      case 1:
        GroupMainFragment.setIndicatorAnimation(fragment, new TranslateAnimation(-GroupMainFragment.getIndicatorWidth(fragment), 0, 0, 0));
        GroupMainFragment.getRightTab(fragment).setTextColor(GroupMainFragment.getColor(fragment, R.color.text_blue));
        GroupMainFragment.getIndicatorAnimation(fragment).setFillAfter(true);
        GroupMainFragment.getIndicatorAnimation(fragment).setDuration(200);
        GroupMainFragment.getIndicatorView(fragment).startAnimation(GroupMainFragment.getIndicatorAnimation(fragment));
        // The right page refreshes after a 1000 ms delay, while the left one refreshes at once.
        GroupMainFragment.getRightPageController(fragment).refreshDelayed(1000);
        break;
      default:
        // An index other than 0 or 1 leaves both labels grey.
        break;
    }
  }
}
