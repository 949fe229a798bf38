package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.ui.activity.group.fragment.GroupTrendFragment;

import java.util.ArrayList;

/**
 * 集团排名趋势页面的消息处理：
 * 0 事件45，服务器的7日排名已存入数据库 → 从数据库读取；1 读取结果（ArrayList&lt;GroupRanking&gt;）→ 重画图表
 */
public final class GroupTrendHandler extends Handler {

    /** 本Handler依存的fragment*/
    final GroupTrendFragment fragment;

    public GroupTrendHandler(GroupTrendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        // 排名已同步：重新读取本集团的7日排名
        case 0:
            Logger.log(GroupTrendFragment.getLogTag(), "group last rankings synced");
            GroupTrendFragment.getRankingManager(fragment).sendRankingMessage(
                    GroupTrendFragment.getHandler(fragment), GroupTrendFragment.getGroupId(fragment));
            break;
        // 显示排名
        case 1:
            GroupTrendFragment.setRankings(fragment, (ArrayList) msg.obj);
            GroupTrendFragment.recalculateScale(fragment);
            break;
        default:
            break;
        }
    }

}
