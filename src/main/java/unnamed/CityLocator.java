package unnamed;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

/**
 * 定位当前所在城市：取得第一个带城市名的位置后停止，超时（12秒）未定位到则以null回调
 */
public final class CityLocator implements AMapLocationListener {

  /** 定位结果的回调 */
  public interface CityCallback {
    /** @param city 城市名（已去掉末尾的“市”），定位失败为null */
    void onCityLocated(String city);
  }

  private static final long TIMEOUT = 12000L;

  private final Handler handler = new Handler(Looper.getMainLooper());
  private final CityCallback callback;
  private LocationManagerProxy locationManager;

  private final Runnable timeout = new Runnable() {
    @Override
    public void run() {
      finish(null);
    }
  };

  public CityLocator(Context context, CityCallback callback) {
    this.callback = callback;
    this.locationManager = LocationManagerProxy.getInstance(context);
  }

  /** 开始定位 */
  public void start() {
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (locationManager != null) {
          locationManager.requestLocationData("lbs", 2000L, 10.0F, CityLocator.this);
          handler.postDelayed(timeout, TIMEOUT);
        }
      }
    });
  }

  /** 城市名去掉末尾的“市” */
  public static String trimCityName(String city) {
    if (!TextUtils.isEmpty(city) && city.endsWith("市")) {
      return city.substring(0, city.length() - 1);
    }
    return city;
  }

  private void finish(String city) {
    handler.removeCallbacks(timeout);
    if (locationManager == null) {
      return;
    }
    locationManager.removeUpdates(this);
    locationManager = null;
    callback.onCityLocated(city);
  }

  @Override
  public void onLocationChanged(AMapLocation location) {
    if (location != null && !TextUtils.isEmpty(location.getCity())) {
      finish(trimCityName(location.getCity()));
    }
  }

  @Override
  public void onLocationChanged(Location location) {
  }

  @Override
  public void onStatusChanged(String provider, int status, Bundle extras) {
  }

  @Override
  public void onProviderEnabled(String provider) {
  }

  @Override
  public void onProviderDisabled(String provider) {
  }
}
