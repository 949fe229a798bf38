package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.lorsarex.sports.widget.tipspopupwindow.TipsPopupWindow;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 引导提示队列：同一组的提示气泡一次只露出一个，前一个关闭后再露出下一个.
 */
public final class TipsQueue {

    private static final TipsQueue INSTANCE = new TipsQueue();

    private final Map<Integer, LinkedList<TipsPopupWindow>> groups = new HashMap<Integer, LinkedList<TipsPopupWindow>>();

    private TipsQueue() {
    }

    public static TipsQueue getInstance() {
        return INSTANCE;
    }

    /**
     * 加入一个已显示的提示；本组已有提示在显示时，先把它藏起来排队.
     */
    public synchronized void enqueue(final int group, final TipsPopupWindow window) {
        LinkedList<TipsPopupWindow> queue = groups.get(group);
        if (queue == null) {
            queue = new LinkedList<TipsPopupWindow>();
            groups.put(group, queue);
        }
        if (!queue.isEmpty() && window.getContentView() != null) {
            window.getContentView().setVisibility(View.INVISIBLE);
        }
        queue.add(window);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showNext(group, window);
            }
        });
    }

    private synchronized void showNext(int group, TipsPopupWindow dismissed) {
        LinkedList<TipsPopupWindow> queue = groups.get(group);
        if (queue == null) {
            return;
        }
        queue.remove(dismissed);
        while (!queue.isEmpty()) {
            TipsPopupWindow next = queue.getFirst();
            if (next.isShowing() && next.getContentView() != null) {
                next.getContentView().setVisibility(View.VISIBLE);
                return;
            }
            queue.removeFirst();
        }
    }
}
