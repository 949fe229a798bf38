// Stand-in for the Baidu Cloud Push SDK class com.baidu.android.pushservice.PushConstants (not
// served by Maven Central): the constants of the members used here (the login type of startWork,
// the message broadcast and its extras).
package com.baidu.android.pushservice;

public final class PushConstants {

    /** startWork with an API key */
    public static final int LOGIN_TYPE_API_KEY = 0;

    /** the push service's broadcast of a pass-through message to the app's receiver */
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";

    /** the message text of ACTION_MESSAGE */
    public static final String EXTRA_PUSH_MESSAGE_STRING = "message_string";

    /** the custom content of ACTION_MESSAGE */
    public static final String EXTRA_EXTRA = "extra_extra_custom_content";

    private PushConstants() {
    }
}
