/*
 * Handler that, on any message, finishes the AnimatedSplashActivity it was built with and requests
 * a fade-in/fade-out transition; the message content is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * 收到消息后关闭页面
 */
final class FinishHandler extends Handler {
	
	final AnimatedSplashActivity activity;
	
	FinishHandler(AnimatedSplashActivity activity) {
		this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.finish();
        // overridePendingTransition的第1个参数是进入activity的动画，第2个参数是退出的activity的动画。
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
