/*
 * Main-thread handler for the group management screen, in which each message code maps to one UI
 * step on the held activity. Code 0 loads the group data and builds the views, and codes 2 and 3
 * start or stop the title progress indicator. Code 4 leaves for the home screen, code 5 shows a
 * dissolve-failure toast, and code 6 loads the group avatar from the URL in msg.obj. Any other
 * code, including 1, is ignored.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.HomeActivity;
import com.lorsarex.sports.ui.activity.group.GroupManageActivity;

/**
 * 消息处理对象
 */
 public final class GroupManageHandler extends Handler {

    /** 本Handler依存的Activity对象*/
    final GroupManageActivity activity;

    public GroupManageHandler(GroupManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        // 初始化群组信息
        case 0:
            GroupManageActivity.loadGroupData(activity);
            // loadGroupData runs before initViews; keep that order when adding steps to this case.
            GroupManageActivity.initViews(activity);
            break;
        // 开始显示进度状态
        case 2:
            GroupManageActivity.getTitleView(activity).startProgress();
            break;
        // 停止显示进度状态
        case 3:
            GroupManageActivity.getTitleView(activity).stopProgress();
            break;

        // 退出群
        case 4:
            Intent intent = new Intent(activity, HomeActivity.class);
            // Opens HomeActivity with the extra tab=2, then finishes this screen so that back does
            // not return to the group management page.
            intent.putExtra("tab", 2);
            activity.startActivity(intent);
            activity.finish();
            break;
        // 解散群失败
        case 5:
            ToastUtil.showToast(activity, R.string.group_error_dissolve);
            break;
        // 显示群图像
        case 6:
            // msg.obj must be a String URL; any other type throws ClassCastException on this cast.
            String headerUrl = (String) msg.obj;
            GroupManageActivity.getHeaderView(activity).displayImage(headerUrl,
                    GroupManageActivity.getHeaderDisplayOptions(activity),
                    GroupManageActivity.getHeaderLoaderOptions(activity));
            break;
        default:
            break;
        }
    }

}
