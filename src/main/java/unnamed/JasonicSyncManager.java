/*
 * Singleton that binds the BLE and core sports services and runs a blocking band sync over them,
 * with the BLE binding state guarded by startLock, which BleServiceConnection notifies on connect.
 * startSync waits for the BLE service, then scans for and connects to the given device and sets
 * its date and goal. It reads and clears step records in two passes around a save request,
 * optionally reads sleep records, and posts the collected data to SportDataHandler. Progress and
 * results go out as MessageCenter events on channel 2, with code 7 carrying a percentage.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.device.DeviceMsgResDataDetail;
import com.lorsarex.sports.model.device.jasonic.JasonicSyncSummaryData;
import com.lorsarex.sports.service.JasonicBLEService;
import com.lorsarex.sports.service.MySportsCoreService;

/**
 * 手环互联
 * 
 */
public class JasonicSyncManager {
    static final String TAG = JasonicSyncManager.class.getSimpleName();
    /**
     * Created eagerly when the class loads, and the constructor reads the application context, so
     * SportApplication must be initialized before any static member here is touched.
     */
    private static JasonicSyncManager instance = new JasonicSyncManager();

    /**
     * 服务连接等待锁
     */
    public final Object startLock = new Object();

    private Context context;

    /**
     * 绑定服务连接接口
     */
    private ServiceConnection bleConnection;
    private ServiceConnection coreConnection;
    /**
     * bleBound and bleService are written by BleServiceConnection under startLock; coreBound,
     * coreService and handler are written by JasonicCoreServiceConnection outside that lock.
     */
    boolean bleBound = false;
    boolean coreBound = false;
    public JasonicBLEService bleService;
    MySportsCoreService coreService;

    /**
     * startSync posts to this handler without a null check, so the core service must already be
     * connected when a sync reaches its upload step.
     */
    SportDataHandler handler;

    private JasonicSyncManager() {
        context = SportApplication.getInstance().getContext();
    }

    public static JasonicSyncManager getInstance() {
        return instance;
    }

    /**
     * 绑定服务
     */
    public final void bindServices() {
        // bleBound only turns true in the connect callback, so each call made before that callback
        // arrives issues a fresh bind, and bleConnection keeps only the latest connection object.
        synchronized (startLock) {
            if (!bleBound) {
                // 绑定蓝牙服务
                bleConnection = new BleServiceConnection(this);
                Intent localIntent = new Intent(context,
                        JasonicBLEService.class);
                context.bindService(localIntent, bleConnection,
                        Context.BIND_AUTO_CREATE);
                Logger.debug(TAG, "start bind service");
            } else {
                Logger.debug(TAG, "Attempting to connect whilst already connected");
            }
            if (!coreBound) {
                // 绑定核心服务
                coreConnection = new JasonicCoreServiceConnection(this);
                Intent intent = new Intent(context, MySportsCoreService.class);
                context.bindService(intent, coreConnection,
                        Context.BIND_AUTO_CREATE);
            }
        }
    }

    /**
     * 解绑服务
     */
    public final void unbindServices() {
        synchronized (startLock) {
            try {
                // After unbinding, the BLE service is also stopped with stopService and all local
                // references are cleared, so the next bindServices binds from scratch.
                if (bleBound) {
                    Logger.debug(TAG, "start unbind and stop service");
                    context.unbindService(bleConnection);
                    bleService = null;
                    bleConnection = null;
                    bleBound = false;
                    Intent intent = new Intent(context,
                            JasonicBLEService.class);
                    context.stopService(intent);
                }
                if (coreBound) {
                    // The flag is cleared before unbinding, so it stays false even if
                    // unbindService throws.
                    coreBound = false;
                    context.unbindService(coreConnection);
                }
            } catch (IllegalArgumentException ex) {
                // unbindService throws IllegalArgumentException for a connection that is not
                // registered; when that happens in the BLE branch, the core branch is skipped for
                // this call.
                Log.e(TAG, Log.getStackTraceString(ex));
            }
        }
    }

