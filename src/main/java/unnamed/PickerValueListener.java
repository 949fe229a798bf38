package unnamed;

/**
 * 滚轮选择器的值改变事件的侦听.
 */
public interface PickerValueListener {

    /**
     * @param newVal the picker's new value
     */
    void onValueChanged(int newVal);
}
