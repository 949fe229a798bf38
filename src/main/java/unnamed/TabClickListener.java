/*
 * Switches the pager to a fixed tab index when its tab is clicked. The constructor also colours
 * both tab labels for that index, so whichever listener is constructed last decides which tab
 * first looks selected.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.home.GroupMainFragment;

/**
 * OnClickListener for the tab views.
 */
public final class TabClickListener implements View.OnClickListener {

  /**
   * The pager page to show: 0 for the left tab, 1 for the right.
   */
  private int index = 0;
  final GroupMainFragment fragment;

  public TabClickListener(GroupMainFragment groupMainFragment, int index) {
    fragment = groupMainFragment;
    this.index = index;
    // Any other index leaves both label colours as they are.
    if (index == 0) {
      GroupMainFragment.getLeftTab(fragment).setTextColor(GroupMainFragment.getColor(fragment, R.color.text_blue)); // set the default
      // selected tab
      GroupMainFragment.getRightTab(fragment).setTextColor(GroupMainFragment.getColor(fragment, R.color.black_dark));
    } else if (index == 1) {
      GroupMainFragment.getLeftTab(fragment).setTextColor(GroupMainFragment.getColor(fragment, R.color.black_dark)); // set the default
      // selected tab
      GroupMainFragment.getRightTab(fragment).setTextColor(GroupMainFragment.getColor(fragment, R.color.text_blue));
    }
  }

  @Override
  public final void onClick(final View v) {
    GroupMainFragment.getViewPager(fragment).setCurrentItem(index);
  }
}
