package unnamed;

import android.view.View;

import com.lorsarex.sports.widget.pulltorefresh.PullToRefreshBase;

/**
 * 下拉（或上拉）刷新的回调：松手后刷新开始时调用一次。
 */
public interface PullToRefreshListener<V extends View> {

    void onRefresh(PullToRefreshBase<V> refreshView);
}
