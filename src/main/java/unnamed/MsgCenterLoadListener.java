/*
 * Implements the end-of-list callback for the message centre page, keeping a reference to that
 * page.
 */
package unnamed;

import com.lorsarex.sports.ui.activity.message.MsgCenterActivity;

public final class MsgCenterLoadListener implements EndOfListListener {

    /** 页面的引用.  */
    final MsgCenterActivity activity;

    /**
     * 默认构造函数.
     *
     * @param messageActivity 消息中心页面的引用
     */
    public MsgCenterLoadListener(final MsgCenterActivity messageActivity) {
        this.activity = messageActivity;
    }

    @Override
    public final void onEndReached() {
    }
}
