package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.sport.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动数据的显示格式：数值文字使用应用的数字字体（assets/fzzy_gbk.ttf）
 */
public final class ExerciseFormatter {

  private ExerciseFormatter() {
  }

  /** 文字使用应用的字体；字体未加载时保持原样 */
  public static void applyFont(TextView textView) {
    Typeface typeface = SportApplication.getTypeface();
    if (textView != null && typeface != null) {
      textView.setTypeface(typeface);
    }
  }

  public static void applyValueStyle(TextView textView) {
    applyFont(textView);
  }

  public static void applyTypeface(TextView textView) {
    applyFont(textView);
  }

  public static void applyNumberTypeface(TextView textView) {
    applyFont(textView);
  }

  /**
   * 时长文字，例如 "1小时5分"：数字用原字号，单位用 unitSize（像素）；不足一分钟时显示秒.
   *
   * @param seconds 时长（秒）
   */
  public static SpannableString formatDuration(Context context, long seconds, int unitSize) {
    long hours = seconds / 3600;
    long minutes = seconds % 3600 / 60;
    List<String> parts = new ArrayList<String>();
    if (hours > 0) {
      parts.add(String.valueOf(hours));
      parts.add(context.getString(R.string.home_list_sleep_unit));
    }
    if (hours > 0 || minutes > 0) {
      parts.add(String.valueOf(minutes));
      parts.add(context.getString(R.string.home_list_sleep_unit_min));
    } else {
      parts.add(String.valueOf(seconds % 60));
      parts.add(context.getString(R.string.time_unit_sec));
    }
    SpannableString text = new SpannableString(TextUtils.join("", parts));
    int start = 0;
    for (int i = 0; i < parts.size(); i++) {
      int end = start + parts.get(i).length();
      if (i % 2 == 1 && unitSize > 0) {
        text.setSpan(new AbsoluteSizeSpan(unitSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      start = end;
    }
    return text;
  }

  public static void formatDuration(Context context, TextView textView, long seconds, int unitSize) {
    textView.setText(formatDuration(context, seconds, unitSize));
  }

  public static void setDurationText(Context context, TextView textView, long seconds, int unitSize) {
    formatDuration(context, textView, seconds, unitSize);
  }

  /**
   * 轨迹文字 "纬度,经度;纬度,经度;..." 转成坐标点，无法解析的点跳过.
   */
  public static List<GeoPoint> parseTrack(String track) {
    List<GeoPoint> points = new ArrayList<GeoPoint>();
    if (TextUtils.isEmpty(track)) {
      return points;
    }
    for (String point : track.split(";")) {
      String[] xy = point.trim().split(",");
      if (xy.length == 2 && !TextUtils.isEmpty(xy[0]) && !TextUtils.isEmpty(xy[1])) {
        try {
          points.add(new GeoPoint(Double.parseDouble(xy[0]), Double.parseDouble(xy[1])));
        } catch (NumberFormatException e) {
          // 无法解析的点不画
        }
      }
    }
    return points;
  }

  /**
   * 消耗的热量相当于哪种食物；不到 50 千卡时不作比较（图标为 -1）.
   */
  public static CalorieLevel getCalorieLevel(Context context, float calories) {
    int name;
    int icon;
    if (calories < 50.0F) {
      return new CalorieLevel(context.getString(R.string.exe_calory_fire_low), -1, "");
    } else if (calories < 150.0F) {
      name = R.string.calorie_level_apple;
      icon = R.drawable.ic_calorie_level_apple;
    } else if (calories < 300.0F) {
      name = R.string.calorie_level_rice;
      icon = R.drawable.ic_calorie_level_rice;
    } else if (calories < 500.0F) {
      name = R.string.calorie_level_hamburger;
      icon = R.drawable.ic_calorie_level_hamburger;
    } else {
      name = R.string.calorie_level_pizza;
      icon = R.drawable.ic_calorie_level_pizza;
    }
    String food = context.getString(name);
    return new CalorieLevel(context.getString(R.string.calorie_level_description, food), icon,
        context.getString(R.string.calorie_level_share, food));
  }
}
