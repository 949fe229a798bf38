package unnamed;

import android.widget.ListView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.group.fragment.NationalRankingFragment;

/**
 * 排行榜滚到底部：排行榜一次取全，没有更多可加载，只在列表被滚动过时提示一次已到底
 */
public final class LastItemVisibleListener implements EndOfListListener {

    /** 本监听对象依存的fragment*/
    final NationalRankingFragment fragment;

    public LastItemVisibleListener(NationalRankingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEndOfList() {
        ListView list = NationalRankingFragment.getListView(fragment).getRefreshableView();
        // 一屏放得下的列表打开时就“到底”了，不提示
        if (list.getFirstVisiblePosition() > 0 && fragment.getActivity() != null) {
            ToastUtil.show(fragment.getActivity(), R.string.group_ranking_no_more);
        }
    }

}
