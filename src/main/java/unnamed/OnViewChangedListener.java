package unnamed;

/**
 * 内容视图设置后绑定视图的监听器.
 */
public interface OnViewChangedListener {

    void onViewChanged(HasViews hasViews);
}
