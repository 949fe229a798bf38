/*
 * Runs the bind sequence for the device chosen on BluetoothBindConfirmActivity. It derives a
 * device code from the Bluetooth name, connects through the BLE service that
 * DeviceConnectionManager selects, and sends a knock request. After a knock it sets up the device,
 * reads its stored-data summary and capacity, registers the device with the server when the
 * network is up, and reports the result. Progress goes out through MessageCenter.sendMessage with
 * codes that match cases in BindConfirmHandler: 32 after connecting, 33 after a knock, 115 after a
 * server bind, and 113 with a ConnectBindResult at the end. Code 161 is sent when the device or
 * its name is missing, when the connect or knock fails, or when an exception reaches the outer
 * catch.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;
import android.util.Log;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.common.ExecWithErrorCode;
import com.lorsarex.sports.model.device.dto.DeviceMsgReqDataDistributed;
import com.lorsarex.sports.model.device.dto.DeviceMsgReqGetCapacity;
import com.lorsarex.sports.model.device.dto.DeviceMsgReqKnock;
import com.lorsarex.sports.transaction.device.DeviceBusiness;
import com.lorsarex.sports.transaction.device.type.DeviceTypeMegor;
import com.lorsarex.sports.transaction.device.type.DeviceTypeRainbowIbody;
import com.lorsarex.sports.ui.activity.connect.BluetoothBindConfirmActivity;

import java.io.IOException;
import java.util.Locale;

/** 指定和敲击设备的Runnable */
public final class SelectAndKnockRunnable implements Runnable {
    /** 自身 */
    final BluetoothBindConfirmActivity activity;

