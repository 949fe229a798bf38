package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.ui.activity.group.fragment.NationalRankingFragment;

/**
 * 排行榜页面的消息处理：事件26（0 开始同步，1 同步结束）和本页面读库时发出的
 * 0（200ms，开始）、1（500ms，读完）用同样的编号。
 * 读库由RankingContentObserver触发，这里只刷新界面，不再读库（否则会反复循环）。
 */
public final class RankingHandler extends Handler {

    /** 本Handler依存的fragment*/
    final NationalRankingFragment fragment;

    public RankingHandler(NationalRankingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 界面还没建好时不处理
        if (NationalRankingFragment.getListView(fragment) == null) {
            return;
        }
        switch (msg.what) {
        // 开始同步/加载
        case 0:
            NationalRankingFragment.getTitleView(fragment).startProgress();
            break;
        // 同步/加载结束：刷新前三名、列表和自己的名次
        case 1:
            Logger.debug(NationalRankingFragment.getLogTag(), "update ranking view");
            NationalRankingFragment.getTitleView(fragment).stopProgress();
            NationalRankingFragment.getListView(fragment).onRefreshComplete();
            NationalRankingFragment.updateRankingView(fragment);
            break;
        default:
            break;
        }
    }

}
