/*
 * Maps ViewPager page selection to the setting panel's tabs, covering both swipes and programmatic
 * setCurrentItem calls; the scroll callbacks do nothing.
 */
package unnamed;

import android.support.v4.view.ViewPager;

final class SettingPageChangeListener  implements ViewPager.OnPageChangeListener {
	
	final ImmediateExerciseSettingPanel panel;
    
    SettingPageChangeListener(ImmediateExerciseSettingPanel panel) {
        this.panel = panel;
    }
    
	/**
	 * Repeated calls are harmless, since both show methods return early when that tab is already
	 * current.
	 */
	public final void onPageSelected(int position) {
		if (position == 0) { // time setting
			this.panel.showTimeSetting();
		} else if (position == 1) { // distance setting
			this.panel.showDistanceSetting();
		}
	}
	
	public final void onPageScrolled(int position, float offset, int offsetPx) {}
	
	public final void onPageScrollStateChanged(int state) {}
}
