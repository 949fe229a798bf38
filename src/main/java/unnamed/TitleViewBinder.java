package unnamed;

import android.view.View;

/**
 * 每公里用时列表的回调：适配器把正在进行的那一公里的用时文字交给宿主，由宿主每秒刷新.
 */
public interface TitleViewBinder {

    void bindTitleView(View titleView);
}
