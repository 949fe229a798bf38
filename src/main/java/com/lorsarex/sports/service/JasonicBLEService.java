/*
 * Runs a bound Android service that talks to one BLE device holding step and sleep records,
 * through a GATT service with a write characteristic for commands and a notify characteristic for
 * replies. Callers find the device with scanDevice or go straight to connect, then issue requests.
 * Each request writes a command, enables notifications and blocks on connectLock until a reply
 * flag in deviceSession is set or a timeout runs out. deviceSession and connectLock are the state
 * shared with the scan callback, GATT callback and binder, which are all constructed with this
 * service. readSummaryData has to run before readStepsDetails, because the steps read stops at the
 * pointer the summary yields.
 */
package com.lorsarex.sports.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.IBinder;

import com.lorsarex.sports.common.ExecWithErrorCode;
import com.lorsarex.sports.model.device.DeviceMessage;
import com.lorsarex.sports.model.device.DeviceMsgResDataDetail;
import com.lorsarex.sports.model.device.jasonic.JasonicReqCheckCurrentMode;
import com.lorsarex.sports.model.device.jasonic.JasonicReqClrDay0;
import com.lorsarex.sports.model.device.jasonic.JasonicReqClrSleepsRecord;
import com.lorsarex.sports.model.device.jasonic.JasonicReqClrStepsRecord;
import com.lorsarex.sports.model.device.jasonic.JasonicReqSaVe;
import com.lorsarex.sports.model.device.jasonic.JasonicReqSetDate;
import com.lorsarex.sports.model.device.jasonic.JasonicReqSetGoal;
import com.lorsarex.sports.model.device.jasonic.JasonicReqSleepsPerMinute;
import com.lorsarex.sports.model.device.jasonic.JasonicReqStepsPerMinute;
import com.lorsarex.sports.model.device.jasonic.JasonicReqSystemDataAndSummary;
import com.lorsarex.sports.model.device.jasonic.JasonicSyncSummaryData;

import java.util.ArrayList;
import java.util.UUID;

import unnamed.AppLogger;
import unnamed.DeviceScanCallback;
import unnamed.DeviceSession;
import unnamed.JasonicBinder;
import unnamed.JasonicDataParser;
import unnamed.JasonicGattCallback;
import unnamed.InputValidator;
import unnamed.Logger;
import unnamed.MessageCenter;

/**
 * Every request and read method blocks its calling thread in Thread.sleep and Object.wait, for up
 * to minutes, so a call from the main thread would stall it for the whole exchange. Only one
 * exchange can be in flight at a time, because all of them share one set of reply flags and
 * buffers in deviceSession.
 */
public class JasonicBLEService extends Service {
    public static final String TAG = JasonicBLEService.class.getSimpleName();

    /**
     * Standard Client Characteristic Configuration descriptor UUID; writing
     * ENABLE_NOTIFICATION_VALUE to it on the notify characteristic turns on notifications from the
     * peripheral.
     */
    public static final UUID DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Service that holds both characteristics. sendMessageSync looks it up again on every request
     * and fails with 200001 when the write characteristic is absent.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID WRITE_CHARACTERISTIC_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID NOTIFY_CHARACTERISTIC_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");

    /**
     * Single monitor for all blocking waits: scan, connect and every request reply. A notify on it
     * wakes whichever wait is active, and each waiter rechecks deviceSession afterwards instead of
     * trusting the wakeup.
     */
    public final Object connectLock = new Object();

    /**
     * Current connection state and reply buffers. It is null before the first connect and after
     * disconnect, and connect replaces it with a new object when given a different address.
     */
    public DeviceSession deviceSession;

    /**
     * Neither field is assigned in this class, so both must be set before connect or scanDevice.
     * connect returns false while bluetoothAdapter is null.
     */
    public BluetoothManager bluetoothManager;
    public BluetoothAdapter bluetoothAdapter;

    /**
     * Kept in a field so that scanDevice stops the same callback instance it started.
     */
    public BluetoothAdapter.LeScanCallback scanCallback;

    /**
     * onBind returns this same binder to every client.
     */
    private final IBinder binder = new JasonicBinder(this);

    /**
     * One callback instance serves every connectGatt call that connect makes.
     */
    private final BluetoothGattCallback gattCallback = new JasonicGattCallback(this);

    /**
     * These static helpers let other classes that hold the service read or replace its session and
     * reach its lock.
     */
    public static DeviceSession getDeviceSession(JasonicBLEService service) {
        return service.deviceSession;
    }

