package unnamed;

/**
 * XListView 的回调：下拉刷新与加载更多。
 */
public interface XListViewListener {

    void onRefresh();

    void onLoadMore();
}