    /**
     * 断开手环连接
     */
    public final void disconnectBle() {
        if (bleService != null) {
            if (bleService.deviceSession != null) {
                // The session state is set to 0 before the GATT disconnect, so it has already
                // changed when waiters are woken below.
                bleService.deviceSession.connectionState = 0;
            }
            if (bleService.bluetoothAdapter != null && bleService.deviceSession != null
                    && bleService.deviceSession.gatt != null) {
                Logger.debug(JasonicBLEService.TAG, "start disconnect()");
                // 正常自动断开
                bleService.deviceSession.gatt.disconnect();
                // Wakes any thread blocked on the service's connectLock now that the link is being
                // dropped.
                synchronized (bleService.connectLock) {
                    bleService.connectLock.notifyAll();
                    Logger.debug(JasonicBLEService.TAG, "disconnect notifyAll ");
                }
            } else {
                Logger.warn(JasonicBLEService.TAG, "BluetoothAdapter not initialized");
            }
            // Runs in both branches, so the service's own disconnect happens even when no GATT was
            // open.
            bleService.disconnect();
        }
    }

    /**
     * 删除手环数据：同步时已清除手环上的记录（clrRecord/clrDay0/clrSleep），这里只断开连接。
     */
    public static boolean deleteData() {
        getInstance().disconnectBle();
        return true;
    }