    public static DeviceSession setDeviceSession(JasonicBLEService service, DeviceSession session) {
        service.deviceSession = session;
        return session;
    }

    public static Object getLock(JasonicBLEService service) {
        return service.connectLock;
    }

    public static String getTag() {
        return TAG;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // After using a given device, you should make sure that BluetoothGatt.close() is called
        disconnect();

        // Service.onUnbind returns false by default, so onRebind is not requested. disconnect runs
        // first so that the GATT client is closed once all clients have unbound.
        return super.onUnbind(intent);
    }

    //---------------------------------------------------------------------------------------------
    //connect device methods
    public final BluetoothDevice scanDevice(String deviceCode) {
        // Stops scanning after a pre-defined scan period.
        BluetoothDevice bluetoothDevice = null;
        // A new callback is made for each scan and carries the code to look for. scanDevice itself
        // never inspects scan results.
        scanCallback = new DeviceScanCallback(this,deviceCode);
        bluetoothAdapter.startLeScan(scanCallback);
        synchronized (connectLock) {
            try {
                // Waits up to 20 s. The wait ends on a notify or on timeout, and the outcome is
                // judged only by deviceSession afterwards.
                connectLock.wait(20000L);
            } catch (InterruptedException e) {
                AppLogger.getInstance().warn("scanLeAllDevice InterruptedException", e);
            }
        }
        // The scan is stopped on every path, including interruption and timeout.
        bluetoothAdapter.stopLeScan(scanCallback);

        // The result is read from deviceSession, so null means that no session exists when the
        // wait ends.
        if (deviceSession == null) {
            AppLogger.getInstance().warn("scan my device timeout", null);
        } else {
            bluetoothDevice = deviceSession.device;
        }
        return bluetoothDevice;
    }

    /**
     * Clears both reply flags and buffers so the next exchange starts empty; a null multiMessages
     * list is left as it is.
     */
    private void resetSession(){
        if(deviceSession!=null){
            deviceSession.singleMsgReceived =false;
            deviceSession.multiMsgReceived =false;
            deviceSession.singleMessage = null;
            if(deviceSession.multiMessages!=null){
                deviceSession.multiMessages.clear();
            }
        }
    }

