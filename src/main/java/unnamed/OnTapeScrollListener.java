package unnamed;

/**
 * 竖直刻度尺(MeasureTapeScrollView)停止滚动时选中值的回调.
 */
public interface OnTapeScrollListener {

    void onValueChanged(int value);
}
