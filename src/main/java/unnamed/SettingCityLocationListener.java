package unnamed;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.lorsarex.sports.ui.activity.city.SettingCityActivity;

/**
 * 选择城市页面的定位监听：定位到城市后显示在定位行（去掉末尾的“市”），并停止定位
 */
public final class SettingCityLocationListener implements AMapLocationListener {

  final SettingCityActivity activity;

  public SettingCityLocationListener(SettingCityActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onLocationChanged(AMapLocation loc) {
    if (loc == null || TextUtils.isEmpty(loc.getCity())) {
      return;
    }
    SettingCityActivity.setLocation(activity, loc);
    SettingCityActivity.setLocatingText(activity, CityLocator.trimCityName(loc.getCity()));
    SettingCityActivity.stopLocating(activity);
    if (SettingCityActivity.getAdapter(activity) != null) {
      SettingCityActivity.getAdapter(activity).notifyDataSetChanged();
    }
  }

  @Override
  public final void onLocationChanged(Location location) {
  }

  @Override
  public final void onStatusChanged(String provider, int status, Bundle extras) {
  }

  @Override
  public final void onProviderEnabled(String provider) {
  }

  @Override
  public final void onProviderDisabled(String provider) {
  }
}
