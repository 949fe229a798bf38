package unnamed;

/**
 * 计划目标标尺的取值变化监听：value 为指示器所在位置对应的目标值（0 到标尺最大值）.
 */
public interface ValueChangeListener {

    void onValueChanged(float value);
}
