package unnamed;

import android.os.Handler;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 消息中心：界面与业务层之间的事件总线。
 * <p>
 * Handler 按事件号注册；发送时把 what 和 obj（可延时）投递给该事件号下注册的每一个 Handler。
 * 事件号是任意整数（含 -1，调试结果用）。同一个 Handler 在同一事件号下只登记一次。
 * 其余名字（send、sendWithData、sendEventDelayedWithData...）都是 post 的别名。
 */
public final class MessageCenter {

    /** 事件号 -> 已注册的 Handler. */
    private static final Map<Integer, List<Handler>> HANDLERS = new ConcurrentHashMap<Integer, List<Handler>>();

    private MessageCenter() {
    }

    /**
     * 注册 Handler.
     *
     * @param event 事件号
     * @param handler 接收该事件的 Handler
     */
    public static void register(int event, Handler handler) {
        if (handler == null) {
            return;
        }
        List<Handler> list = HANDLERS.get(event);
        if (list == null) {
            synchronized (HANDLERS) {
                list = HANDLERS.get(event);
                if (list == null) {
                    list = new CopyOnWriteArrayList<Handler>();
                    HANDLERS.put(event, list);
                }
            }
        }
        if (!list.contains(handler)) {
            list.add(handler);
        }
    }

    /**
     * 注销 Handler.
     *
     * @param event 事件号
     * @param handler 注册时的 Handler
     */
    public static void unregister(int event, Handler handler) {
        List<Handler> list = HANDLERS.get(event);
        if (list != null) {
            list.remove(handler);
        }
    }

    /**
     * 向事件号下的所有 Handler 投递消息.
     *
     * @param event 事件号
     * @param what 消息码
     * @param delayMillis 延时（毫秒）
     * @param obj 消息数据
     */
    public static void post(int event, int what, long delayMillis, Object obj) {
        List<Handler> list = HANDLERS.get(event);
        if (list == null) {
            return;
        }
        for (Handler handler : list) {
            handler.sendMessageDelayed(handler.obtainMessage(what, obj), delayMillis);
        }
    }

    public static void post(int event, int what) {
        post(event, what, 0L, null);
    }

    public static void post(int event, int what, Object obj) {
        post(event, what, 0L, obj);
    }

    /**
     * 移除 Handler 队列中尚未处理的 what 消息.
     */
    public static void removeMessages(int what, Handler handler) {
        if (handler != null) {
            handler.removeMessages(what);
        }
    }

    // ---- 别名 ----

    public static void registerHandler(int event, Handler handler) { register(event, handler); }

    public static void addHandler(int event, Handler handler) { register(event, handler); }

    public static void unregisterHandler(int event, Handler handler) { unregister(event, handler); }

    public static void removeHandler(int event, Handler handler) { unregister(event, handler); }

    public static void send(int event, int what) { post(event, what); }

    public static void sendMessage(int event, int what) { post(event, what); }

    public static void sendEvent(int event, int what) { post(event, what); }

    public static void notify(int event, int what) { post(event, what); }

    public static void report(int event, int what) { post(event, what); }

    public static void sendWithData(int event, int what, Object obj) { post(event, what, obj); }

    public static void sendData(int event, int what, Object obj) { post(event, what, obj); }

    public static void sendMessage(int event, int what, Object obj) { post(event, what, obj); }

    public static void notify(int event, int what, Object obj) { post(event, what, obj); }

    public static void sendEventWithData(int event, int what, Object obj) { post(event, what, obj); }

    public static void notifyResult(int event, int what, Object obj) { post(event, what, obj); }

    public static void postWithData(int event, int what, Object obj) { post(event, what, obj); }

    public static void report(int event, int what, Object obj) { post(event, what, obj); }

    public static void sendEventDelayed(int event, int what, long delayMillis) { post(event, what, delayMillis, null); }

    public static void sendDelayed(int event, int what, long delayMillis) { post(event, what, delayMillis, null); }

    public static void sendMessageDelayed(int event, int what, long delayMillis) { post(event, what, delayMillis, null); }

    public static void sendEventDelayedWithData(int event, int what, long delayMillis, Object obj) { post(event, what, delayMillis, obj); }

    public static void sendMessageDelayed(int event, int what, long delayMillis, Object obj) { post(event, what, delayMillis, obj); }

    public static void sendDataDelayed(int event, int what, long delayMillis, Object obj) { post(event, what, delayMillis, obj); }

    public static void notifyResultDelayed(int event, int what, long delayMillis, Object obj) { post(event, what, delayMillis, obj); }

    public static void report(int event, int what, long delayMillis, Object obj) { post(event, what, delayMillis, obj); }
}
