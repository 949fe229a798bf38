/*
 * Counts down 20000 ms in 1000 ms ticks that do nothing, then posts code 2 to the controller's
 * scanHandler, the code that ScanHandler handles as a scan timeout.
 */
package unnamed;

import android.os.CountDownTimer;

/** 扫描timeout的计时器 */
final class ScanTimeoutTimer extends CountDownTimer {
    /** 自身 */
    final BaseBindActivity controller;

    public ScanTimeoutTimer(BaseBindActivity controller) {
        super(20000L, 1000L);
        this.controller = controller;
    }

    @Override
    public void onFinish() {
        controller.scanHandler.sendEmptyMessage(2);
    }

    @Override
    public void onTick(long millisUntilFinished) {}
}
