// Stand-in for the Facebook Android SDK 3 com.facebook.widget.FacebookDialog (obfuscated names:
// a() = present()). Plain stand-in: the Facebook app is never installed here, so present() starts
// nothing and only hands back the call to be tracked.
package com.facebook.widget;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

public class FacebookDialog {

  /** A dialog call waiting for its result (FacebookDialog.PendingCall). */
  public static class PendingCall implements Parcelable {
    public final String callId;
    public final int requestCode;

    public PendingCall(int requestCode) {
      this.callId = UUID.randomUUID().toString();
      this.requestCode = requestCode;
    }

    private PendingCall(Parcel in) {
      this.callId = in.readString();
      this.requestCode = in.readInt();
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
      out.writeString(callId);
      out.writeInt(requestCode);
    }

    public static final Parcelable.Creator<PendingCall> CREATOR = new Parcelable.Creator<PendingCall>() {
      @Override
      public PendingCall createFromParcel(Parcel in) {
        return new PendingCall(in);
      }

      @Override
      public PendingCall[] newArray(int size) {
        return new PendingCall[size];
      }
    };
  }

  private final PendingCall call;

  /** A share dialog for the activity, with the share parameters (link, description). */
  public FacebookDialog(Activity activity, Bundle params) {
    // 64207 is the request code the app checks in onActivityResult for dialog results.
    this.call = new PendingCall(64207);
  }

  /** present() */
  public PendingCall a() {
    return call;
  }
}
