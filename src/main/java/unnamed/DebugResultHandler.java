/*
 * Logs the device replies the debug screen receives, using one label for each result code from
 * 100001 to 100015. Each case logs only when msg.obj is non-null; a null obj and any other code
 * are dropped without output. Nothing here touches the UI or replies to the sender, so the handler
 * is purely diagnostic.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

// handle original events
final class DebugResultHandler extends Handler
{
    /**
     * super() binds the handler to the Looper of the constructing thread; DebugModeActivityBase
     * creates it in a field initializer, so it binds to the thread that builds the activity, and a
     * thread without a Looper makes this constructor throw.
     */
    DebugResultHandler(DebugModeActivityBase activity)
    {
        super();
        this.activity = activity;
    }

    final DebugModeActivityBase activity;

    @Override
    public final void handleMessage(Message msg)
    {
        // Cases differ only in their label and in how obj is turned into text.
        switch (msg.what)
        {
            // Most cases log obj through toString, so any payload type is accepted there.
            case 100001:
                if (msg.obj != null)
                {
                    Logger.log(SportsBaseActivity.TAG, "RESULT_GET_EXERCISE_PERIOD return: " + msg.obj.toString());
                }
                break;
            case 100002:
                if (msg.obj != null)
                {
                    Logger.log(SportsBaseActivity.TAG, "RESULT_SET_EXERCISE_PERIOD return: " + msg.obj.toString());
                }
                break;
            case 100003:
                if (msg.obj != null)
                {
                    Logger.log(SportsBaseActivity.TAG, "RESULT_GET_TIME_MODE return: " + msg.obj.toString());
                }
                break;
            case 100004:
                if (msg.obj != null)
                {
                    Logger.log(SportsBaseActivity.TAG, "RESULT_SET_TIME_MODE return: " + msg.obj.toString());
                }
                break;
            case 100005:
                if (msg.obj != null)
                {
                    Logger.log(SportsBaseActivity.TAG, "RESULT_GET_HR_RANGE return: " + msg.obj.toString());
                }
                break;
            case 100006:
                if (msg.obj != null)
                {
                    Logger.log(SportsBaseActivity.TAG, "RESULT_SET_HR_RANGE return: " + msg.obj.toString());
                }
                break;
            case 100007:
                if (msg.obj != null)
                {
                    Logger.log(SportsBaseActivity.TAG, "RESULT_GET_USER_INFO return: " + msg.obj.toString());
                }
                break;
            case 100008:
                if (msg.obj != null)
                {
                    Logger.log(SportsBaseActivity.TAG, "RESULT_VIBRATE return: " + msg.obj.toString());
                }
                break;
            case 100009:
                if (msg.obj != null)
                {
                    Logger.log(SportsBaseActivity.TAG, "RESULT_START_REALTIME_MODE return: " + msg.obj.toString());
                }
                break;
            case 100010:
                if (msg.obj != null)
                {
                    Logger.log(SportsBaseActivity.TAG, "RESULT_STOP_REALTIME_MODE return: " + msg.obj.toString());
                }
                break;
            case 100011:
                if (msg.obj != null)
                {
                    Logger.log(SportsBaseActivity.TAG, "RESULT_SET_ALARM_CLOCK return: " + msg.obj.toString());
                }
                break;
            case 100012:
                if (msg.obj != null)
                {
                    // Here obj must be an ArrayList; only its size is logged, e.g. a list of five
                    // alarms logs 5.
                    Logger.log(SportsBaseActivity.TAG, "RESULT_GET_ALARM_CLOCK return alarm size : " + ((ArrayList<?>) msg.obj).size());
                }
                break;
            case 100013:
                if (msg.obj != null)
                {
                    // obj's text must parse as an int, e.g. "85" logs 85; other text throws
                    // NumberFormatException out of handleMessage.
                    Logger.log(SportsBaseActivity.TAG, "RESULT_GET_CAPACITY return capacity is : " + Integer.parseInt(msg.obj.toString()));
                }
                break;
            case 100014:
                if (msg.obj != null)
                {
                    Logger.log(SportsBaseActivity.TAG, "RESULT_GET_FIRM_VERSION return version is : " + msg.obj.toString());
                }
                break;
            case 100015:
                if (msg.obj != null)
                {
                    Logger.log(SportsBaseActivity.TAG, "RESULT_CONNECT return is : " + msg.obj);
                }
                break;
            // Codes not listed above end here and are ignored.
            default:
                break;
        }
    }
}
