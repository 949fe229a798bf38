/*
 * Holds static state and helpers for local reminders. checkUnsyncReminder, which acts only during
 * the 7 o'clock hour, reads the last sync or launch time from preferences, turns it into a
 * 3/7/30-day level with getRemindDaysLevel, and posts a reminder plus a stored message unless
 * msgManager.hasMsg reports one for the same id and type. The static fields are the shared state
 * of the incoming-call reminder, read and written across messages by ReminderMessageHandler. The
 * two start methods send MySportsCoreService an Intent with action "0" or "1000".
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.message.UserMsg;
import com.lorsarex.sports.service.MySportsCoreService;
import com.lorsarex.sports.transaction.device.DeviceBusiness;
import com.lorsarex.sports.ui.activity.HomeActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MsgReminder {

    public static final String TAG = MsgReminder.class.getSimpleName();

    /**
     * Set when a call reminder starts and reset to null when a cycle ends; ReminderMessageHandler
     * treats null as no reminder in progress.
     */
    static DeviceConnectionManager bluetoothManager = null;

    /**
     * Set once the hourly alarm is registered so it is not registered twice in the same process;
     * starts false in each new process.
     */
    static boolean isPolling = false;

    /** 标识是否摘机 */
    static boolean isLiftedTelephone = false;

    /** 标识是否连接 */
    static boolean isConnected = false;

    /**
     * Counts vibrations in the current call-reminder cycle; runs from 1 to 3 and goes back to 1
     * when a cycle ends.
     */
    static int callRemindCount = 1;


    private MsgReminder() {
    }

    /**
     * 启动核心服务(action "0").
     */
    public static void startSyncService() {
        // Both start methods use the application context, so they work without an Activity.
        Context context = SportApplication.getInstance().getContext();
        Intent i = new Intent(context, MySportsCoreService.class);
        i.setAction("0");
        context.startService(i);
    }

    /**
     * 启动核心服务(action "1000").
     */
    public static void startRemindService() {
        Context context = SportApplication.getInstance().getContext();
        Intent i = new Intent(context, MySportsCoreService.class);
        i.setAction("1000");
        context.startService(i);
    }

    /**
     * 3/7/30 天未同步设备数据或未打开应用时提醒用户
     */
    public static void checkUnsyncReminder() {

        // 用户ID
        final String userId = SportApplication.getCurrentUserId();
        final SportApplication app = SportApplication.getInstance();
        final Context context = app.getContext();

        // Everything below runs only when the current hour is 7; at any other hour the method does
        // nothing. Example: called at 07:40 it proceeds, at 08:05 it returns without checking.
        final Calendar currentCal = Calendar.getInstance(Locale.getDefault());

        GroupMsgManager msgManager = GroupMsgManager.getInstance();
        String title = context.getResources().getString(R.string.app_name);

        // 7点钟时触发
        if (7 == currentCal.get(Calendar.HOUR_OF_DAY)) {
            boolean shouldSendMessage = false;
            final UserMsg msg = new UserMsg();
            String key = null;
            // The message carries the current time, formatted, and a fixed sender string.
            msg.createTime = DateUtils.formatDate(new Date());
            msg.sender = "ibody";

            // 已绑定设备时
            if (null != userId) {
                DeviceBusiness deviceBus = DeviceBusiness.getInstance();
                // Logged in with a device bound: the key is "timestamp" plus the user id and the
                // types are 9996, 9995 and 9994. This branch always returns, so a bound user never
                // gets the unbound reminders below.
                if (!deviceBus.isDeviceUnbound()) {
                    msg.id = SportApplication.getCurrentUserId();
                    key = "timestamp" + userId;
                    // Level 0 (under 3 days, or no stored time) takes the else below and returns
                    // without notifying.
                    int duration = getRemindDaysLevel(key);
                    // 3天
                    if (1 == duration) {
                        msg.localGenerateMsg =
                                context.getResources().getString(R.string.msg_bind_device_nonsync_3days);
                        msg.msgType = 9996;
                        // hasMsg's result is stored here, and the notification is sent only when
                        // it is false; saveMsg then stores the message, so each level's reminder
                        // is posted once per id and type while that stored message exists.
                        shouldSendMessage = msgManager.hasMsg(msg.id, "" + msg.msgType);
                    } else if (2 == duration) {
                        // 7天
                        msg.localGenerateMsg =
                                context.getResources().getString(R.string.msg_bind_device_nonsyn_7days);
                        msg.msgType = 9995;
                        shouldSendMessage = msgManager.hasMsg(msg.id, "" + msg.msgType);
                    } else if (3 == duration) {
                        // 30天
                        msg.localGenerateMsg =
                                context.getResources().getString(R.string.msg_bind_device_nonsyn_30days);
                        msg.msgType = 9994;
                        shouldSendMessage = msgManager.hasMsg(msg.id, "" + msg.msgType);
                    } else {
                        return;
                    }

                    if (!shouldSendMessage && (0 != duration)) {
                        Logger.debug(TAG, "notification of not sync data");

                        String msgText = msg.localGenerateMsg;
                        Intent intent = new Intent(context, HomeActivity.class);
                        // The SYNC_DEVICE_DATA type and the user id under INTENT_KEY_MSG_ID are
                        // the same markers SystemMsgHandler.createSyncIntent puts on its Intent.
                        intent.setType("SYNC_DEVICE_DATA");
                        // 传递userId,用以标识任务栏点击的消息id
                        intent.putExtra("INTENT_KEY_MSG_ID", msg.id);
                        BaseMsgHandler.sendNotification(context, title, msgText, intent);
                        // 把提示文案存到数据库
                        msgManager.saveMsg(msg);
                    }
                    return;
                }
            }

            // 未登录或未绑定设备时
            key = "LAST_LAUNCH_TIME_NO_ACCOUNT";
            // Not logged in uses the shared no-account key and a null message id; logged in but
            // unbound uses the unbind key with the user id appended, and the user id as message
            // id.
            if (null == userId) {
                msg.id = null;
            } else {
                msg.id = SportApplication.getCurrentUserId();
                key = "LAST_LAUNCH_TIME_UNBIND" + SportApplication.getCurrentUserId();
            }

            int duration = getRemindDaysLevel(key);
            Logger.debug(TAG, "the time range is = " + duration);
            if (1 == duration) {
                // 3天
                msg.localGenerateMsg =
                        context.getResources().getString(R.string.msg_unbind_device_nonlaunch_3days);
                msg.msgType = 9999;
                shouldSendMessage = msgManager.hasMsg(msg.id, "" + msg.msgType);
            } else if (2 == duration) {
                // 7天
                msg.localGenerateMsg =
                        context.getResources().getString(R.string.msg_unbind_device_nonlaunch_7days);
                msg.msgType = 9998;
                shouldSendMessage = msgManager.hasMsg(msg.id, "" + msg.msgType);
            } else if (3 == duration) {
                // 30天
                msg.localGenerateMsg =
                        context.getResources().getString(R.string.msg_unbind_device_nonlaunch_30days);
                msg.msgType = 9997;
                shouldSendMessage = msgManager.hasMsg(msg.id, "" + msg.msgType);
            }

            // At level 0 no branch above runs and shouldSendMessage stays false, so the duration
            // check is what prevents an empty notification.
            if (!shouldSendMessage && (0 != duration)) {
                Logger.debug(TAG, "notification of no sport");

                String msgText = msg.localGenerateMsg;
                Intent intent = new Intent(context, HomeActivity.class);
                // Unlike the bound case, no type is set on this Intent.
                intent.putExtra("INTENT_KEY_MSG_ID", msg.id);
                BaseMsgHandler.sendNotification(context, title, msgText, intent);
                // 把提示文案存到数据库
                msgManager.saveMsg(msg);
            }
        }
    }

    /**
     * @param lastAccessKey
     *            最后一次访问key
     * @return 1意味3天，2意味7天，3意味30天，0意味着无效
     */
    private static int getRemindDaysLevel(String lastAccessKey) {

        // Returns 1 when the stored time is more than 3 and less than 7 days ago, 2 when more than
        // 7 and less than 30, and 3 when more than 30. It returns 0 under 3 days, exactly on a
        // boundary, or when nothing is stored. Example: 10 days ago passes the 3-day and 7-day
        // marks but not the 30-day mark, giving 2.
        Calendar current = Calendar.getInstance(Locale.getDefault());

        PreferenceHelper.getInstance();
        String lastAccessTime = PreferenceHelper.getString(lastAccessKey);
        if (!TextUtils.isEmpty(lastAccessTime)) {

            // toCalendar is called again for each mark because Calendar.add changes the object in
            // place; reusing tempCal would add 7 days on top of the 3.
            Calendar tempCal = DateUtils.toCalendar(lastAccessTime);
            tempCal.add(Calendar.DATE, 3);
            Calendar cal3Days = tempCal;// 3天

            // 重新赋值
            tempCal = DateUtils.toCalendar(lastAccessTime);
            tempCal.add(Calendar.DATE, 7);
            Calendar cal7Days = tempCal;// 7天

            if ((cal3Days.getTimeInMillis() < current.getTimeInMillis())
                    && (current.getTimeInMillis() < cal7Days.getTimeInMillis())) {
                return 1;
            }

            // 重新赋值
            tempCal = DateUtils.toCalendar(lastAccessTime);
            tempCal.add(Calendar.DATE, 30);
            Calendar cal30Days = tempCal;// 30天

            if ((cal7Days.getTimeInMillis() < current.getTimeInMillis())
                    && (current.getTimeInMillis() < cal30Days.getTimeInMillis())) {
                return 2;
            } else if (current.getTimeInMillis() > cal30Days.getTimeInMillis()) {
                return 3;
            }

        }

        return 0;

    }


}
