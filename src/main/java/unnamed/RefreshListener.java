package unnamed;

/**
 * XScrollView 的回调：下拉刷新，以及（开启上拉加载时）加载更多。
 */
public interface RefreshListener {

    void onRefresh();

    default void onLoadMore() {
    }
}
