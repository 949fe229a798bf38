/*
 * Opens a settings screen for the tapped list row. The adapter's items list holds string resource
 * ids, so the row's label id selects the target activity. Two of the rows also record a tracking
 * event before opening. A row whose id matches no case opens nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.about.AboutActivity;
import com.lorsarex.sports.ui.activity.connect.DeviceAppShowActivity;
import com.lorsarex.sports.ui.activity.home.SettingFragment;
import com.lorsarex.sports.ui.activity.settings.calibrate.SetStepLengthMainActivity_;
import com.lorsarex.sports.ui.activity.user.SettingsAccountActivity;
import com.lorsarex.sports.ui.activity.user.SettingsMovementTargetActivity;

/**
 * An OnItemClickListener for the list items on setting fragment.
 */
public final class SettingItemClickListener implements OnItemClickListener {
  final SettingFragment fragment;

  public SettingItemClickListener(SettingFragment settingFragment) {
    fragment = settingFragment;
  }

  /**
   * This method starts new activity based on the setting selected.
   */
  @Override
  public final void onItemClick(final AdapterView<?> parent, final View v, final int itemPosition, final long id) {
    Intent intent = new Intent();
    // itemPosition indexes adapter.items directly, and the stored id is unboxed to int for the
    // switch.
    int type = fragment.adapter.items.get(itemPosition);
    switch (type) {
      case R.string.settings_account:
        intent.setClass(fragment.getActivity(), SettingsAccountActivity.class);
        break;
      case R.string.settings_target:
        intent.setClass(fragment.getActivity(), SettingsMovementTargetActivity.class);
        break;
      case R.string.about:
        intent.setClass(fragment.getActivity(), AboutActivity.class);
        break;
      case R.string.my_device_application:
        // track the connect device app menu item clicked
        EventTracker.trackEvent(fragment.getActivity(), "connect_device_clicked_2");
        intent.setClass(fragment.getActivity(), DeviceAppShowActivity.class);
        break;
      case R.string.step_len_calc_title:
        EventTracker.trackEvent(fragment.getActivity(), "step_length_calibrate_clicked");
        // Replaces the empty Intent with the one built by the generated activity builder, so this
        // row needs no setClass call.
        intent = SetStepLengthMainActivity_.intent(fragment.getActivity()).intent;
        break;
      default:
        // -1 marks that there is no target, which suppresses startActivity below.
        type = -1;
        break;
    }// endswitch
    if (type != -1) {
      // The activity is launched through the fragment rather than through its host activity.
      fragment.startActivity(intent);
    }
  }
}
