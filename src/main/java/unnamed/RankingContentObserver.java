package unnamed;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.lorsarex.sports.ui.activity.group.fragment.NationalRankingFragment;

/**
 * 排名数据库变化监听：排名表写入后重新读取本页面的排名
 */
public final class RankingContentObserver extends ContentObserver {

    /** 排行榜页面*/
    final NationalRankingFragment fragment;

    /** 群组ID（全国排行为 NATIONAL_RANKING）*/
    final String groupId;

    /**
     * @param fragment 排行榜页面
     * @param handler 接收变化通知的 handler
     * @param groupId 要重新读取的群组ID
     */
    public RankingContentObserver(NationalRankingFragment fragment, Handler handler, String groupId) {
        super(handler);
        this.fragment = fragment;
        this.groupId = groupId;
    }

    @Override
    public final void onChange(boolean selfChange) {
        onChange(selfChange, null);
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        Logger.debug(NationalRankingFragment.getLogTag(), "ranking changed: " + uri);
        NationalRankingFragment.callLoadRankings(fragment, groupId);
    }

}
