package unnamed;

import com.lorsarex.sports.ui.activity.settings.SetUserHeightActivity;

/**
 * 身高刻度尺: 记下选中的身高并显示
 */
public final class HeightScrollListener implements OnTapeScrollListener {

    final SetUserHeightActivity activity;

    public HeightScrollListener(SetUserHeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChanged(int value) {
        SetUserHeightActivity.setHeight(activity, value);
        SetUserHeightActivity.getHeightText(activity).setText(String.valueOf(value));
    }
}
