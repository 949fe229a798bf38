package unnamed;

import android.app.Activity;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.ContactsContract;

/**
 * 监听手机通讯录：联系人有变动时让页面的 handler 重新同步（消息 0）。页面关闭后自动注销。
 */
public final class ContactLoader extends ContentObserver {

    final Activity activity;
    final Handler handler;

    public ContactLoader(Activity activity, Handler handler) {
        super(handler);
        this.activity = activity;
        this.handler = handler;
        try {
            activity.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, this);
        } catch (SecurityException e) {
            // 没有读通讯录权限时不监听
            Logger.logException(ContactLoader.class.getSimpleName(), e);
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        if (activity.isFinishing()) {
            activity.getContentResolver().unregisterContentObserver(this);
            return;
        }
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 1000L);
    }
}
