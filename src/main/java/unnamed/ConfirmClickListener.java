package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.city.SettingCityActivity;

/**
 * 选择城市页面的确定按钮：带着当前城市返回
 */
public final class ConfirmClickListener implements View.OnClickListener {

  final SettingCityActivity activity;

  public ConfirmClickListener(SettingCityActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    SettingCityActivity.finishWithResult(activity);
  }
}
