/*
 * Debug screen base that drives a device by posting numbered commands to the
 * DeviceConnectionManager's handler and logging the replies. Each static action gets the manager
 * singleton, takes its handler and posts a message code, a few with a list as payload; none waits
 * for an answer. Replies are handled separately by resultHandler, a DebugResultHandler that only
 * logs them and is unregistered from MessageCenter in onDestroy. deviceType and deviceAddress tell
 * the bind listener which device to connect.
 */
package unnamed;

import android.os.Handler;
import android.widget.ToggleButton;

import com.lorsarex.sports.model.device.DeviceMessageAlarmClock;
import com.lorsarex.sports.transaction.device.type.AbstractDeviceType;
import com.lorsarex.sports.transaction.device.type.DeviceTypeMegor;
import com.lorsarex.sports.widget.title.CustomTitleView;

import java.util.ArrayList;
import java.util.List;

public class DebugModeActivityBase extends SportsBaseActivity
{
    /**
     * result handler
     */
    public Handler resultHandler = new DebugResultHandler(this);

    /**
     * controls
     */
    public CustomTitleView titleView;
    public ToggleButton    loggerToggle;

    /**
     * environment parameters
     */
    static final String deviceAddress;

    /**
     * currently bound device type, default is megor
     */
    AbstractDeviceType deviceType = new DeviceTypeMegor();

    /**
     * Runs once when the class is initialized, so deviceAddress keeps the default device id of
     * that moment for the rest of the process, even if the default changes later.
     */
    static
    {
        UserBusiness.getInstance();
        deviceAddress = UserBusiness.getDefaultDeviceUniqueId();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // 反注册原始事件通知
        MessageCenter.unregister(-1, resultHandler);
    }

    // ui callbacks

    public static void setLoggerEnabled(boolean isChecked)
    {
        // Logs first, then stores the state under pref_is_log_open, and only then calls
        // updateLogSwitch, so the refresh comes after the preference holds the new value.
        Logger.log("DebugModeActivity", "on toggleButtonLogger checked: " + isChecked);
        PreferenceHelper.getInstance();
        PreferenceHelper.putBoolean("pref_is_log_open", isChecked);
        Logger.updateLogSwitch();
    }

    public static void connectDevice()
    {
        DeviceConnectionManager manager = DeviceConnectionManager.getInstance();
        Handler handler = manager.handler;
        // Posts the message and returns at once; any reply arrives later through a handler, never
        // as a return value.
        handler.sendEmptyMessage(15);
    }

    public static void sendTestList()
    {
        List<Integer> testList = new ArrayList<Integer>();
        // Builds the payload [0, 1, 2, 3, 4], sent as the obj of message 13.
        for (int i = 0; i < 5; ++i)
        {
            testList.add(i);
        }
        DeviceConnectionManager manager = DeviceConnectionManager.getInstance();
        Handler handler = manager.handler;
        handler.sendMessage(handler.obtainMessage(13, testList));
    }

    public static void setAlarmClocks()
    {
        List<DeviceMessageAlarmClock> list = new ArrayList<DeviceMessageAlarmClock>();
        // Five alarms with serial numbers 0 to 4; alarm i rings at (8 + i):(30 + i), giving 8:30,
        // 9:31, 10:32, 11:33 and 12:34.
        for (int i = 0; i < 5; ++i)
        {
            DeviceMessageAlarmClock cmd = new DeviceMessageAlarmClock();
            cmd.serialNum = i;
            cmd.alarmEnable = 1;
            cmd.hour = 8 + i;
            cmd.minute = 30 + i;
            // Sunday, Tuesday, Thursday and Saturday are enabled and the other three days
            // disabled, identically for every alarm.
            cmd.sundyEnable = 1;
            cmd.mondyEnable = 0;
            cmd.tuesdayEnable = 1;
            cmd.wednesdayEnable = 0;
            cmd.thursdayEnable = 1;
            cmd.fridayEnable = 0;
            cmd.saturdayEnable = 1;
            list.add(cmd);
        }
        DeviceConnectionManager manager = DeviceConnectionManager.getInstance();
        Handler handler = manager.handler;
        handler.sendMessage(handler.obtainMessage(12, list));
    }

    /**
     * do nothing placeholder
     */
    public static void doNothingFirst()
    {

    }

    public static void resetDevice()
    {
        DeviceConnectionManager manager = DeviceConnectionManager.getInstance();
        // The listener removal runs before message 11 is even queued.
        manager.removeListener(null);
        Handler handler = manager.handler;
        handler.sendEmptyMessage(11);
    }

    public static void startRealTimeMode()
    {
        DeviceConnectionManager manager = DeviceConnectionManager.getInstance();
        Handler handler = manager.handler;
        handler.sendEmptyMessage(9);
    }

    public static void vibrateDevice()
    {
        DeviceConnectionManager manager = DeviceConnectionManager.getInstance();
        Handler handler = manager.handler;
        handler.sendEmptyMessage(8);
    }

    /**
     * This and the one-line actions below each post a bare code (14, 7, 6, 5, 4, 2) with no
     * payload.
     */
    public static void getFirmwareVersion()
    {
        DeviceConnectionManager.getInstance().handler.sendEmptyMessage(14);
    }

    public static void getUserInfo()
    {
        DeviceConnectionManager.getInstance().handler.sendEmptyMessage(7);
    }

    public static void setHeartRateRange()
    {
        DeviceConnectionManager.getInstance().handler.sendEmptyMessage(6);
    }

    public static void getHeartRateRange()
    {
        DeviceConnectionManager.getInstance().handler.sendEmptyMessage(5);
    }

    public static void setTimeMode()
    {
        DeviceConnectionManager.getInstance().handler.sendEmptyMessage(4);
    }

    /**
     * do nothing placeholder
     */
    public static void doNothingSecond()
    {

    }

    public static void requestExercisePeriod()
    {
        DeviceConnectionManager.getInstance().handler.sendEmptyMessage(2);
    }
}
