/*
 * Runs reminder work on the Looper it is given, one case per Message.what: 1 checks unsync
 * reminders, 2 marks a message read, 0 registers an hourly alarm, and 1000, 3, 100008 and 100019
 * drive the incoming-call vibration through the static state in MsgReminder. A call reminder
 * starts with 1000, which connects if needed and vibrates. Each later 100008 vibrates again until
 * the phone is picked up (3) or the count reaches 3, and then the connection is released.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.service.MySportsCoreService;

public final class ReminderMessageHandler extends Handler {

    /**
     * 构造<code>ReminderMessageHandler</code>
     * @param looper 消息循环
     */
    public ReminderMessageHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // 检查未同步/未打开应用提醒
                MsgReminder.checkUnsyncReminder();
                break;
            case 2:
                // 更新消息已读标识
                String msgID = (String) msg.obj;
                Logger.debug(MsgReminder.TAG, "update msg read flag to read, msgid = " + msgID);

                // The returned row count is only logged.
                int rowCount = GroupMsgManager.getInstance().markRead(msgID);
                Logger.debug(MsgReminder.TAG, "update rows = " + rowCount);
                break;
            case 3:
                // 标识已摘机
                MsgReminder.isLiftedTelephone = true;
                break;
            case 0:
                // 启动定时同步任务
                if (MsgReminder.isPolling) {
                    Logger.debug(MsgReminder.TAG, "--startPollingSyncTask-- isPolling::" + MsgReminder.isPolling);
                } else {
                    Logger.debug(MsgReminder.TAG, "--startPollingSyncTask--");

                    final SportApplication app = SportApplication.getInstance();
                    final Context currContext = app.getContext();
                    final AlarmManager am = (AlarmManager) currContext.getSystemService(Context.ALARM_SERVICE);

                    // The first trigger is now, then one every hour; each starts
                    // MySportsCoreService with action "3". ELAPSED_REALTIME does not wake a
                    // sleeping device, so a trigger during sleep is delivered at the next wake.
                    // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent, and
                    // setRepeating replaces an alarm set with a matching one.
                    final long interval = AlarmManager.INTERVAL_HOUR;
                    final long triggerAtTime = SystemClock.elapsedRealtime();

                    final Intent i = new Intent(currContext, MySportsCoreService.class);
                    i.setAction("3");
                    PendingIntent pi = PendingIntent.getService(currContext, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
                    am.setRepeating(AlarmManager.ELAPSED_REALTIME, triggerAtTime, interval, pi);
                    MsgReminder.isPolling = true;
                }
                break;
            case 1000:
                // 来电提醒
                Logger.debug(MsgReminder.TAG, "callRemind");

                UserBusiness bus = UserBusiness.getInstance();
                String uniqueId = bus.getDefaultDeviceUniqueId();
                MsgReminder.bluetoothManager = DeviceConnectionManager.getInstance();

                boolean connectResult = false;

                // Already connected: isConnected is set to true, so the link is kept when the
                // cycle ends. Otherwise scanAndConnect is tried; if it fails nothing vibrates and
                // isConnected is left as it was.
                if (MsgReminder.bluetoothManager.isConnected()) {
                    Logger.debug(MsgReminder.TAG, "callRemind --> mBluetoothServiceManager.isConnected() = true");
                    MsgReminder.isLiftedTelephone = false;
                    MsgReminder.isConnected = true;
                    MsgReminder.bluetoothManager.startVibrate();
                } else {
                    Logger.debug(MsgReminder.TAG, "callRemind --> mBluetoothServiceManager.isConnected() = false");
                    connectResult = MsgReminder.bluetoothManager.scanAndConnect(uniqueId);
                    if (connectResult) {
                        MsgReminder.isLiftedTelephone = false;
                        MsgReminder.bluetoothManager.startVibrate();
                    }
                }

                break;
            case 100008:
                // 再次来电提醒，最多3次
                Logger.debug(MsgReminder.TAG, "callRemindByCount callRemindCount = " + MsgReminder.callRemindCount);

                // Null means no reminder is in progress (never started or already ended), so the
                // message is only logged.
                if (null == MsgReminder.bluetoothManager) {
                    Logger.debug(MsgReminder.TAG, "callRemindByCount mBluetoothServiceManager = null");
                } else if (MsgReminder.isLiftedTelephone) {
                    Logger.debug(MsgReminder.TAG, "callRemindByCount "
                            + " mIsLiftTelephone = true" + "    mIsConnected = "
                            + MsgReminder.isConnected);

                    MsgReminder.isLiftedTelephone = false;
                    MsgReminder.callRemindCount = 1;

                    if (!MsgReminder.isConnected) {
                        MsgReminder.bluetoothManager.disconnect3();
                    }
                    MsgReminder.bluetoothManager = null;

                } else if (3 == MsgReminder.callRemindCount) {
                    Logger.debug(MsgReminder.TAG, "mIsConnected = " + MsgReminder.isConnected);

                    MsgReminder.callRemindCount = 1;
                    if (!MsgReminder.isConnected) {
                        MsgReminder.bluetoothManager.disconnect3();
                    }
                    MsgReminder.bluetoothManager = null;
                } else {
                    try {
                        // The 3-second sleep runs on this handler's Looper thread, so other
                        // messages to this handler wait until it ends.
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    MsgReminder.bluetoothManager.startVibrate();
                    MsgReminder.callRemindCount++;
                }

                break;

            case 100019:
                // 来电提醒连接已断开
                MsgReminder.isConnected = false;
                break;

            default:
                break;
        }
    }

}
