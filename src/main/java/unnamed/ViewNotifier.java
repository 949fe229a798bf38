package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容视图变化的通知器。
 * <p>
 * Activity 在 onCreate 期间用 replace() 装上自己的通知器并 registerListener(this)，
 * 之后每次 setContentView 调用 notifyViewChanged(this)，注册的监听器随之绑定视图.
 */
public final class ViewNotifier {

    /** 当前装上的通知器，registerListener 注册到它上面. */
    private static ViewNotifier current;

    private final List<OnViewChangedListener> listeners = new ArrayList<OnViewChangedListener>();

    /**
     * 装上新的通知器.
     *
     * @return 之前的通知器（用于恢复）
     */
    public static ViewNotifier replace(ViewNotifier notifier) {
        ViewNotifier previous = current;
        current = notifier;
        return previous;
    }

    /** 把监听器注册到当前通知器；没有装上通知器时忽略. */
    public static void registerListener(OnViewChangedListener listener) {
        if (current != null) {
            current.listeners.add(listener);
        }
    }

    /** 通知所有监听器视图已变化. */
    public void notifyViewChanged(HasViews hasViews) {
        for (OnViewChangedListener listener : listeners) {
            listener.onViewChanged(hasViews);
        }
    }
}
