package unnamed;

import android.content.Context;

/**
 * 用户行为统计事件：记入本地日志（标签 EventTracker）.
 */
public final class EventTracker {

    private EventTracker() {
    }

    public static void onEvent(Context context, String eventId) {
        Logger.info("EventTracker", eventId + (context == null ? "" : " @" + context.getClass().getSimpleName()));
    }

    public static void track(Context context, String eventId) { onEvent(context, eventId); }

    public static void trackEvent(Context context, String eventId) { onEvent(context, eventId); }

    public static void logEvent(Context context, String eventId) { onEvent(context, eventId); }
}
