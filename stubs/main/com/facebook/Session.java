// Stand-in for the Facebook Android SDK 3 com.facebook.Session, under the obfuscated member names
// the app calls: g()=getActiveSession, a(Session)=setActiveSession, a(Activity,cb,Bundle)=
// restoreSession, a(Activity,cb)=openActiveSession, a(Session,Bundle)=saveSession, a()=isOpened,
// b()=isClosed, c()=getState, a(OpenRequest)=openForRead, a(cb)/b(cb)=add/removeCallback,
// a(Activity,int,int,Intent)=onActivityResult.
// Plain stand-in: there is no Facebook login here, so opening a session always ends in
// CLOSED_LOGIN_FAILED and the callbacks are told so.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Session {

  /** The session status callback (Session.StatusCallback). */
  public interface StatusCallback {
    void call(Session session, SessionState state, Exception exception);
  }

  /** Parameters of an open request (Session.OpenRequest); b(cb) = setCallback. */
  public static class OpenRequest {
    final Activity activity;
    StatusCallback callback;

    public OpenRequest(Activity activity) {
      this.activity = activity;
    }

    public OpenRequest b(StatusCallback callback) {
      this.callback = callback;
      return this;
    }
  }

  private static final String SAVED_STATE_KEY = "com.facebook.sdk.Session.saveSessionKey";
  private static Session activeSession;

  private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
  private SessionState state = SessionState.CREATED;

  public Session(Context context) {
  }

  /** getActiveSession */
  public static synchronized Session g() {
    return activeSession;
  }

  /** setActiveSession */
  public static synchronized void a(Session session) {
    activeSession = session;
  }

  /** restoreSession: a session saved by a(Session, Bundle), or null. */
  public static Session a(Activity activity, StatusCallback callback, Bundle bundle) {
    if (bundle == null || !bundle.containsKey(SAVED_STATE_KEY)) {
      return null;
    }
    Session session = new Session(activity);
    session.state = SessionState.valueOf(bundle.getString(SAVED_STATE_KEY));
    if (callback != null) {
      session.a(callback);
    }
    return session;
  }

  /** openActiveSession: a new session made active and opened with the callback. */
  public static Session a(Activity activity, StatusCallback callback) {
    Session session = new Session(activity);
    a(session);
    session.a(new OpenRequest(activity).b(callback));
    return session;
  }

  /** saveSession */
  public static void a(Session session, Bundle bundle) {
    if (session != null && bundle != null) {
      bundle.putString(SAVED_STATE_KEY, session.state.name());
    }
  }

  /** isOpened: never, as no login can happen here. */
  public final boolean a() {
    return false;
  }

  /** isClosed */
  public final boolean b() {
    return state == SessionState.CLOSED_LOGIN_FAILED;
  }

  /** getState */
  public final SessionState c() {
    return state;
  }

  /** openForRead: the login cannot run, so the session closes with a failure. */
  public final void a(OpenRequest request) {
    if (request != null && request.callback != null) {
      a(request.callback);
    }
    state = SessionState.CLOSED_LOGIN_FAILED;
    Exception failure = new Exception("Facebook login is not available");
    for (StatusCallback cb : new ArrayList<StatusCallback>(callbacks)) {
      cb.call(this, state, failure);
    }
  }

  /** addCallback */
  public final void a(StatusCallback callback) {
    synchronized (callbacks) {
      if (callback != null && !callbacks.contains(callback)) {
        callbacks.add(callback);
      }
    }
  }

  /** removeCallback */
  public final void b(StatusCallback callback) {
    synchronized (callbacks) {
      callbacks.remove(callback);
    }
  }

  /** onActivityResult: no login activity is ever started, so no result belongs to this session. */
  public final boolean a(Activity activity, int requestCode, int resultCode, Intent data) {
    return false;
  }
}
