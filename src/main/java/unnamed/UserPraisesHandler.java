package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.model.user.dto.UserCmdListResp;
import com.lorsarex.sports.ui.activity.group.UserPraisesActivity;

/**
 * 点赞人列表页面的消息处理
 *
 */
public final class UserPraisesHandler extends Handler {

    /** 本Handler依存的activity*/
    final UserPraisesActivity activity;

    public UserPraisesHandler(UserPraisesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
        case 0:
            // 请求点赞人列表（工作线程）
            UserPraisesActivity.startPraisesRequest(activity);
            break;
        case 1:
            // 请求结束：有点赞人列表时刷新，否则保持原样
            UserCmdListResp resp = UserPraisesActivity.getPraisesResp(activity);
            if (resp != null && resp.positiveUserList != null) {
                UserPraisesActivity.setPraises(activity, resp.positiveUserList);
                UserPraisesActivity.getPraisesAdapter(activity).users = UserPraisesActivity.getPraises(activity);
                UserPraisesActivity.getPraisesAdapter(activity).notifyDataSetChanged();
            }
            break;
        default:
            break;
        }
    }

}
