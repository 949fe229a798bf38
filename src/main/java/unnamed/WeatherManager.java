package unnamed;

import android.content.Context;
import android.util.Log;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.weather.WeaData;
import com.lorsarex.sports.model.weather.WeaIndex;
import com.lorsarex.sports.model.weather.Weather;
import com.lorsarex.sports.model.weather.dto.WeatherReq;
import com.lorsarex.sports.model.weather.dto.WeatherResp;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IEnvironment;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 天气管理：定位当前城市或按城市名向服务器请求天气，结果缓存在内存中。
 * 取得天气后发送 MessageCenter(46,1)（天气页面）和 (0,17)（首页标题）；失败发送 (46,2)。
 */
public final class WeatherManager implements CityLocator.CityCallback {

  private static final String TAG = "WeatherManager";

  /**
   * 与R.array.weather_case按位置对应的天气图标（晴、多云、阴、阵雨、雷阵雨、雷阵雨伴有冰雹、雨夹雪、
   * 小雨至特大暴雨、阵雪至暴雪、雾、冻雨、沙尘暴、各种“转”、浮尘、扬沙、强沙尘暴、霾）
   */
  private static final int[] WEATHER_ICONS = { R.drawable.ic_weather_sunny,
      R.drawable.ic_weather_cloudy, R.drawable.ic_weather_overcast, R.drawable.ic_weather_rain,
      R.drawable.ic_weather_thunder, R.drawable.ic_weather_thunder, R.drawable.ic_weather_sleet,
      R.drawable.ic_weather_rain, R.drawable.ic_weather_rain, R.drawable.ic_weather_rain,
      R.drawable.ic_weather_rain, R.drawable.ic_weather_rain, R.drawable.ic_weather_rain,
      R.drawable.ic_weather_snow, R.drawable.ic_weather_snow, R.drawable.ic_weather_snow,
      R.drawable.ic_weather_snow, R.drawable.ic_weather_snow, R.drawable.ic_weather_fog,
      R.drawable.ic_weather_rain, R.drawable.ic_weather_dust, R.drawable.ic_weather_rain,
      R.drawable.ic_weather_rain, R.drawable.ic_weather_rain, R.drawable.ic_weather_rain,
      R.drawable.ic_weather_rain, R.drawable.ic_weather_snow, R.drawable.ic_weather_snow,
      R.drawable.ic_weather_snow, R.drawable.ic_weather_dust, R.drawable.ic_weather_dust,
      R.drawable.ic_weather_dust, R.drawable.ic_weather_haze };

  /** 最近一次取得的天气；还没有时是空的天气（一条天气数据、两条指数） */
  private static Weather weather = emptyWeather();

  public final Context context;

  public WeatherManager(Context context) {
    this.context = context;
  }

  public static Weather getWeather() {
    return weather;
  }

  public static int[] getWeatherIcons() {
    return WEATHER_ICONS;
  }

  public static int[] getWeatherIconIds() {
    return getWeatherIcons();
  }

  /** 定位当前城市并请求它的天气 */
  public void locate() {
    requestLocalWeather();
  }

  /** 定位当前城市并请求它的天气 */
  public void requestLocalWeather() {
    new CityLocator(context, this).start();
  }

  @Override
  public void onCityLocated(String city) {
    if (city == null) {
      Logger.info(TAG, "locate city failed");
      MessageCenter.post(46, 2);
    } else {
      requestWeather(city);
    }
  }

  /** 在后台请求城市的天气 */
  public void requestWeather(final String city) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          WeatherReq req = new WeatherReq();
          req.city = city;
          req.lang = getLanguage();
          WeatherResp resp = HttpProxy.getProxy(IEnvironment.class).weather(req);
          if (resp != null && resp.weather != null) {
            weather = complete(resp.weather, city);
            MessageCenter.post(46, 1);
            MessageCenter.post(0, 17);
            return;
          }
        } catch (Exception e) {
          Logger.error(TAG, "request weather failed: " + Log.getStackTraceString(e));
        }
        MessageCenter.post(46, 2);
      }
    }, TAG).start();
  }

  /** 语言：简体中文zh-hans，繁体中文zh-hant，其他为语言代码 */
  static String getLanguage() {
    Locale locale = Locale.getDefault();
    if ("zh".equals(locale.getLanguage())) {
      String country = locale.getCountry();
      return "TW".equals(country) || "HK".equals(country) || "MO".equals(country) ? "zh-hant"
          : "zh-hans";
    }
    return locale.getLanguage();
  }

  /** 补齐页面需要的部分：至少一条天气数据和两条指数，没有城市名时用请求的城市 */
  private static Weather complete(Weather w, String city) {
    Weather empty = emptyWeather();
    if (w.weatherList == null || w.weatherList.isEmpty()) {
      w.weatherList = empty.weatherList;
    }
    if (w.indexList == null) {
      w.indexList = new ArrayList<WeaIndex>();
    }
    while (w.indexList.size() < 2) {
      w.indexList.add(new WeaIndex());
    }
    if (w.currentCity == null || w.currentCity.length() == 0) {
      w.currentCity = city;
    }
    return w;
  }

  private static Weather emptyWeather() {
    Weather w = new Weather();
    w.weatherList = new ArrayList<WeaData>();
    w.weatherList.add(new WeaData());
    w.indexList = new ArrayList<WeaIndex>();
    w.indexList.add(new WeaIndex());
    w.indexList.add(new WeaIndex());
    return w;
  }
}
