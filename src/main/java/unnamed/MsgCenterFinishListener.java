/*
 * Click handler for the message centre page's back button: a click finishes that activity.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.message.MsgCenterActivity;

public final class MsgCenterFinishListener implements View.OnClickListener {

    /** 页面的引用. */
    final MsgCenterActivity activity;

    /**
     * 默认构造函数.
     *
     * @param messageActivity 消息中心页面的引用
     */
    public MsgCenterFinishListener(final MsgCenterActivity messageActivity) {
        this.activity = messageActivity;
    }

    @Override
    public void onClick(final View v) {
        activity.finish();
    }

}
