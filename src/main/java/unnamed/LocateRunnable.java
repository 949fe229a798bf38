package unnamed;

import com.lorsarex.sports.ui.activity.city.SettingCityActivity;

/**
 * 开始定位当前城市
 */
public final class LocateRunnable implements Runnable {

  final SettingCityActivity activity;

  public LocateRunnable(SettingCityActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    if (SettingCityActivity.getLocationManager(activity) != null) {
      // 每2秒或10米更新一次，取得第一个结果后停止
      SettingCityActivity.getLocationManager(activity).requestLocationData("lbs", 2000L, 10.0F,
          SettingCityActivity.getLocationListener(activity));
    }
  }
}
