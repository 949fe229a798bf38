/*
 * Timer task that drives the countdown of VerificationCodeActivity: each run lowers the activity's
 * seconds counter and posts message 5 carrying the new value to the activity's handler.
 */
package unnamed;

import com.lorsarex.sports.ui.activity.user.VerificationCodeActivity;

import java.util.TimerTask;

public final class CountdownTask extends TimerTask {
    final VerificationCodeActivity activity;

    public CountdownTask(VerificationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        VerificationCodeActivity.decreaseSeconds(activity);
        // run executes on the Timer thread, so the value travels in arg1 and arg2 of a Message and
        // view work stays on the handler's thread; getSeconds is read after decreaseSeconds, so
        // the posted value is already the lowered one.
        VerificationCodeActivity.getHandler(activity).sendMessage(VerificationCodeActivity.getHandler(activity).obtainMessage(5, VerificationCodeActivity.getSeconds(activity), VerificationCodeActivity.getSeconds(activity)));
    }
}
