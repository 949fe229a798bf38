package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.city.SettingCityActivity;

/**
 * 选择城市页面的返回按钮：与返回键相同，带着原来的城市返回
 */
public final class SettingCityBackClickListener implements View.OnClickListener {

  final SettingCityActivity activity;

  public SettingCityBackClickListener(SettingCityActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    SettingCityActivity.finishWithResult(activity);
  }
}
