/*
 * Singleton that drives a USB serial pedometer through a bound service and reports each step
 * through MessageCenter. startCoreService binds UsbSerialService, and onServiceBound stores its
 * client in remoteClient. getUsbManager and getDeviceInfo block on lock until that client exists.
 * queryDeviceCode connects with a device type and reads the device's code, which bindDevice,
 * resolveDeviceCode and syncData all begin from. Each path that issues requests ends with
 * finishRequest on the client.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.IBinder;
import android.text.TextUtils;

import com.lorsarex.sports.common.ExecWithErrorCode;
import com.lorsarex.sports.model.device.DeviceMsgResDataDetail;
import com.lorsarex.sports.model.device.usb.UsbMsgReqDataDistributed;
import com.lorsarex.sports.model.device.usb.UsbMsgReqGetCapacity;
import com.lorsarex.sports.model.device.usb.UsbMsgReqGetUser;
import com.lorsarex.sports.service.UsbSerialService;
import com.lorsarex.sports.transaction.device.DeviceBusiness;
import com.lorsarex.sports.transaction.device.type.AbstractDeviceType;
import com.lorsarex.sports.transaction.device.type.AbstractDeviceTypeTracker;
import com.lorsarex.sports.transaction.device.type.DeviceTypeRainbowIbody;
import com.lorsarex.sports.transaction.device.type.DeviceTypeTrackerIbody;

public final class UsbDeviceManager extends CoreServiceConnector2 {
    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static UsbDeviceManager instance = new UsbDeviceManager();

    private UsbDeviceManager() {
        super();
    }

    public static UsbDeviceManager getInstance() {
        return instance;
    }

    /**
     * Has no timeout: it never returns while the service stays unbound, and an interrupt is only
     * logged, so the loop goes on.
     */
    public final UsbManager getUsbManager() {
        // Block until the service is bound, retrying the connection each round
        while (true) {
            if (remoteClient == null) {
                synchronized (lock) {
                    try {
                        Logger.info(TAG, "service not connected, mStartLock.wait");
                        // Returns after about a second, or sooner if lock is notified, so
                        // connect() is retried at most roughly once per second.
                        lock.wait(1000L);
                    } catch (InterruptedException e) {
                        Logger.error(TAG, "scanUsbDevice InterruptedException " + e);
                    }
                }
            }
            if (remoteClient != null) {
                break;
            }
            Logger.info(TAG, "scanAllDevice mBluetoothLeService is null");
            connect();
        }
        synchronized (lock) {
            // Checked again inside lock, so null is returned if the client became null after the
            // loop exited.
            return remoteClient != null ? remoteClient.getUsbManager() : null;
        }
    }

    /**
     * Waits in the same unbounded loop as getUsbManager, then asks the client to find the attached
     * device.
     */
    public final UsbDeviceInfo getDeviceInfo() {
        // Block until the service is bound, retrying the connection each round
        while (true) {
            if (remoteClient == null) {
                synchronized (lock) {
                    try {
                        Logger.info(TAG, "service not connected, mStartLock.wait");
                        lock.wait(1000L);
                    } catch (InterruptedException e) {
                        Logger.error(TAG, "scanUsbDevice InterruptedException " + e);
                    }
                }
            }
            if (remoteClient != null) {
                break;
            }
            Logger.info(TAG, "scanAllDevice mBluetoothLeService is null");
            connect();
        }
        synchronized (lock) {
            return remoteClient != null ? remoteClient.findDevice() : null;
        }
    }

    /**
     * Reports 27/114 if no code is read or any step throws, 27/112 once the device has answered,
     * and 27/113 with a ConnectBindResult after binding. A non-empty code from queryDeviceCode
     * means remoteClient was non-null there.
     */
    public final void bindDevice(AbstractDeviceType deviceType) {
        String deviceCode = queryDeviceCode(deviceType);
        if (TextUtils.isEmpty(deviceCode)) {
            MessageCenter.report(27, 114);
        } else {
            try {
                Logger.info(TAG, "requestSetDate");
                // The date and user results are only logged; a false result does not stop the
                // bind.
                boolean result = remoteClient.requestSetDate();
                Logger.info(TAG, "requestSetDate result: " + result);
                Logger.info(TAG, "requestSetUserInfo");
                boolean userResult = remoteClient.requestSetUser();
                Logger.info(TAG, "requestSetUserInfo result: " + userResult);
                UsbMsgReqDataDistributed distributedData = (UsbMsgReqDataDistributed) remoteClient.fetchDataDistributed();
                boolean hasMeasureData;
                // A null reply or one with no entries in hasDataDays both count as no old data.
                if (distributedData == null || distributedData.hasDataDays.size() <= 0) {
                    Logger.info(TAG, "pedometer has no data");
                    hasMeasureData = false;
                } else {
                    hasMeasureData = true;
                }
                UsbMsgReqGetCapacity usbMsgReqGetCapacity = remoteClient.requestGetCapacity();
                // -1 marks a capacity the device did not report.
                int deviceCapacity = usbMsgReqGetCapacity != null ? usbMsgReqGetCapacity.capacity : -1;
                Logger.info(TAG, "UsbMsgReqGetCapacity capacity: " + deviceCapacity);
                MessageCenter.report(27, 112);
                DeviceBusiness.getInstance();
                // Looked up before bindPedometer, so isFirstBind reflects whether the code was
                // bound before this call.
                boolean noBindDeviceCode = DeviceBusiness.getBoundDevice(deviceCode) == null;
                Logger.info(TAG, "scanAndBindUsbSeria bindPedometer");
                DeviceBusiness.getInstance();
                DeviceBusiness.bindPedometer(deviceCode, deviceType);
                ConnectBindResult cbr = new ConnectBindResult();
                cbr.deviceCode = deviceCode;
                cbr.hasOldData = hasMeasureData;
                cbr.isFirstBind = noBindDeviceCode;
                cbr.deviceCapacity = deviceCapacity;
                MessageCenter.report(27, 113, cbr);
            } catch (Exception e) {
                Logger.logException(TAG, e);
                MessageCenter.report(27, 114);
            } finally {
                // Runs on success, on exception and on the report paths alike, closing the request
                // opened by queryDeviceCode.
                if (remoteClient != null) {
                    remoteClient.finishRequest();
                }
            }
        }
    }

    /**
     * Returns an upper-cased code, or null if neither attempt answers. Example: an unknown name
     * falls back to DeviceTypeTrackerIbody; if that gets no code, the second try uses
     * DeviceTypeRainbowIbody. A type that is not an AbstractDeviceTypeTracker is retried as
     * DeviceTypeTrackerIbody.
     */
    public final String resolveDeviceCode(String deviceTypeName) {
        AbstractDeviceType tryDeviceType = BleDeviceFilter.getDeviceType(deviceTypeName);
        if (tryDeviceType == null) {
            tryDeviceType = new DeviceTypeTrackerIbody();
        }
        String foundDeviceCode = queryDeviceCode(tryDeviceType);
        if (TextUtils.isEmpty(foundDeviceCode)) {
            // Nothing answered: reset and retry with the other device family
            releaseResources();
            tryDeviceType = tryDeviceType instanceof AbstractDeviceTypeTracker
                    ? new DeviceTypeRainbowIbody()
                    : new DeviceTypeTrackerIbody();
            foundDeviceCode = queryDeviceCode(tryDeviceType);
        }
        return foundDeviceCode;
    }

    /**
     * Blocks through getDeviceInfo until the service is bound. Returns null when no device is
     * found, the connect fails, the request throws, or the code is empty. Otherwise it upper-cases
     * the code, so "ab12" becomes "AB12". On success the device stays connected with this type for
     * the caller's next requests.
     */
    private String queryDeviceCode(AbstractDeviceType queryDeviceType) {
        String queriedDeviceCode = null;
        UsbDeviceInfo deviceInfo = getDeviceInfo();
        if (deviceInfo != null && remoteClient != null) {
            boolean connected;
            synchronized (lock) {
                // Only the connect runs under lock; the requests that follow do not.
                connected = remoteClient.connect(deviceInfo.device, queryDeviceType.getTypeCode());
            }
            if (connected) {
                UsbMsgReqGetUser usbMsgReqGetUser;
                try {
                    usbMsgReqGetUser = remoteClient.requestGetUser();
                } catch (Exception e) {
                    Logger.logException(TAG, e);
                    usbMsgReqGetUser = null;
                } finally {
                    // Closes the user request whether it returned, returned null or threw.
                    remoteClient.finishRequest();
                }
                if (usbMsgReqGetUser != null && !TextUtils.isEmpty(usbMsgReqGetUser.deviceCode)) {
                    Logger.info(TAG, "requestGetUserData end, deviceCode: " + usbMsgReqGetUser.toString());
                    queriedDeviceCode = usbMsgReqGetUser.deviceCode.toUpperCase();
                }
            }
        }
        return queriedDeviceCode;
    }

    @Override
    public final void startCoreService() {
        Intent intent = new Intent(context, UsbSerialService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        Logger.info(TAG, "start bind service");
    }

    @Override
    public final void stopCoreService() {
        Intent intent = new Intent(context, UsbSerialService.class);
        context.stopService(intent);
    }

    @Override
    public final void onServiceBound(IBinder binder) {
        // Assumes the binder is a UsbSerialBinder; any other binder throws ClassCastException. The
        // client is kept even if initUsbManager fails, since that failure is only logged.
        remoteClient = ((UsbSerialBinder) binder).service;
        if (!remoteClient.initUsbManager()) {
            Logger.warn(TAG, "Unable to initialize Bluetooth");
        }
    }

    /**
     * Tears down in the order disconnect, close, release, and does nothing while no client is
     * bound.
     */
    public final void releaseResources() {
        if (remoteClient != null) {
            remoteClient.disconnect2();
            remoteClient.closeConnection();
            remoteClient.releaseDevice();
        }
    }

    /**
     * Progress codes under 2 run 2 through 6 in order. -1 means the code does not match, 8 means
     * no data, and 9 means an exception, which also sets the sync state to (1, 1).
     */
    public final void syncData(AbstractDeviceType deviceType, String deviceCode) {
        try {
            if (remoteClient == null) {
                Logger.error(TAG, "-- now isInSync or service is null--");
            } else {
                String queriedDeviceCode = queryDeviceCode(deviceType);
                // The queried code is upper-cased, so a stored "AB12" matches but a stored "ab12"
                // reports 2/-1. An empty stored code always reports 2/-1.
                if (TextUtils.isEmpty(deviceCode) || !deviceCode.equals(queriedDeviceCode)) {
                    MessageCenter.report(2, -1);
                } else {
                    MessageCenter.report(2, 2);
                    Logger.info(TAG, "requestSetDate");
                    boolean dateValue = remoteClient.requestSetDate();
                    Logger.info(TAG, "requestSetDate result: " + dateValue);
                    MessageCenter.report(2, 3);
                    MessageCenter.report(2, 4);
                    Logger.info(TAG, "requestSetUserInfo");
                    boolean userInfoValue = remoteClient.requestSetUser();
                    Logger.info(TAG, "requestSetUserInfo result: " + userInfoValue);
                    MessageCenter.report(2, 5);
                    UsbMsgReqDataDistributed defaultHistoryData = (UsbMsgReqDataDistributed) remoteClient.fetchDataDistributed();
                    MessageCenter.report(2, 6);
                    if (defaultHistoryData == null || defaultHistoryData.hasDataDays.size() <= 0) {
                        Logger.info(TAG, "pedometer is not data");
                        MessageCenter.report(2, 8);
                    } else {
                        // Marks sync as running before the upload; the exception path later
                        // overwrites this with (1, 1).
                        AppContextHolder.getInstance().updateSyncState(1, 0);
                        Logger.info(TAG, "start sychDataAndUpload");
                        DeviceMsgResDataDetail dataDetail = remoteClient.syncDataAndUpload(defaultHistoryData, deviceType);
                        Logger.info(TAG, "end sychDataAndUpload");
                        // After reporting 2/8 the method does not return, so syncDeviceData is
                        // still called, even with a null detail.
                        if (dataDetail == null || (dataDetail.pedometerSleepMaps.size() == 0 && dataDetail.pedometerMinDataMaps.size() == 0)) {
                            AppLogger.getInstance().log("pedometer is not data");
                            MessageCenter.report(2, 8);
                        }
                        syncDeviceData(dataDetail);
                    }
                }
            }
        } catch (Exception e) {
            AppContextHolder.getInstance().updateSyncState(1, 1);
            Logger.logException(TAG, e);
            MessageCenter.report(2, 9);
        } finally {
            if (remoteClient != null) {
                remoteClient.finishRequest();
            }
        }
    }

    /**
     * Returns true only if a client is bound and deletePedometerData does not throw
     * ExecWithErrorCode. Any other exception propagates after finishRequest runs.
     */
    public final boolean deleteData(boolean isUpload) {
        boolean deleteResult = false;
        try {
            if (remoteClient != null) {
                remoteClient.deletePedometerData(isUpload);
                deleteResult = true;
            }
        } catch (ExecWithErrorCode e) {
            Logger.error(TAG, "deletePedometerData failed:" + e);
        } finally {
            if (remoteClient != null) {
                remoteClient.finishRequest();
            }
        }
        return deleteResult;
    }
}
