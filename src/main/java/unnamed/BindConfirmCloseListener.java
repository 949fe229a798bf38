/*
 * Click handler that finishes BluetoothBindConfirmActivity, which returns to the screen below it
 * in the back stack; no dialog is involved.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.connect.BluetoothBindConfirmActivity;

/** 关闭绑定手环 */
public final class BindConfirmCloseListener implements View.OnClickListener {
    /** 自身 */
    final BluetoothBindConfirmActivity activity;

    public BindConfirmCloseListener(BluetoothBindConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
