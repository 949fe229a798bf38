package unnamed;

import android.graphics.Typeface;
import android.widget.TextView;

import com.lorsarex.sports.SportApplication;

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
}
