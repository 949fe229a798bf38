/*
 * Handler for the message centre page's refresh UI. Code 0 starts the title progress indicator, 1
 * stops it and ends the message list's pull-to-refresh state, and 2 refreshes the list adapter;
 * other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.ui.activity.message.MsgCenterActivity;

public final class MsgCenterHandler extends Handler {

    /** 页面的引用. */
    final MsgCenterActivity activity;

    /**
     * 默认构造函数.
     *
     * @param messageActivity 消息中心页面的引用
     */
    public MsgCenterHandler(final MsgCenterActivity messageActivity) {
        this.activity = messageActivity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0:
                MsgCenterActivity.getTitleView(activity).startProgress();
                break;
            case 1:
                MsgCenterActivity.getTitleView(activity).stopProgress();
                // Both steps run together, so the title indicator and the list's refresh state end
                // in the same pass.
                MsgCenterActivity.getMessageList(activity).onRefreshComplete();
                break;
            case 2:
                MsgCenterActivity.accessRefreshAdapter(activity);
                break;
            default:
                break;
        }
    }
}
