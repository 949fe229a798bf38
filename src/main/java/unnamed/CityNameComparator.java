package unnamed;

import com.lorsarex.sports.ui.activity.city.SettingCityActivity;

import java.util.Comparator;

/**
 * 城市按拼音排序（不分大小写），拼音相同时按中文名
 */
public final class CityNameComparator implements Comparator<CityItem> {

  final SettingCityActivity activity;

  public CityNameComparator(SettingCityActivity activity) {
    this.activity = activity;
  }

  @Override
  public final int compare(CityItem left, CityItem right) {
    int result = left.pinyin.compareToIgnoreCase(right.pinyin);
    return result != 0 ? result : left.name.compareTo(right.name);
  }
}
