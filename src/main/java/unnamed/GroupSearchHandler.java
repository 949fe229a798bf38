/*
 * Handler for the group search screen that reloads the tag list through
 * GroupSearchActivity.loadTags. Codes 2 and 3 both trigger that same reload, and any other code is
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.ui.activity.group.GroupSearchActivity;

/**
 * 消息处理对象
 */
public final class GroupSearchHandler extends Handler {

    /**本Handler依存的Activity对象*/
    final GroupSearchActivity activity;

    public GroupSearchHandler(GroupSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * 处理标签相关消息
     *
     * @param msg
     *            the message
     */
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        // 点击标签获取更多
        case 2:
            GroupSearchActivity.loadTags(activity);
            break;
        // 刷新标签UI
        case 3:
            GroupSearchActivity.loadTags(activity);
            break;
        default:
            break;
        }
    }
}
