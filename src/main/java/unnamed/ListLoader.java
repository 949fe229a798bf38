package unnamed;

import android.view.View;

/**
 * 分开处理下拉刷新与上拉加载的回调。实现类按自己的命名覆盖其中一对方法：
 * onPullDownToRefresh/onPullUpToRefresh 或 onRefresh/onLoadMore。
 */
public interface ListLoader<V extends View> {

    /** 从顶部下拉松手后调用。 */
    default void onPullDownToRefresh() {
        onRefresh();
    }

    /** 从底部上拉松手后调用。 */
    default void onPullUpToRefresh() {
        onLoadMore();
    }

    default void onRefresh() {
    }

    default void onLoadMore() {
    }
}
