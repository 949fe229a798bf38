package unnamed;

import com.facebook.Session;

/**
 * Facebook会话状态的回调（Session.StatusCallback）
 */
public interface SessionStatusListener extends Session.StatusCallback {
}
