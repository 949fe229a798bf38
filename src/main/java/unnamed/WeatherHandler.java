package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.weather.WeatherActivity;

/**
 * 天气页面的消息处理（MessageCenter 46组）：1 刷新天气，2 取得天气失败
 */
public final class WeatherHandler extends Handler {

  final WeatherActivity activity;

  public WeatherHandler(WeatherActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
      case 1:
        WeatherActivity.refreshViews(activity);
        break;
      case 2:
        ToastUtil.show(activity, R.string.weather_load_failed);
        break;
      default:
        break;
    }
  }
}
