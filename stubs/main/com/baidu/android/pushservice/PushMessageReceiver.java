// Stand-in for the Baidu Cloud Push SDK class com.baidu.android.pushservice.PushMessageReceiver
// (not served by Maven Central): the base of the app's receiver of the push service's broadcasts.
// Only the member the app overrides is here: a message broadcast is handed to onMessage.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (PushConstants.ACTION_MESSAGE.equals(intent.getAction())) {
            onMessage(context, intent.getStringExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING),
                    intent.getStringExtra(PushConstants.EXTRA_EXTRA));
        }
    }

    /** A pass-through message pushed to this app, with its custom content (may be null). */
    public abstract void onMessage(Context context, String message, String customContentString);
}
