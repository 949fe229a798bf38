/*
 * Switch callback for the group invite-permission toggle. It refuses the change with a toast when
 * there is no network or the user is not a manager. Otherwise it saves the new state through
 * setGroupPermission with permission type 1.
 */
package unnamed;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.group.GroupManageActivity;

/**
 * 群邀请权选择监听
 *
 */
public final class GroupManageRightsCallback implements SwitchCallback {

    /** 本监听对象依存的activity*/
    final GroupManageActivity activity;

    public GroupManageRightsCallback(GroupManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSwitchChanged(boolean isChecked) {
        // The network is checked before the manager role, so an offline user sees only the network
        // toast.
        if (!GroupManageActivity.isNetworkConnected()) {
            // 网络不可用
            ToastUtil.showToast(activity, R.string.error_network);
            return;
        }
        if (!GroupManageActivity.isManager(activity)) {
            // 不是管理身份
            ToastUtil.showToast(activity, R.string.group_error_manage);
            return;
        }
        // 保存群设置权限
        GroupManageActivity.setGroupPermission(activity, isChecked, 1);
    }
}
