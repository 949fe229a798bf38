// Stand-in for the Baidu Cloud Push SDK class com.baidu.android.pushservice.PushManager (not served
// by Maven Central). Only the members the app calls are here; there is no push server to talk to, so
// starting and stopping the push work only record it (messages reach the app's PushMessageReceiver
// as the push service's broadcast).
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {

    /** Starts receiving pushes for this app (called on login). */
    public static void startWork(Context context, int loginType, String apiKey) {
        Log.i("PushManager", "push work started for " + context.getPackageName());
    }

    /** Stops receiving pushes for this app (called on logout). */
    public static void stopWork(Context context) {
        Log.i("PushManager", "push work stopped for " + context.getPackageName());
    }
}
