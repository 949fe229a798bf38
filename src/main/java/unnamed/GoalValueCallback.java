package unnamed;

/**
 * 刻度尺(MeasureTapeHorizontalScrollView)滚动选中值的回调.
 */
public interface GoalValueCallback {

    /**
     * @param value 刻度尺当前指向的值
     */
    void onScroll(int value);
}
