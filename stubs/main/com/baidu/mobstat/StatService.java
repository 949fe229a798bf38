// Stand-in for the Baidu Mobile Statistics SDK class com.baidu.mobstat.StatService (not served by
// Maven Central). Only the members the app calls are here; nothing is sent anywhere: page visits
// and the channel are written to the Android log.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {

    private static final String TAG = "StatService";

    private static String appChannel;

    /** Marks the start of a page visit. */
    public static void onResume(Context context) {
        Log.d(TAG, "page start: " + context.getClass().getSimpleName() + " channel=" + appChannel);
    }

    /** Marks the end of a page visit. */
    public static void onPause(Context context) {
        Log.d(TAG, "page end: " + context.getClass().getSimpleName());
    }

    /** Sets the distribution channel reported with the statistics. */
    public static void setAppChannel(Context context, String channel, boolean saveChannelWithCode) {
        appChannel = channel;
        Log.d(TAG, "channel: " + channel);
    }
}
