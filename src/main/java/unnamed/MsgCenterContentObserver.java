/*
 * Content observer for the message centre page that reloads messages whenever the observed content
 * changes. Change callbacks arrive on the handler passed to the constructor, and selfChange and
 * the uri are both ignored.
 */
package unnamed;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.lorsarex.sports.ui.activity.message.MsgCenterActivity;

public final class MsgCenterContentObserver extends ContentObserver {

    /** 页面的引用. */
    final MsgCenterActivity activity;

    /**
     * 默认构造函数.
     *
     * @param messageActivity 消息中心页面的引用
     * @param handler 接收变化通知的 handler
     */
    public MsgCenterContentObserver(final MsgCenterActivity messageActivity, final Handler handler) {
        super(handler);
        this.activity = messageActivity;
    }

    @Override
    public final void onChange(final boolean selfChange, final Uri uri) {
        MsgCenterActivity.accessLoadMessages(activity);
    }
}