    /**
     * Returns true only when GATT services are discovered for the address. A same-address session
     * whose services are already discovered returns at once. A same-address session without
     * discovered services retries gatt.connect(). Any other address closes the old session and
     * opens a new one. The last two paths then wait up to 10 s on connectLock.
     */
    public final boolean connect(String address) {
        AppLogger.getInstance().info("--connect start--");
        // A null adapter or address fails before any session state changes.
        if (bluetoothAdapter == null || address == null) {
            AppLogger.getInstance().info("BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        // Previously connected device.  Try to reconnect.
        if (deviceSession!= null && address.equals(deviceSession.deviceCode)) {
            AppLogger.getInstance().info("connect deviceSession.address:" + deviceSession.deviceCode + " deviceSession.mConnectionState:" + deviceSession.connectionState);
            // The session is already usable, so only the reply state is cleared, and connected
            // goes back to false as it does at the end of a fresh connect.
            if (deviceSession.isServicesDiscovered()) {
                AppLogger.getInstance().info("An existing mBluetoothGatt is connected.");
                deviceSession.connected =false;
                resetSession();
                return true;
            }else{
                AppLogger.getInstance().info("Trying to use an existing mBluetoothGatt for connection.");
                // gatt.connect() only starts a reconnection. true here means the request was
                // accepted, and the real result is checked after the wait.
                if (deviceSession.gatt != null && deviceSession.gatt.connect()) {
                    AppLogger.getInstance().info("mBluetoothGatt connect success");
                    deviceSession.connectionState = 2;
                    deviceSession.connected =true;
                } else {
                    AppLogger.getInstance().error("mBluetoothGatt connect fail");
                    AppLogger.getInstance().info("--connect end, return false--");
                    return false;
                }
                AppLogger.getInstance().info("--connect end, return true--");
            }

        } else {
            // getRemoteDevice throws IllegalArgumentException for a malformed address rather than
            // returning null.
            final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
            if (device == null) {
                AppLogger.getInstance().error("Device not found.  Unable to connect.");
                return false;
            }
            // We want to directly connect to the device, so we are setting the autoConnect
            // parameter to false.
            disconnect();
            deviceSession  = new DeviceSession();
            deviceSession.deviceCode =address;
            deviceSession.device =device;
            AppLogger.getInstance().info("deviceSession address " + deviceSession.deviceCode + " device " + deviceSession.device);
            deviceSession.gatt = device.connectGatt(this, false, gattCallback);

            // connectionState and connected are set as soon as the request is issued, before any
            // callback runs. connected returns to false only on the success path at the end.
            deviceSession.connectionState = 2;
            deviceSession.connected =true;
        }

        synchronized(connectLock){
            try {
                // The check below decides the result, not the wakeup. A spurious wakeup, or a
                // notify that arrives before the wait starts, still ends in a correct true or
                // false; in the second case the call first waits the full 10 s.
                connectLock.wait(10000L);
            } catch (InterruptedException e) {
                AppLogger.getInstance().warn("wait connect InterruptedException", e);
            }
        }

        AppLogger.getInstance().info("connect wakeup devicesission:" + deviceSession);
        // On failure the session is kept with connected still true, so a later connect to the same
        // address takes the gatt.connect() reconnect path.
        if(deviceSession!=null && deviceSession.isServicesDiscovered()){
            AppLogger.getInstance().info("connectGatt result is connected");
        }else{
            AppLogger.getInstance().error("--connect end, return false--");
            return false;
        }

        AppLogger.getInstance().info("--connect end, return true--");
        deviceSession.connected =false;
        resetSession();
        return true;
    }

    /**
     * Closing releases the GATT client. The session is dropped only when it had a GATT client; a
     * session without one survives.
     */
    public final void disconnect() {
        if (deviceSession == null || deviceSession.gatt == null) {
            return;
        }
        deviceSession.gatt.close();
        deviceSession = null;
    }

    /**
     * Sends the request with a 10 s reply wait, then lets the request object decode singleMessage.
     * Callers cast the result back to the request's own type. singleMsgReceived is cleared after
     * reading so the flag is false for the next exchange.
     */
    private DeviceMessage receiveSingleMessage(DeviceMessage request) throws ExecWithErrorCode{
        sendMessageSync(request, 10000L, false);
        DeviceSession session = deviceSession;
        AppLogger.getInstance().info("--getReceivedSingleMsg, set msgReceivedCompleted = false--");
        session.singleMsgReceived = false;
        return request.decode(session.singleMessage);
    }

    /**
     * Returns the session's own multiMessages list, not a copy. The next sendMessageSync clears
     * that list, so callers must take what they need before sending again, as the block readers do
     * by copying bytes into objData.
     */
    private ArrayList<byte[]> receiveMultiMessage(DeviceMessage request) throws ExecWithErrorCode {
        // Allows 120 s per attempt for long multi-packet replies. With the 0.5 s pause and three
        // attempts, a caller can block about 3 × 120.5 = 361.5 s before 200002.
        long timeout = 120000L;

        sendMessageSync(request, timeout, true);
        DeviceSession session = deviceSession;
        AppLogger.getInstance().info("--getReceivedMultiMsg, set msgReceivedCompleted = false--");
        session.multiMsgReceived = false;
        return session.multiMessages;
    }

    /**
     * Throws 200001 when no usable connection or write characteristic exists or the write is
     * refused, and 200003 when no reply flag is set after the wait. A null request returns without
     * sending or throwing.
     */
    private void sendMessageSync(DeviceMessage request, long timeout, boolean multiPacket) throws ExecWithErrorCode {
        if (request == null) return;

        AppLogger.getInstance().info("--sendMessageSync start-- req: " + (request.getClass() != null ? request.getClass().getSimpleName() : null));

        if (deviceSession == null
                || deviceSession.device == null) {
            throw  new ExecWithErrorCode("200001","device is not connected or connected failed " +
                    "deviceSession.device is null");
        }
        BluetoothGattCharacteristic characteristic = null;
        if (deviceSession == null
                || deviceSession.gatt == null) {
            throw  new ExecWithErrorCode("200001"," device is not connected or connected failed mBluetoothGatt is null");
        }

        if (deviceSession.gatt == null) {

        } else {
            // The write characteristic is looked up on every call, so a session whose services
            // changed or vanished fails here instead of using an old handle.
            BluetoothGattService service = deviceSession.gatt.getService(SERVICE_UUID);
            if (service == null) {
                Logger.warn(TAG, "648 writeDateServiceis null");

            } else {
                characteristic = service.getCharacteristic(WRITE_CHARACTERISTIC_UUID);
                if (characteristic == null) {
                    Logger.warn(TAG, "654 dateCharacteristic charateristic not found!");

                }
            }
        }

        // Both discovered services and the characteristic are required. If either is missing, the
        // call throws 200001 before any reply state is touched.
        if (deviceSession.isServicesDiscovered() && characteristic != null) {
        } else {
            throw new ExecWithErrorCode("200001"," device is not connected or connected failed");
        }

        // Notifications are enabled on every request, not once per connection. Failures in this
        // block are only logged, so a write can still go out with notifications off and then end
        // as 200003.
        if (deviceSession.gatt == null) {
        } else {
            BluetoothGattService bluetoothGattService = deviceSession.gatt.getService(SERVICE_UUID);
            if (bluetoothGattService == null) {
                AppLogger.getInstance().error("gatt service not found!");
            } else {

                BluetoothGattCharacteristic charae = bluetoothGattService.getCharacteristic(NOTIFY_CHARACTERISTIC_UUID);
                if (charae == null) {
                    AppLogger.getInstance().error("receive message charateristic not found!");
                } else {
                    AppLogger.getInstance().info("enableNotification");
                    if (deviceSession.gatt == null
                            || deviceSession.gatt.setCharacteristicNotification(charae, true) == false) {
                    } else {
                        BluetoothGattDescriptor descriptor = charae.getDescriptor(DESCRIPTOR_UUID);
                        if (descriptor != null) {
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            // writeDescriptor is asynchronous on Android, and its completion is
                            // not awaited here.
                            deviceSession.gatt.writeDescriptor(descriptor);
                        }
                    }
                }
            }
        }
        // Reply state is reset before the write, so a reply left over from an earlier exchange
        // cannot satisfy this wait. multiPacket is stored on the session next to the cleared
        // buffers.
        DeviceSession session = deviceSession;
        session.singleMessage = null;
        session.singleMsgReceived = false;

        session.multiMessages.clear();
        session.multiMsgReceived = false;
        deviceSession.multiPacket =multiPacket;
        // setValue only stages the bytes locally; nothing is sent until writeCharacteristic.
        characteristic.setValue(request.getCommand());

        try {
            // Android allows one pending GATT operation per client, and writeCharacteristic
            // returns false while the descriptor write is still running. The 500 ms pause gives
            // that write time to finish.
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            AppLogger.getInstance().warn("set value InterruptedException", e);
        }

        if (deviceSession.gatt == null) {
            throw  new ExecWithErrorCode("200001"," device is not connected or connected failed mBluetoothGatt is null");
        }

        AppLogger.getInstance().info("start writeCharacteristic");
        // false means the write could not be queued, reported as 200001. No retry happens here;
        // the request methods repeat the whole exchange.
        boolean success = deviceSession.gatt.writeCharacteristic(characteristic);
        AppLogger.getInstance().info("end writeCharacteristic");

        if (!success) {
            throw  new ExecWithErrorCode("200001"," BluetoothGatt writeCharacteristic failed! ");
        }

        synchronized (connectLock) {
            try {
                // Checking the flags while holding the lock skips the wait if a reply has already
                // arrived. Otherwise the wait lasts up to timeout and ends early only on a notify.
                if (!session.singleMsgReceived && !session.multiMsgReceived) {
                    connectLock.wait(timeout);
                }
            } catch (InterruptedException e) {
                AppLogger.getInstance().warn("read value InterruptedException", e);
            }
        }

        // Either reply flag counts, whichever kind was requested. deviceSession is read again
        // because disconnect on another thread may have set it to null during the wait.
        if (deviceSession == null
                || deviceSession.singleMsgReceived == false && deviceSession.multiMsgReceived == false) {
            throw  new ExecWithErrorCode("200003"," sendAndReceive timeout failed!");
        }
        AppLogger.getInstance().info("--sendMessageSync end--");
    }

    //---------------------------------------------------------------------------------------------
    //request and receive functions
    public final boolean requestSave() throws ExecWithErrorCode {
        // Pattern shared by the single-reply requests: up to three full exchanges of about 10.5 s
        // each, so about 31.5 s before 200002. Any ExecWithErrorCode from an attempt, 200001
        // included, is retried, and the last one is replaced by 200002.
        JasonicReqSaVe objReq = new JasonicReqSaVe();
        JasonicReqSaVe objRes = null;
        boolean b = false;
        int trialCount = 3;
        for (int i = 0; i < trialCount; i++) {
            try {
                objRes = (JasonicReqSaVe) receiveSingleMessage(objReq);

                break;
            } catch (ExecWithErrorCode e) {
                Logger.logException(TAG, e);
                if (i + 1 == trialCount) {
                    throw  new ExecWithErrorCode("200002","requestSaVe time out");
                } else continue;
            }
        }
        // Checked after the loop because the session can be dropped between a good reply and this
        // point. The result is the decoded reply's requestResult, and false when decode returned
        // null.
        if(deviceSession ==null){
            throw  new ExecWithErrorCode("200001"," device connect fail, deviceSession == null");
        }
        b = null == objRes ? false : objRes.requestResult;
        return b;
    }

    public final boolean requestClearStepsRecord() throws ExecWithErrorCode {
        // Same three-attempt single exchange as requestSave, with a different command and final
        // message.
        JasonicReqClrStepsRecord objReq = new JasonicReqClrStepsRecord();
        JasonicReqClrStepsRecord objRes = null;
        boolean b = false;
        int trialCount = 3;
        for (int i = 0; i < trialCount; i++) {
            try {
                objRes = (JasonicReqClrStepsRecord) receiveSingleMessage(objReq);

                break;
            } catch (ExecWithErrorCode e) {
                Logger.logException(TAG, e);
                if (i + 1 == trialCount) {
                    throw  new ExecWithErrorCode("200002","requestClrStepsRecord time out");
                } else continue;
            }
        }
        if(deviceSession ==null){
            throw  new ExecWithErrorCode("200001"," device connect fail, deviceSession == null");
        }
        b = null == objRes ? false : objRes.requestResult;
        return b;
    }

    public final boolean requestClearDay0() throws ExecWithErrorCode {
        // Same three-attempt single exchange as requestSave, with its own command.
        JasonicReqClrDay0 objReq = new JasonicReqClrDay0();
        JasonicReqClrDay0 objRes = null;
        boolean b = false;
        int trialCount = 3;
        for (int i = 0; i < trialCount; i++) {
            try {
                objRes = (JasonicReqClrDay0) receiveSingleMessage(objReq);

                break;
            } catch (ExecWithErrorCode e) {
                Logger.logException(TAG, e);
                if (i + 1 == trialCount) {
                    throw  new ExecWithErrorCode("200002","requestClrStepsRecord time out");
                } else continue;
            }
        }
        if(deviceSession ==null){
            throw  new ExecWithErrorCode("200001"," device connect fail, deviceSession == null");
        }
        b = null == objRes ? false : objRes.requestResult;
        return b;
    }

    public final void requestSetGoal() throws ExecWithErrorCode {
        // Multi-packet variant in which each attempt may wait 120 s. An empty reply list returns
        // quietly; a non-empty one goes to checkResponse, which is the only place in this method
        // where the reply content is examined.
        JasonicReqSetGoal objReq = new JasonicReqSetGoal();
        ArrayList<byte[]> objRes = null;
        int trialCount = 3;
        for (int i = 0; i < trialCount; i++) {
            try {
                objRes = receiveMultiMessage(objReq);
                break;
            } catch (ExecWithErrorCode e) {
                Logger.logException(TAG, e);
                if (i + 1 == trialCount) {
                    throw new ExecWithErrorCode("200002","requestSetGoalStep time out");
                } else continue;
            }
        }
        if(deviceSession ==null){
            throw  new ExecWithErrorCode("200001"," device connect fail, deviceSession == null");
        }
        if (null == objRes || objRes.size() <= 0) return;
        JasonicDataParser.getInstance().checkResponse(objRes);
    }

    public final void requestSetDate() throws ExecWithErrorCode {
        // Same multi-packet exchange as requestSetGoal, for the date command.
        JasonicReqSetDate objReq = new JasonicReqSetDate();
        ArrayList<byte[]> objRes = null;
        int trialCount = 3;
        for (int i = 0; i < trialCount; i++) {
            try {
                objRes = receiveMultiMessage(objReq);
                break;
            } catch (ExecWithErrorCode e) {
                Logger.logException(TAG, e);
                if (i + 1 == trialCount) {
                    throw new ExecWithErrorCode("200002","requestSetDate time out");
                } else continue;
            }
        }
        if(deviceSession ==null){
            throw  new ExecWithErrorCode("200001"," device connect fail, deviceSession == null");
        }
        if (null == objRes || objRes.size() <= 0) return;
        JasonicDataParser.getInstance().checkResponse(objRes);
    }

    public final JasonicSyncSummaryData readSummaryData() throws ExecWithErrorCode {
        // The result stays as constructed unless the first reply packet is exactly 20 bytes long
        // and starts with address 0x39C00 (236544). A caller that passes it to readStepsDetails
        // needs mLastPointer to have been set here.
        JasonicSyncSummaryData summaryData = new JasonicSyncSummaryData();
        JasonicReqSystemDataAndSummary objReq = new JasonicReqSystemDataAndSummary();
        ArrayList<byte[]> objRes = null;
        int trialCount = 3;
        for (int i = 0; i < trialCount; i++) {
            try {
                objRes = receiveMultiMessage(objReq);
                break;
            } catch (ExecWithErrorCode e) {
                Logger.logException(TAG, e);
                if (i + 1 == trialCount) {
                    throw new ExecWithErrorCode("200002","requestSystemDataAndSummary time out");
                } else continue;
            }
        }
        if(deviceSession ==null){
            throw  new ExecWithErrorCode("200001"," device connect fail, deviceSession == null");
        }
        if (null == objRes || objRes.size() <= 0) return summaryData;
        JasonicDataParser objParser = JasonicDataParser.getInstance();

        // The substring offsets assume two hex characters per byte: bytes 0-3 hold the address,
        // 4-7 the pointer, 8-15 the date and time, and bytes 16-19 are unused.
        if(objRes.size()>0 && objRes.get(0).length ==20){
            String summaryHexString = InputValidator.toHexString(objRes.get(0));
            long startAddr = Long.parseLong(summaryHexString.substring(0, 8),16);
            if (Logger.isDebugEnabled())
                Logger.debug(objParser.tag, "startAddr: " + startAddr + "\n" + summaryHexString);

            if (startAddr == Long.parseLong("00039c00", 16)) {
                // For pointer bytes 00 A4 03 00, the reversal below gives 0003A400, which
                // readStepsDetails parses as 238592, its first block.
                String summaryPointer = summaryHexString.substring(8, 16);
                String summaryDateTime = summaryHexString.substring(16, 32);
                if (Logger.isDebugEnabled())
                    Logger.debug(objParser.tag, "orgin summaryPointer: " + summaryPointer + " summaryDateTime: " + summaryDateTime);

                // pointer bytes arrive little-endian; reverse them
                String newPointer = summaryPointer.substring(6, 8)
                        + summaryPointer.substring(4, 6)
                        + summaryPointer.substring(2, 4)
                        + summaryPointer.substring(0, 2);

                // Bytes 0 and 4 of the date-time field are skipped. Bytes 1-3 give year, month and
                // day, and bytes 5-7 give hour, minute and second, each read as one unsigned byte
                // from 0 to 255.
                int year = Integer.parseInt(summaryDateTime.substring(2, 4), 16);
                int month = Integer.parseInt(summaryDateTime.substring(4, 6), 16);
                int day = Integer.parseInt(summaryDateTime.substring(6, 8), 16);
                int hour = Integer.parseInt(summaryDateTime.substring(10, 12), 16);
                int minute = Integer.parseInt(summaryDateTime.substring(12, 14), 16);
                int second = Integer.parseInt(summaryDateTime.substring(14, 16), 16);

                // This produces "20" followed by year digits from index 2 onward, then a zero pad,
                // then the year again. For a two-digit year such as 24 the substring is empty and
                // the text is "2024"; a one-digit year also gives an empty substring, and for year
                // 124 the prefix becomes "204". This prefix needs care before anyone
                // changes the year handling.
                StringBuilder sbDateTime = new StringBuilder("20").append(year < 100 ? "" : String.valueOf(year).substring(2));
                if (year < 10) {
                    sbDateTime.append("0");
                }
                sbDateTime.append(year).append("-");
                // Each field after the year is zero-padded to two digits in the form yyyy-MM-dd
                // HH:mm:ss; month 3 and hour 9 come out as 03 and 09.
                if (month < 10) {
                    sbDateTime.append("0");
                }
                sbDateTime.append(month).append("-");
                if (day < 10) {
                    sbDateTime.append("0");
                }
                sbDateTime.append(day).append(" ");
                if (hour < 10) {
                    sbDateTime.append("0");
                }
                sbDateTime.append(hour).append(":");
                if (minute < 10) {
                    sbDateTime.append("0");
                }
                sbDateTime.append(minute).append(":");
                if (second < 10) {
                    sbDateTime.append("0");
                }
                sbDateTime.append(second);

                // The pointer is stored as a big-endian hex string, ready for Long.parseLong with
                // radix 16.
                summaryData.mLastPointer = newPointer;
                summaryData.mLastSavingDateTime = sbDateTime.toString();
            }
        }
        return summaryData;
    }

    /**
     * Reads the steps area from 0x3A400 (238592) up to 0x3C800 (247808) in 64-byte blocks,
     * stopping at mLastPointer, and parses the collected bytes there. mLastPointer must be set,
     * because a null or non-hex pointer throws inside the loop. If the pointer is at or past
     * 247808, the whole area is read and the collected bytes are parsed after the loop.
     */
    public final DeviceMsgResDataDetail readStepsDetails(DeviceMsgResDataDetail resData, JasonicSyncSummaryData summaryData,
                                                         float start, float end) throws ExecWithErrorCode {
        Logger.debug(TAG,"summary:"+summaryData.mLastSavingDateTime+","+summaryData.mLastPointer);
        int trialCount;
        // Progress starts at start and rises by 1 per block, capped at end. For start 15 and end
        // 50 it reaches 50 after 35 blocks and stays there.
        float beginRate = start;
        float endRate = end;
        float rateStep = 1f;
        // Payload gathered across all blocks, with the 4-byte address prefix of each packet
        // removed.
        ArrayList<Byte> objData = new ArrayList<Byte>();
        // At most (247808 - 238592) / 64 = 144 blocks. For mLastPointer 0003A480 (238720), the
        // blocks at 238592 and 238656 are read, and parsing starts when i reaches 238720.
        for (long i = 238592L; i < 247808L; i += 64L) {
            ArrayList<byte[]> objRes = null;
            // Data is parsed when this stop condition is hit or after the last block. Every 4-byte-address-prefixed
            // packet received so far has already been stripped into objData.
            if (i >= Long.parseLong(summaryData.mLastPointer, 16)) {
                //data from device records
                resData = JasonicDataParser.getInstance().parseSteps(resData, summaryData, objData);
                return resData;
            }
            JasonicReqStepsPerMinute objReq = new JasonicReqStepsPerMinute();
            // The address goes out as Long.toHexString gives it: lower-case, no leading zeros, for
            // example 3a400 for 238592.
            objReq.readAddress = Long.toHexString(i);

            Logger.debug(TAG,"JasonicReqStepsPerMinute "+objReq.readAddress);
            trialCount = 3;
            // Three attempts per block. A block that fails all three aborts the whole read with
            // 200002, and the bytes gathered so far are dropped.
            for (int m = 0; m < trialCount; m++) {
                try {
                    objRes = receiveMultiMessage(objReq);
                    break;
                } catch (ExecWithErrorCode e) {
                    e.printStackTrace();
                    if (m + 1 == trialCount) {
                        throw new ExecWithErrorCode("200002","requestGetStepsDataDetails time out");
                    } else continue;
                }
            }
            if(deviceSession ==null){
                throw  new ExecWithErrorCode("200001"," device connect fail, deviceSession == null");
            }
            if (null != objRes && objRes.size() > 0) {
                // Only the first packet's address is checked against the requested block; a
                // mismatch aborts the read with 200003.
                String firstAddr = InputValidator.toHexString(objRes.get(0)).substring(0, 8);
                Logger.debug(TAG,"firstAddr: "+firstAddr);
                if (Long.parseLong(firstAddr,16) != i) {
                    throw new ExecWithErrorCode("200003","requestGetResDataDetails verification failed");
                }

                // Bytes are copied out here because objRes is the session's own list, which the
                // next request clears.
                for (byte[] rec : objRes) {
                    int n = 0;
                    for (byte val : rec) {
                        /* filter prefix 4 bytes */
                        if (n < 4) {
                            n++;
                            continue;
                        }
                        objData.add(val);
                    }

                    if (Logger.isVerboseEnabled())
                        Logger.verbose(TAG,InputValidator.toHexString(rec));
                }
            }
            //update progress rate
            beginRate = beginRate + rateStep;
            if (beginRate > endRate) {
                beginRate = endRate;
            }
            // A progress report goes out once per block, including blocks whose reply was empty
            // and added no data.
            MessageCenter.sendMessage(2, 7, beginRate);
        }
        // Reached only when mLastPointer is at or past 247808, in which case all 144 blocks are
        // parsed together.
        return JasonicDataParser.getInstance().parseSteps(resData, summaryData, objData);
    }

    public final boolean requestCheckCurrentMode() throws ExecWithErrorCode {
        // Same three-attempt single exchange. A failed attempt before the last falls through to
        // the next iteration without an explicit continue, which behaves the same way.
        JasonicReqCheckCurrentMode objReq = new JasonicReqCheckCurrentMode();
        JasonicReqCheckCurrentMode objRes = null;
        boolean b = false;
        int trialCount = 3;
        for (int i = 0; i < trialCount; i++) {
            try {
                objRes = (JasonicReqCheckCurrentMode) receiveSingleMessage(objReq);
                break;
            } catch (ExecWithErrorCode e) {
                Logger.logException(TAG, e);
                if (i + 1 == trialCount) {
                    throw new ExecWithErrorCode("200002","requestCheckCurrentMode time out");
                }
            }
        }
        if(deviceSession ==null){
            throw  new ExecWithErrorCode("200001"," device connect fail, deviceSession == null");
        }
        b = null == objRes ? false : objRes.requestResult;
        return b;
    }

    public final boolean requestClearSleepsRecord() throws ExecWithErrorCode {
        // Same three-attempt single exchange, with the clear-sleep command.
        JasonicReqClrSleepsRecord objReq = new JasonicReqClrSleepsRecord();
        JasonicReqClrSleepsRecord objRes = null;
        boolean b = false;
        int trialCount = 3;
        for (int i = 0; i < trialCount; i++) {
            try {
                objRes = (JasonicReqClrSleepsRecord) receiveSingleMessage(objReq);
                break;
            } catch (ExecWithErrorCode e) {
                Logger.logException(TAG, e);
                if (i + 1 == trialCount) {
                    throw new ExecWithErrorCode("200002","requestClrSleepsRecord time out");
                }
            }
        }
        if(deviceSession ==null){
            throw  new ExecWithErrorCode("200001"," device connect fail, deviceSession == null");
        }
        b = null == objRes ? false : objRes.requestResult;
        return b;
    }

    /**
     * Reads the sleep area from 0x37C00 (228352) to 0x39000 (233472) in 64-byte blocks. Progress
     * runs from 65 to 90. It stops at the first block whose second 4-byte word is FFFFFFFF, which
     * is treated as the sleep end flag. A full area without the flag is parsed as it was read.
     */
    public final DeviceMsgResDataDetail readSleepsDetails(DeviceMsgResDataDetail resData) throws ExecWithErrorCode {
        int trialCount;
        // Written as sums giving 65 and 90. Progress moves by 1 per non-empty block and caps at 90
        // after 25 of the up to 80 blocks.
        float beginRate = 50f + 15f;
        float endRate = 50f + 15f + 25f;
        float rateStep = 1f;
        ArrayList<Byte> objData = new ArrayList<Byte>();
        // At most (233472 - 228352) / 64 = 80 blocks. Unlike the steps read, no pointer bounds
        // this loop.
        for (long i = 228352L; i < 233472L; i += 64L) {
            JasonicReqSleepsPerMinute objReq = new JasonicReqSleepsPerMinute();
            objReq.readAddress = Long.toHexString(i);
            Logger.debug(TAG,"JasonicReqSleepsPerMinute "+objReq.readAddress);
            ArrayList<byte[]> objRes = null;
            trialCount = 3;
            for (int m = 0; m < trialCount; m++) {
                try {
                    objRes = receiveMultiMessage(objReq);
                    break;
                } catch (ExecWithErrorCode e) {
                    e.printStackTrace();

                    if (m + 1 == trialCount) {
                        throw new ExecWithErrorCode("200002","requestGetSleepsDataDetails time out");
                    } else continue;
                }
            }
            if(deviceSession ==null){
                throw  new ExecWithErrorCode("200001"," device connect fail, deviceSession == null");
            }
            // An empty reply skips the block entirely, progress update included.
            if (null == objRes || objRes.size() <= 0) continue;

            String res = InputValidator.toHexString(objRes.get(0));
            String firstAddr = res.substring(0, 8);
            Logger.debug(TAG,"firstAddr: "+firstAddr);
            if (Long.parseLong(firstAddr,16) != i) {
                throw new ExecWithErrorCode("200003","requestGetResDataDetails verification failed");
            }
            // Only the first packet's second word is tested for the flag. The flagged block adds
            // none of its bytes, so parseSleep sees only earlier blocks.
            String last = res.substring(8, 16);
            if (last == null
                    || Long.parseLong(last,16) != Long.parseLong("FFFFFFFF",16)) {
                for (byte[] rec : objRes) {
                    int n = 0;
                    for (byte val : rec) {
                        /* filter prefix 4 bytes */
                        if (n < 4) {
                            n++;
                        } else objData.add(val);
                    }
                    Logger.verbose(TAG, InputValidator.toHexString(rec));
                }
            } else {
                // sleep end flag reached
                resData = JasonicDataParser.getInstance().parseSleep(resData, objData);
                return resData;
            }
            beginRate = beginRate + rateStep;
            if (beginRate > endRate) {
                beginRate = endRate;
            }
            MessageCenter.sendMessage(2, 7, beginRate);
        }
        // the area is full: no end flag
        return JasonicDataParser.getInstance().parseSleep(resData, objData);
    }
}
