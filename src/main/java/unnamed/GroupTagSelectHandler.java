package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.ui.activity.group.GroupTagSelectActivity;

/**
 * 选标签页的消息：事件 43 的状态 2（热门标签已存入数据库）与 0（同步失败，用已存的标签）都重新加载标签；
 * 本地消息 3（网格数据刷新后）重绘各格的选中状态。
 */
public final class GroupTagSelectHandler extends Handler {

    final GroupTagSelectActivity activity;

    public GroupTagSelectHandler(GroupTagSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 0:
            case 2:
                GroupTagSelectActivity.loadTags(activity);
                break;
            case 3:
                GroupTagSelectActivity.getTagGridView(activity).invalidateViews();
                break;
            default:
                break;
        }
    }
}
