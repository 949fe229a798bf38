package unnamed;

/**
 * SlideButton 被用户拨动后的回调。
 */
public interface SwitchCallback {

    void onSwitchChanged(boolean isChecked);
}
