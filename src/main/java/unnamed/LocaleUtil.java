package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Locale;

/**
 * 语言环境与已安装应用的判断
 */
public final class LocaleUtil {

  private LocaleUtil() {
  }

  /** 界面语言是否为中文 */
  public static boolean isChineseLocale(Context context) {
    Locale locale = context.getResources().getConfiguration().locale;
    return locale != null && "zh".equals(locale.getLanguage());
  }

  /** 界面语言是否为外语（非中文） */
  public static boolean isForeignLocale(Context context) {
    return !isChineseLocale(context);
  }

  /** 天气描述是否用天气标志（外语界面）而不是中文天气文字 */
  public static boolean usesWeatherFlag(String language) {
    return !"zh".equals(language);
  }

  /** 指定包名的应用是否已安装 */
  public static boolean isAppInstalled(String packageName, Context context) {
    try {
      context.getPackageManager().getPackageInfo(packageName, 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }
}
