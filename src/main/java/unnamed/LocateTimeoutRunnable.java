package unnamed;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.city.SettingCityActivity;

/**
 * 定位超时：仍未定位到城市时停止定位，定位行显示定位失败
 */
public final class LocateTimeoutRunnable implements Runnable {

  final SettingCityActivity activity;

  public LocateTimeoutRunnable(SettingCityActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    if (SettingCityActivity.getLocation(activity) == null) {
      SettingCityActivity.stopLocating(activity);
      SettingCityActivity.setLocatingText(activity, activity.getString(R.string.city_locate_failed));
      if (SettingCityActivity.getAdapter(activity) != null) {
        SettingCityActivity.getAdapter(activity).notifyDataSetChanged();
      }
    }
  }
}
