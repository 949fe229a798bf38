/*
 * Keeps the tab icons in step with the pager: each page selection first marks all four tabs
 * unselected, then highlights the one that matches the new position. It reads the controller's tab
 * views and its heartCurveEnabled flag.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.lorsarex.sports.R;

/**
 * Tab Page Listener Class, Change tab image when tab page is changed.
 * 
 */
final class ExerciseTabPageListener implements ViewPager.OnPageChangeListener {
	final ExerciseTabController owner;

	@Override
	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// empty
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		// empty
	}

	ExerciseTabPageListener(ExerciseTabController controller) {
		owner = controller;
	}

	@Override
	public final void onPageSelected(int position) {
		owner.dashboardTab.setImageResource(R.drawable.ic_exercise_tab_dashboard_unselected);
		owner.kmTimeTab.setImageResource(R.drawable.ic_exercise_tab_time_unselected);
		owner.heartCurveTab.setImageResource(R.drawable.ic_exercise_tab_heart_unselected);
		owner.musicTab.setImageResource(R.drawable.ic_exercise_tab_music_unselected);
		// Page 0 is the dashboard and page 1 the km time list.
		if (position == 0) {
			owner.dashboardTab.setImageResource(R.drawable.ic_exercise_tab_dashboard_selected);
		} else if (position == 1) {
			owner.kmTimeTab.setImageResource(R.drawable.ic_exercise_tab_time_selected);
		} else if (position == 2) {
			// Page 2 highlights the heart tab when heartCurveEnabled is set, otherwise the music
			// tab.
			if (owner.heartCurveEnabled) {
				owner.heartCurveTab.setImageResource(R.drawable.ic_exercise_tab_heart_selected);
			} else {
				owner.musicTab.setImageResource(R.drawable.ic_exercise_tab_music_selected);
			}
		} else {
			// Every position above 2 highlights the music tab.
			owner.musicTab.setImageResource(R.drawable.ic_exercise_tab_music_selected);
		}
	}
}
