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

  public static boolean isChinese(Context context) { return isChineseLocale(context); }

  /** 界面使用应用的语言（与应用资源的语言一致） */
  @SuppressWarnings("deprecation")
  public static void apply(android.app.Activity activity) {
    android.content.res.Resources appResources = activity.getApplicationContext().getResources();
    Locale appLocale = appResources.getConfiguration().locale;
    android.content.res.Configuration config = activity.getResources().getConfiguration();
    if (appLocale != null && !appLocale.equals(config.locale)) {
      config.locale = appLocale;
      activity.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
    }
  }

  /** 界面语言是否为外语（非中文） */
  public static boolean isForeignLocale(Context context) {
    return !isChineseLocale(context);
  }

  /** 天气描述是否用天气标志（外语界面）而不是中文天气文字 */
  public static boolean usesWeatherFlag(String language) {
    return !"zh".equals(language);
  }

  /** 系统图片裁剪: 正方形头像, 结果以 data 返回 */
  public static android.content.Intent buildCropIntent(android.net.Uri source) {
    android.content.Intent intent = new android.content.Intent("com.android.camera.action.CROP");
    intent.setDataAndType(source, "image/*");
    intent.putExtra("crop", "true");
    intent.putExtra("aspectX", 1);
    intent.putExtra("aspectY", 1);
    intent.putExtra("outputX", 300);
    intent.putExtra("outputY", 300);
    intent.putExtra("return-data", true);
    return intent;
  }

  /** 系统图片裁剪: 正方形头像, 结果写到 output */
  public static android.content.Intent buildCropIntentWithOutput(android.net.Uri source, android.net.Uri output) {
    android.content.Intent intent = buildCropIntent(source);
    intent.putExtra("return-data", false);
    intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, output);
    intent.putExtra("outputFormat", android.graphics.Bitmap.CompressFormat.JPEG.toString());
    return intent;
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
