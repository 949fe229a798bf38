package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lorsarex.sports.ui.activity.city.SettingCityActivity;

/**
 * 点击城市：选中该城市并返回；定位行只有定位成功后可选，标题行不响应
 */
public final class CityItemClickListener implements AdapterView.OnItemClickListener {

  final SettingCityActivity activity;

  public CityItemClickListener(SettingCityActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    String city = ((CityListAdapter) SettingCityActivity.getAdapter(activity)).getCityName(position);
    if (city == null || city.length() == 0) {
      return;
    }
    SettingCityActivity.setCityName(activity, city);
    SettingCityActivity.finishWithResult(activity);
  }
}
