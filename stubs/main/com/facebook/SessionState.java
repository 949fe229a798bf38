// Stand-in for the Facebook Android SDK 3 com.facebook.SessionState (the SDK is not on Maven
// Central as a jar, and the app calls its obfuscated member names). Only the states used.
package com.facebook;

public enum SessionState {
  CREATED,
  CREATED_TOKEN_LOADED,
  CLOSED_LOGIN_FAILED
}
