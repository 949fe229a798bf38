// Stand-in for the Baidu Cloud Push SDK class com.baidu.android.pushservice.PushManager (not served
// by Maven Central). Only the member the app calls is here; there is no push server to talk to, so
// stopping the push work only records that it is stopped.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {

    /** Stops receiving pushes for this app (called on logout). */
    public static void stopWork(Context context) {
        Log.i("PushManager", "push work stopped for " + context.getPackageName());
    }
}
