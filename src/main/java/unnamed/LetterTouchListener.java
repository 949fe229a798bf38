package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.city.MyLetterListView;
import com.lorsarex.sports.ui.activity.city.SettingCityActivity;

/**
 * 触摸右侧字母：列表跳到该字母分组，并在浮层中显示该字母，1.5秒后浮层隐藏
 */
public final class LetterTouchListener implements MyLetterListView.OnTouchingLetterChangedListener {

  final SettingCityActivity activity;

  public LetterTouchListener(SettingCityActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onTouchingLetterChanged(String letter) {
    Integer position = SettingCityActivity.getLetterIndexMap(activity).get(letter);
    if (position == null) {
      return;
    }
    SettingCityActivity.getListView(activity).setSelection(position);
    SettingCityActivity.getOverlayText(activity).setText(letter);
    SettingCityActivity.getOverlayText(activity).setVisibility(View.VISIBLE);
    OverlayHandler overlay = SettingCityActivity.getOverlayHandler(activity);
    SettingCityActivity.getHandler(activity).removeCallbacks(overlay);
    SettingCityActivity.getHandler(activity).postDelayed(overlay, 1500L);
  }
}
