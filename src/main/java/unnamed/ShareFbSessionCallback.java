/*
 * Session state callback for the Facebook share activity: whenever the session's a() returns true,
 * it hides the loading dialog and then opens the share dialog. Other state changes, and the state
 * and exception arguments, are ignored.
 */
package unnamed;

import com.facebook.Session;
import com.facebook.SessionState;
import com.lorsarex.sports.ui.activity.share.ShareFaceBookActivity;

/**
 * 分享到FB时会话状态的回调监听
 * 
 * @ClassName: ShareFbSessionCallback
 */
public final class ShareFbSessionCallback implements SessionStateCallback {

  final ShareFaceBookActivity activity;

  public ShareFbSessionCallback(ShareFaceBookActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onSessionStateChange(Session session, SessionState state, Exception exception) {
    if (session.a()) {
      activity.dismissLoadingDialog();
      ShareFaceBookActivity.triggerShareDialog(activity);
    }
  }
}
