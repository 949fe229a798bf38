package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lorsarex.sports.ui.activity.group.fragment.GroupTrendFragment;

/**
 * 图表曲线触摸事件的监听器：按住/滑动时在手指处弹出当天的排名，抬起时收起
 */
public final class GroupTrendTouchListener implements View.OnTouchListener {

    /** 本监听对象依存的fragment*/
    final GroupTrendFragment fragment;

    public GroupTrendTouchListener(GroupTrendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // 滑动时不让外层（翻页）抢走触摸
            if (v.getParent() != null) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            GroupTrendFragment.updatePopup(fragment, (int) event.getX());
            break;
        case MotionEvent.ACTION_MOVE:
            GroupTrendFragment.updatePopup(fragment, (int) event.getX());
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (v.getParent() != null) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            GroupTrendFragment.dismissPopup(fragment);
            break;
        default:
            break;
        }
        return true;
    }

}
