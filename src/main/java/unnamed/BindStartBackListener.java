package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.connect.BluetoothBindStartActivity;

/** 关闭蓝牙绑定开始页面 */
public final class BindStartBackListener implements View.OnClickListener {
    /** 自身 */
    final BluetoothBindStartActivity activity;

    public BindStartBackListener(BluetoothBindStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
