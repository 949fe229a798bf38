package unnamed;

import android.widget.ListView;

import com.lorsarex.sports.ui.activity.group.fragment.NationalRankingFragment;
import com.lorsarex.sports.widget.pulltorefresh.PullToRefreshBase;

/**
 * 下拉刷新排行榜：向服务器重新同步排名，结束后由事件26收起刷新状态
 */
public final class RankingRefreshListener implements PullToRefreshListener<ListView> {

    /** 本监听对象依存的fragment*/
    final NationalRankingFragment fragment;

    public RankingRefreshListener(NationalRankingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.pullToRefresh();
    }

}
