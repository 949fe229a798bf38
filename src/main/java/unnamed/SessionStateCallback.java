package unnamed;

import com.facebook.Session;
import com.facebook.SessionState;

/**
 * 会话状态变化的回调：SDK的call转到onSessionStateChange
 */
public interface SessionStateCallback extends SessionStatusListener {

  void onSessionStateChange(Session session, SessionState state, Exception exception);

  @Override
  default void call(Session session, SessionState state, Exception exception) {
    onSessionStateChange(session, state, exception);
  }
}
