package unnamed;

import android.widget.AbsListView;

/**
 * 列表快速滑动（fling）时暂停加载图片，停下后继续；滚动事件再转给 listener.
 */
public class PauseOnScrollListener extends com.nostra13.universalimageloader.core.listener.PauseOnScrollListener {

    public PauseOnScrollListener(ImageLoader imageLoader, AbsListView.OnScrollListener listener) {
        super(imageLoader, false, true, listener);
    }
}
