/*
 * Click handler that finishes the BaseBindActivity it was built with; it calls no scan or dialog
 * method itself.
 */
package unnamed;

import android.view.View;

/** 取消关闭 */
final class ScanCancelListener implements View.OnClickListener {
    /** 自身 */
    final BaseBindActivity controller;

    ScanCancelListener(BaseBindActivity controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        controller.finish();
    }
}