    /**
     * 开始同步手环数据
     */
    public final void startSync(String mDeviceCode) {
        // The loop exits only when bleService is non-null. Each pass waits up to 1000 ms on
        // startLock, and BleServiceConnection's notifyAll can wake it early; if the service is
        // still missing, the pass calls bindServices again. An interrupt is only logged and the
        // loop continues.
        while (true) {
            AppLogger.getInstance().log("startSych device code=" + mDeviceCode);
            if (bleService == null) {
                synchronized (startLock) {
                    try {
                        AppLogger.getInstance().log("service not connected, mStartLock.wait");
                        startLock.wait(1000L);
                    } catch (InterruptedException e) {
                        AppLogger.getInstance().logError(
                                "wait BLE_SERVICE_STARTUP_PERIOD", e);
                    }
                }
            }
            if (bleService != null) {
                break;
            } else {
                AppLogger
                        .getInstance()
                        .log("startSych again, mBluetoothLeService == null && mS4bleService == null");
                bindServices();
            }
        }
        try {
            try {
                // Fixed 3-second pause between the service appearing and the scan, so this method
                // blocks its caller for at least that long.
                Thread.sleep(3000L);
            } catch (InterruptedException e) {
                AppLogger.getInstance().logError(
                        "set value InterruptedException", e);
            }

            BluetoothDevice bluetoothDevice = bleService
                    .scanDevice(mDeviceCode);
            // A null device skips connecting and ends the sync with code -1 on channel 2.
            if (bluetoothDevice != null) {
                MessageCenter
                        .send(2, 1);

                boolean isSuccess = false;
                // Up to three attempts are made. Every failed attempt, the third included, is
                // followed by a 1-second sleep, so three failures add about 3 seconds before the
                // fixed 1-second pause below.
                for (int i = 0; i < 3; i++) {
                    isSuccess = bleService.connect(bluetoothDevice.getAddress());
                    if (isSuccess) {
                        break;
                    } else {
                        // 连接失败，1秒钟后再试
                        try {
                            AppLogger.getInstance().warn(
                                    "connect failed, will retry 1000ms later");
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            AppLogger.getInstance().logError(
                                    "set value InterruptedException", e);
                        }
                    }
                }
                AppLogger.getInstance().log(
                        "connect result：" + isSuccess + " address: "
                                + bluetoothDevice.getAddress() + " mDeviceCode: " + mDeviceCode
                                );

                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    AppLogger.getInstance().logError(
                            "set value InterruptedException", e);
                }

                if (isSuccess) {
                    // 连接成功
                    MessageCenter
                            .send(2, 2);

                    // 校正时间
                    AppLogger.getInstance().log("start requestSetDate");
                    bleService.requestSetDate();
                    AppLogger.getInstance().log("end requestSetDate");

                    // 更新计划
                    MessageCenter
                            .send(2, 3);

                    AppLogger.getInstance().log("start requestSetGoalStep");
                    bleService.requestSetGoal();
                    AppLogger.getInstance().log("end requestSetGoalStep");

                    // 数据同步
                    MessageCenter
                            .send(2, 4);
                    MessageCenter
                            .send(2, 5);

                    DeviceMsgResDataDetail mAllDataResDataDetail = new DeviceMsgResDataDetail();
                    JasonicSyncSummaryData mData = bleService
                            .readSummaryData();
                    reportProgress(10F);
                    // mLastPointer is parsed as hex, and when it equals FFFFFFFF the step read and
                    // the first clear are skipped. A null or non-hex pointer throws
                    // NumberFormatException, which the outer catch reports as code 9.
                    if (Long.parseLong(mData.mLastPointer, 16) != Long
                            .parseLong("FFFFFFFF", 16)) {
                        // The 10F and 30F arguments match the progress values sent just before and
                        // after this read, as 45F and 60F do for the second read.
                        bleService.readStepsDetails(mAllDataResDataDetail,
                                mData, 10F, 30F);
                        reportProgress(30F);
                        bleService.requestClearStepsRecord();
                        reportProgress(35F);
                    }

                    // If the save fails, no further reading or clearing happens. Step data already
                    // read and cleared is saved locally, and a later sync uploads it.
                    if (!bleService.requestSave()) {
                        // 保存失败
                        if (mAllDataResDataDetail.pedometerMinDataMaps.size() > 0) {
                            // Only the step minutes gathered so far are saved, directly on this
                            // thread and with flag false; sleep data has not been read yet at this
                            // point.
                            ExerciseBusiness.getInstance().saveSportMinData(
                                    mAllDataResDataDetail.pedometerMinDataMaps, false);
                        }
                        MessageCenter
                                .send(2, 9);
                        return;
                    }

                    reportProgress(40F);

                    JasonicSyncSummaryData mData1 = bleService
                            .readSummaryData();
                    reportProgress(45F);

                    // Second summary after the save; this read fills the same detail object as the
                    // first one, so both passes end up in one upload.
                    if (Long.parseLong(mData1.mLastPointer, 16) != Long
                            .parseLong("FFFFFFFF", 16)) {
                        bleService.readStepsDetails(mAllDataResDataDetail,
                                mData1, 45F, 60F);
                        reportProgress(60F);
                    }

                    // Unlike the first clear, this one runs whether or not the second pointer was
                    // FFFFFFFF.
                    bleService.requestClearStepsRecord();
                    reportProgress(62F);
                    bleService.requestClearDay0();
                    reportProgress(65F);

                    boolean isSleepMode = bleService
                            .requestCheckCurrentMode();
                    AppLogger.getInstance().log(
                            "pedometer current mode isSleepMode=" + isSleepMode);
                    // Sleep records are read and cleared only when requestCheckCurrentMode returns
                    // false; otherwise progress goes from 65 straight to the checks below.
                    if (!isSleepMode) {
                        bleService.readSleepsDetails(mAllDataResDataDetail);
                        reportProgress(90F);
                        bleService.requestClearSleepsRecord();
                        reportProgress(95F);
                    }

                    // With no sleep and no step minutes nothing is uploaded, code 8 is sent, and
                    // progress never reaches 100.
                    if (mAllDataResDataDetail.pedometerSleepMaps.size() == 0
                            && mAllDataResDataDetail.pedometerMinDataMaps
                                    .size() == 0) {
                        AppLogger.getInstance().log("pedometer is not data");
                        MessageCenter
                                .send(2, 8);
                        return;
                    }

                    reportProgress(100F);
                    AppLogger
                            .getInstance()
                            .log("sychDataAndUpload allDataResDataDetail sleep:"
                                    + mAllDataResDataDetail.pedometerSleepMaps
                                            .size()
                                    + " sport:"
                                    + mAllDataResDataDetail.pedometerMinDataMaps
                                            .size());

                    // Message code 0 is the case SportDataHandler handles; it carries the detail
                    // object so the data is saved on the core upload thread.
                    AppLogger.getInstance().log(
                            "send message EVENT_UPLOAD_SYCH_DEVICE_DATA");
                    // 发送消息上传同步到的数据
                    handler.sendMessage(handler.obtainMessage(
                            0,
                            mAllDataResDataDetail));

                } else {
                    MessageCenter
                            .send(2, 9);
                }
            } else {
                AppLogger.getInstance().logError("mBluetoothDevice is not exsit, stop sync",
                        null);
                MessageCenter
                        .send(2, -1);
            }

        } catch (Exception ex) {
            // Any exception from the scan onward, including failures in device requests and in hex
            // parsing, is logged with its stack trace and reported as code 9.
            AppLogger.getInstance().logError(
                    ex.getMessage() + "\n" + Log.getStackTraceString(ex), ex);
            MessageCenter
                    .send(2, 9);
        }
    }

    private static void reportProgress(float paramFloat) {
        // Progress goes out as code 7 on channel 2 with the percentage boxed as a Float, for
        // example 35.0 after the first clear.
        MessageCenter.sendWithData(2, 7, Float.valueOf(paramFloat));
    }

    public static boolean isSupported() {

        return true;
    }
}
