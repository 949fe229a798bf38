package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.ui.activity.city.SettingCityActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择城市列表：第0行为定位城市，第1行为热门城市的标题，其后是热门城市和按拼音排序的全部城市。
 * 每个分组的第一行显示分组标题（热门城市或拼音首字母），并建立字母到行号的索引。
 */
public final class CityListAdapter extends BaseAdapter {

  /** 热门城市分组 */
  static final String HOT_SECTION = "#";

  final SettingCityActivity activity;
  final LayoutInflater inflater;
  final List<CityItem> cities;
  final boolean chinese;
  /** 每行的分组 */
  final String[] rowSections;

  public CityListAdapter(Context context, SettingCityActivity activity, List<CityItem> cities) {
    this.activity = activity;
    this.inflater = LayoutInflater.from(context);
    this.cities = cities;
    this.chinese = LocaleUtil.isChineseLocale(SportApplication.getInstance().getContext());
    this.rowSections = new String[cities.size()];

    // 数据库中的城市排在列表最后，之前的都是定位行、标题行和热门城市
    ArrayList<CityItem> dbCities = SettingCityActivity.getDbCities(activity);
    int firstDbRow = cities.size() - (dbCities == null ? 0 : dbCities.size());
    HashMap<String, Integer> letterIndexMap = new HashMap<String, Integer>();
    ArrayList<String> sections = new ArrayList<String>();
    for (int i = 0; i < cities.size(); i++) {
      String section;
      if (i < 2) {
        // 定位行和标题行
        section = SettingCityActivity.hasNonZeroValue(cities.get(i).name);
      } else if (i < firstDbRow) {
        section = HOT_SECTION;
      } else {
        section = SettingCityActivity.hasNonZeroValue(cities.get(i).pinyin);
      }
      rowSections[i] = section;
      if (!letterIndexMap.containsKey(section)) {
        letterIndexMap.put(section, i);
        sections.add(section);
      }
    }
    SettingCityActivity.setLetterIndexMap(activity, letterIndexMap);
    SettingCityActivity.setSections(activity, sections.toArray(new String[sections.size()]));
  }

  @Override
  public int getCount() {
    return cities.size();
  }

  @Override
  public Object getItem(int position) {
    return cities.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  /**
   * 分组的标题：热门城市、字母本身；定位行和标题行没有
   */
  String getSectionTitle(String section) {
    if (HOT_SECTION.equals(section)) {
      return activity.getString(R.string.city_hot);
    }
    return section;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.list_item_city, parent, false);
    }
    TextView alphaText = (TextView) convertView.findViewById(R.id.txt_city_alpha);
    TextView nameText = (TextView) convertView.findViewById(R.id.txt_city_name);

    if (position == 0) {
      // 定位城市
      alphaText.setVisibility(View.VISIBLE);
      alphaText.setText(R.string.city_located);
      nameText.setText(SettingCityActivity.getLocatingText(activity));
    } else if (position == 1) {
      // 热门城市标题
      alphaText.setVisibility(View.VISIBLE);
      alphaText.setText(getSectionTitle(HOT_SECTION));
      nameText.setText(activity.getString(R.string.city_current, SettingCityActivity.getCityName(activity)));
    } else {
      String section = rowSections[position];
      boolean first = !section.equals(rowSections[position - 1]) && !HOT_SECTION.equals(section);
      alphaText.setVisibility(first ? View.VISIBLE : View.GONE);
      alphaText.setText(getSectionTitle(section));
      nameText.setText(cities.get(position).getDisplayName(chinese));
    }
    return convertView;
  }

  /**
   * 某行对应的城市名，定位行为定位到的城市，标题行没有（null）
   */
  public String getCityName(int position) {
    if (position == 0) {
      return SettingCityActivity.getLocation(activity) == null ? null
          : SettingCityActivity.getLocatingText(activity);
    }
    if (position == 1 || position >= cities.size()) {
      return null;
    }
    return cities.get(position).getDisplayName(chinese);
  }
}