    public SelectAndKnockRunnable(BluetoothBindConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        DeviceConnectionManager connectionManager = BluetoothBindConfirmActivity.getConnectManager(activity);
        BluetoothDevice device = BluetoothBindConfirmActivity.getBluetoothDevice(activity);

        try {
            // A missing device or an empty name goes to the final else and sends code 161, because
            // the device code is parsed from the name.
            if ((device != null) && !TextUtils.isEmpty(device.getName())) {
                // These are the values reported if the steps below never change them: old data is
                // assumed present, the bind is not a first bind, capacity stays -1 when no
                // capacity reply arrives, and the code stays empty for types or names that match
                // no pattern.
                boolean hasOldData = true;
                boolean isFirstBind = false;
                int deviceCapacity = -1;
                String deviceName = device.getName();
                String deviceCode = "";
                if (connectionManager.deviceType instanceof DeviceTypeRainbowIbody) {
                    if (deviceName.contains("ibody")) {
                        // Example: "Band ibody 3f2a" loses its spaces to become "Bandibody3f2a",
                        // splits on "ibody" into ["Band", "3f2a"], and index 1 upper-cased in the
                        // default locale gives "3F2A".
                        deviceCode = deviceName.replaceAll(" ", "").split("ibody")[1].toUpperCase(Locale.getDefault());
                    } else if (deviceName.contains("ibod")) {
                        deviceCode = deviceName.split("-")[2].toUpperCase(Locale.getDefault());
                    }
                } else if (connectionManager.deviceType instanceof DeviceTypeMegor) {
                    if (deviceName.contains("megor")) {
                        // This uses the same scheme as the ibody case: "megor 9a" becomes
                        // "megor9a", the split gives ["", "9a"], and the code is "9A".
                        deviceCode = deviceName.replaceAll(" ", "").split("megor")[1].toUpperCase(Locale.getDefault());
                    }
                }

                // The address is stored on the shared connectionManager before connecting, and
                // both connect calls read it from there.
                connectionManager.deviceAddress = device.getAddress();

                boolean result;
                // useBle is checked before useS4Ble, so when both are set the first service is
                // used; with neither set, result is false and the connect-failed path runs.
                if (connectionManager.useBle) {
                    result = connectionManager.bluetoothLeService.connect(connectionManager.deviceAddress);
                } else if (connectionManager.useS4Ble) {
                    result = connectionManager.s4BleService.connect(connectionManager.deviceAddress);
                } else {
                    result = false;
                }
                AppLogger.getInstance().debug("selectAndKnockMe, connect result：" + result + " mDeviceAddress:"
                        + connectionManager.deviceAddress + " deviceCode：" + deviceCode);
                if (result) {
                    // 通知用户敲击手环
                    MessageCenter.sendMessage(8, 32);

                    // 敲击手环
                    if (connectionManager.useBle) {
                        // The knock counts as done only when the reply is a DeviceMsgReqKnock with
                        // requestResult true; a null reply leaves result false and leads to code
                        // 161.
                        DeviceMsgReqKnock knockMsg = (DeviceMsgReqKnock) connectionManager.bluetoothLeService.sendSingleMessage(new DeviceMsgReqKnock());
                        result = (knockMsg != null) && knockMsg.requestResult;
                    } else if (connectionManager.useS4Ble) {
                        DeviceMsgReqKnock knockMsg = (DeviceMsgReqKnock) connectionManager.s4BleService.sendMessage(new DeviceMsgReqKnock());
                        result = (knockMsg != null) && knockMsg.requestResult;
                    } else {
                        result = false;
                    }
                    AppLogger.getInstance().debug("requestKnock result:" + result);
                    if (result) {
                        // 已发现敲击手环进行配对
                        MessageCenter.sendMessage(8, 33);

                        // The useBle service is set up in this order: date, user info, heart-rate
                        // range, then the stored-data summary and capacity. The useS4Ble branch
                        // below does the same steps without the heart-rate range.
                        if (connectionManager.useBle) {
                            AppLogger.getInstance().debug("selectAndKnockMe requestSetDate");
                            connectionManager.bluetoothLeService.setDate();

                            AppLogger.getInstance().debug("selectAndKnockMe requestSetUserInfo");
                            connectionManager.bluetoothLeService.setUserInfo(connectionManager.deviceType);

                            AppLogger.getInstance().debug("selectAndKnockMe requestSetHRRange");
                            connectionManager.bluetoothLeService.setHeartRateRange();

                            // 4、获取手环上已有的数据
                            DeviceMsgReqDataDistributed dataDistributedMsg = connectionManager.bluetoothLeService.getDataDistributed(connectionManager.deviceType);
                            // hasOldData ends true only when a summary comes back listing at least
                            // one day with sports data; a null reply counts as no data.
                            if ((dataDistributedMsg != null) && (dataDistributedMsg.hasSportsDataDays.size() > 0)) {
                                hasOldData = true;
                            } else {
                                hasOldData = false;
                                Logger.d(DeviceConnectionManager.TAG, "pedometer has no data");
                            }

                            // 获取设备容量
                            DeviceMsgReqGetCapacity getCapacityMsg = connectionManager.bluetoothLeService.getCapacity();
                            // Capacity stays -1 if this request returns null.
                            if (getCapacityMsg != null) {
                                deviceCapacity = getCapacityMsg.capacity;
                            }
                        } else if (connectionManager.useS4Ble) {
                            AppLogger.getInstance().debug("selectAndKnockMe requestSetDate");
                            connectionManager.s4BleService.requestSetDate();

                            AppLogger.getInstance().debug("selectAndKnockMe requestSetUserInfo");
                            connectionManager.s4BleService.requestSetUserInfo(connectionManager.deviceType);

                            // 4、获取手环上已有的数据
                            DeviceMsgReqDataDistributed dataDistributedMsg = connectionManager.s4BleService.requestGetDataDistributed(connectionManager.deviceType);
                            if ((dataDistributedMsg != null) && (dataDistributedMsg.hasSportsDataDays.size() > 0)) {
                                hasOldData = true;
                            } else {
                                hasOldData = false;
                                Logger.d(DeviceConnectionManager.TAG, "pedometer has no data");
                            }
                            // 获取设备容量
                            DeviceMsgReqGetCapacity getCapacityMsg = connectionManager.s4BleService.requestGetCapacity();
                            if (getCapacityMsg != null) {
                                deviceCapacity = getCapacityMsg.capacity;
                            }
                        }

                        // 连接-完成
                        AppContextHolder.getInstance().recordEvent(2, 0);
                        // 绑定手环返回成功结果
                        try {
                            // The server step runs only when the network is available: isFirstBind
                            // is set when queryPedometer finds no record for this code, then
                            // bindPedometer registers the device and code 115 follows.
                            if (NetworkUtils.isNetworkAvailable(SportApplication.getInstance().getContext())) {
                                DeviceBusiness.getInstance();
                                if (DeviceBusiness.queryPedometer(deviceCode) == null) {
                                    isFirstBind = true;
                                }

                                AppLogger.getInstance().debug("selectAndKnockMe bindPedometer");
                                // 绑定手环
                                DeviceBusiness.getInstance();
                                DeviceBusiness.bindPedometer(deviceCode, connectionManager.deviceType);

                                // 如果手环绑定成功,同步用户信息及数据至服务器
                                MessageCenter.sendMessage(8, 115);
                            } else {
                                // When offline, the code and type go into the same two preference
                                // keys that the IOException path writes, and neither a server bind
                                // nor code 115 is sent.
                                PreferenceHelper.getInstance().putString("bind_device_success_devicecode", deviceCode);
                                PreferenceHelper.getInstance().putValue("bind_device_success_devicetype", connectionManager.deviceType);
                            }
                        } catch (IOException e) {
                            // 绑定-失败（连不上服务器）：留待下次同步时补交；服务器拒绝绑定时由外层报告失败
                            PreferenceHelper.getInstance().putString("bind_device_success_devicecode", deviceCode);
                            PreferenceHelper.getInstance().putValue("bind_device_success_devicetype", connectionManager.deviceType);
                        }

                        // This is reached after a knock whether the server step succeeded, was
                        // skipped offline or failed with IOException; the payload carries the
                        // values worked out above, which BindConfirmHandler copies into extras.
                        ConnectBindResult usbBindResult = new ConnectBindResult();
                        usbBindResult.deviceCode = deviceCode;
                        usbBindResult.hasOldData = hasOldData;
                        usbBindResult.isFirstBind = isFirstBind;
                        usbBindResult.deviceCapacity = deviceCapacity;
                        // 绑定手环通知主线程绑定成功至此,剩下的事情由主线程完成
                        MessageCenter.sendMessage(8, 113, usbBindResult);
                    } else {
                        AppLogger.getInstance().warn("selectAndKnockMe requestKnock failed");
                        // 未敲击设备，设备搜索结束
                        MessageCenter.sendMessage(8, 161);
                    }
                } else {
                    AppLogger.getInstance().warn("selectAndKnockMe connect failed");
                    // 连接设备失败，设备搜索结束
                    MessageCenter.sendMessage(8, 161);
                }
            } else {
                // 设备为空或者设备名为空
                MessageCenter.sendMessage(8, 161);
            }
        } catch (Exception e) {
            // Any other exception, including a non-IOException from the server bind, ends here
            // with code 161; the error code "200003" also records event (2, 1).
            if (e instanceof ExecWithErrorCode && "200003".equals(((ExecWithErrorCode) e).getErrorCode())) {
                AppContextHolder.getInstance().recordEvent(2, 1);
            }

            // Log.getStackTraceString puts the full stack trace into the message text, and the
            // exception is also passed to the logger.
            AppLogger.getInstance().error("bind device, selectAndKnockMe: " + Log.getStackTraceString(e), e);
            // 设备搜索结束
            MessageCenter.sendMessage(8, 161);
        }
    }
}
