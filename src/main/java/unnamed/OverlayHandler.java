package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.city.SettingCityActivity;

/**
 * 隐藏选中字母的浮层（触摸字母后延时执行）
 */
public final class OverlayHandler implements Runnable {

  final SettingCityActivity activity;

  public OverlayHandler(SettingCityActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    SettingCityActivity.getOverlayText(activity).setVisibility(View.INVISIBLE);
  }
}
