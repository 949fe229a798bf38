package unnamed;

import android.support.v4.view.ViewPager;

/**
 * 翻页监听（引导页的 VerticalViewPager 用），与 ViewPager 的翻页监听同形。
 */
public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
}
