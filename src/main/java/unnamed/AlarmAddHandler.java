/*
 * Reacts to result messages posted to the alarm-adding screen: code 100011 with a non-null object
 * hides the loading indicator and closes the activity, while code 100018 hides loading and shows a
 * failure toast. Messages with any other code have no effect.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.ui.activity.connect.fitLink.AlarmAddActivity;

/**
 * <p>
 * Title: AlarmAddHandler.java
 * </p>
 * <p>
 * Description: Alarm set result handler
 * </p>
 */

public final class AlarmAddHandler extends Handler
{

    final AlarmAddActivity activity;

    /**
     * Constructor
     * 
     * @param paramActivity
     */
    public AlarmAddHandler(AlarmAddActivity paramActivity)
    {
        this.activity = paramActivity;
    }

    /**
     * handle message
     */
    public final void handleMessage(Message paramMessage)
    {
        super.handleMessage(paramMessage);
        switch (paramMessage.what)
        {
            case 100011:
                // A null payload returns early, so the loading indicator stays visible and the
                // screen stays open.
                if (paramMessage.obj == null)
                    return;
                this.activity.hideLoading();
                this.activity.finish();
                break;
            case 100018:
                this.activity.hideLoading();
                ToastUtil.show(SportApplication.getInstance().getContext(), R.string.fitlink_set_fail);
                break;
        }

    }
}
