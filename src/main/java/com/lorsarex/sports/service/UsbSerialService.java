/*
 * Drives a USB serial device: it finds a supported attached device and its serial driver, opens it
 * at a given baud rate, and runs a SerialInputOutputManager on one background thread. It then
 * exchanges request messages for capacity, user info, date, per-day data listings, per-day detail
 * and deletion, retrying each a fixed number of times. sendMessageSync writes a command and blocks
 * on the inherited lock until woken or timed out. onDataReceived, given each incoming packet,
 * collects multi-packet day replies into the session, advances a progress count and wakes that
 * waiter. The session, the lock and the totalCount/receivedCount counters are shared between the
 * calling thread and the receive path. initUsbManager must succeed before findDevice, connect must
 * succeed before any request, the data listing should be fetched before detail sync so progress
 * totals are set, and disconnect2 belongs before closeConnection.
 */
package com.lorsarex.sports.service;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.lorsarex.sports.common.ExecWithErrorCode;
import com.lorsarex.sports.model.device.DeviceMessage;
import com.lorsarex.sports.model.device.DeviceMsgResDataDetail;
import com.lorsarex.sports.model.device.usb.UsbMsgReqDataDetail;
import com.lorsarex.sports.model.device.usb.UsbMsgReqDataDistributed;
import com.lorsarex.sports.model.device.usb.UsbMsgReqDeleteData;
import com.lorsarex.sports.model.device.usb.UsbMsgReqGetCapacity;
import com.lorsarex.sports.model.device.usb.UsbMsgReqGetUser;
import com.lorsarex.sports.model.device.usb.UsbMsgReqSetDate;
import com.lorsarex.sports.model.device.usb.UsbMsgReqSetUser;
import com.lorsarex.sports.transaction.device.DeviceBusiness;
import com.lorsarex.sports.transaction.device.type.AbstractDeviceType;
import com.hoho.android.usbserial.driver.UsbSerialProber;
import com.hoho.android.usbserial.util.SerialInputOutputManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.BaseSerialService;
import unnamed.BleDeviceFilter;
import unnamed.InputValidator;
import unnamed.Logger;
import unnamed.MessageCenter;
import com.hoho.android.usbserial.util.SerialInputOutputManager.Listener;
import unnamed.UsbDeviceInfo;
import com.hoho.android.usbserial.driver.UsbSerialDriver;
import unnamed.UsbSerialRunnerListener;
import unnamed.UsbSerialSession;

public class UsbSerialService extends BaseSerialService {
    /**
     * Set lazily by initUsbManager; findDevice dereferences it without a check, so initUsbManager
     * must have returned true first.
     */
    private UsbManager usbManager;
    /**
     * Single worker thread: each SerialInputOutputManager submitted by connect runs here, and a
     * later one only starts once the earlier one's run has returned, which is why connect stops
     * the old manager first.
     */
    private final ExecutorService ioExecutor = Executors.newSingleThreadExecutor();
    /**
     * One listener instance, built around this service, shared by every io manager that connect
     * creates.
     */
    private final Listener ioListener = new UsbSerialRunnerListener(this);

    @Override
    public final Object fetchDataDistributed() throws ExecWithErrorCode {
        // Same retrying request as requestGetDataDistributed, so it also resets the progress
        // counters; callers pass the Object result back to syncDataAndUpload, which casts it to
        // UsbMsgReqDataDistributed.
        return requestGetDataDistributed();
    }

    @Override
    public final boolean initUsbManager() {
        // Looked up once; later calls reuse the manager and return true immediately.
        if (usbManager == null) {
            usbManager = (UsbManager) getSystemService(USB_SERVICE);
            if (usbManager == null) {
                Log.e(TAG, "Unable to initialize UsbManager.");
                return false;
            }
        }
        return true;
    }

    @Override
    public final UsbManager getUsbManager() {
        return usbManager;
    }
    
    @Override
    public final UsbDeviceInfo findDevice() {
        // Result rule: the first supported device whose probe yields a driver wins; if no
        // supported device has a driver, the last supported device seen is returned with a null
        // driver; with no supported device at all, null.
        UsbDeviceInfo usbDeviceInfo = null;
        final List<UsbSerialDriver> drivers = new ArrayList<UsbSerialDriver>();

        HashMap<String, UsbDevice> usbDeviceList = usbManager.getDeviceList();
        for (UsbDevice usbDevice : usbDeviceList.values()) {
            // Ids are narrowed to short before formatting, and the filter below compares these
            // strings, so its expected format must match what InputValidator produces.
            String vendorID = InputValidator.toHexString((short) usbDevice.getVendorId());
            String productID = InputValidator.toHexString((short) usbDevice.getProductId());
            if (Logger.isDebug()) {
                Logger.debug(TAG, String.format("Vendor %s Product %s", vendorID, productID));
            }
            if (!BleDeviceFilter.isSupportedDevice(vendorID, productID)) {
                continue;
            }

            // drivers is empty at the start of each pass, because a non-empty list is cleared
            // before the loop breaks, so the list holds only this device's drivers.
            drivers.addAll(UsbSerialProber.probeSingleDevice(usbManager, usbDevice));

            if (Logger.isDebug()) {
                Logger.debug(TAG, "Found usb device: " + usbDevice);
            }

            if (drivers.isEmpty()) {
                if (Logger.isDebug()) {
                    Logger.debug(TAG, "- No UsbSerialDriver available.");
                }
                // A placeholder with a null driver, overwritten if a later supported device probes
                // successfully; connect returns false when given a null driver.
                usbDeviceInfo = new UsbDeviceInfo(usbDevice, null);
                // keep looking for a device that has a driver
                continue;
            } else {
                // only the first driver of the device is used
                for (UsbSerialDriver usbSerialDriver : drivers) {
                    if (Logger.isDebug()) {
                        Logger.debug(TAG, "-driver " + usbSerialDriver);
                    }
                    usbDeviceInfo = new UsbDeviceInfo(usbDevice, usbSerialDriver);
                    break;
                }
                drivers.clear();
            }

            // Reached only after a driver was found, since the no-driver branch continues; this
            // ends the device scan.
            if (usbDeviceInfo != null) {
                break;
            }
        }
        return usbDeviceInfo;
    }
    
    @Override
    public final boolean connect(UsbSerialDriver usbSerialDriver, int deviceBaudRate) {
        // Stays true on the already-connected path, so a call while status is 3 returns true
        // without reopening or changing the baud rate, even if a different driver is passed.
        boolean isConnectSuccess = true;
        Logger.debug(TAG, "--connect start--");
        if (usbSerialDriver == null) {
            Logger.debug(TAG, "UsbSerialDriver not initialized.");
            session = null;
            isConnectSuccess = false;
            Logger.error(TAG, "--connect end, driver is null, return false--");
        } else if (session != null && session.status == 3) {
            // already connected
        } else {
            try {
                // Open and baud-rate failures share one handler: the driver is closed so a
                // half-opened port is not left held, the session is dropped and false is returned.
                usbSerialDriver.open();
                usbSerialDriver.setBaudRate(deviceBaudRate);
            } catch (IOException connectErr) {
                isConnectSuccess = false;
                Logger.logException(TAG, connectErr);
                try {
                    usbSerialDriver.close();
                } catch (IOException e2) {
                    isConnectSuccess = false;
                    Logger.logException(TAG, e2);
                }
                session = null;
                Logger.error(TAG, "--connect end, return false--");
                return isConnectSuccess;
            }
            // Runs while session still points at the previous session, so its manager is stopped
            // before being replaced; it must stay before the new session is assigned.
            stopIoManager();
            session = new UsbSerialSession();
            session.device = usbSerialDriver;
            // Status 3 is the value the check above treats as already connected.
            session.status = 3;
                        
            if (session != null && session.device != null) {
                Logger.debug(TAG, "Starting io manager ..");
                // From here, port reads and writes happen on the executor thread, and received
                // bytes are delivered to ioListener.
                session.ioManager = new SerialInputOutputManager(session.device, ioListener);
                ioExecutor.submit(session.ioManager);
            }
            Logger.error(TAG, "--connect end, return true--");
        }
        return isConnectSuccess;
    }

    /**
     * Stops the {@link SerialInputOutputManager} instance, if active.
     */
    private void stopIoManager() {
        // Does nothing with no session or no manager; clearing the field makes disconnect2 and
        // sendMessageSync treat the manager as gone.
        if (session != null && session.ioManager != null) {
            Logger.debug(TAG, "Stopping io manager ..");
            session.ioManager.stop();
            session.ioManager = null;
        }
    }

    @Override
    public final void disconnect2() {
        // Leaves the driver open and the session in place; closeConnection does the closing, and
        // because that nulls session, calling it first reduces this method to the warning below.
        if (session != null && session.ioManager != null) {
            Logger.debug(TAG, "start disconnect()");
            stopIoManager();
            // Waking the waiter makes sendMessageSync's post-wait check run early; it throws
            // unless the session's connected or closed flag is set.
            synchronized (lock) {
                // wake up a thread waiting for a device response
                lock.notifyAll();
                Logger.debug(TAG, "disconnect notifyAll ");
            }

        } else {
            Logger.warn(TAG, "SerialIoManager not initialized");

        }
    }
    
    @Override
    public final void closeConnection() {
        if (session != null && session.device != null) {
            if (session.device != null) {
                try {
                    // Close errors are swallowed so the session is still cleared.
                    session.device.close();
                } catch (IOException e2) {
                    // ignored
                }
                session.device = null;
            }
            // Afterwards sendMessageSync throws 300001, and connect builds a fresh session.
            session = null;
        }
    }

    @Override
    public final UsbMsgReqGetCapacity requestGetCapacity() throws ExecWithErrorCode {
        UsbMsgReqGetCapacity req = new UsbMsgReqGetCapacity();
        UsbMsgReqGetCapacity result = null;

        // Up to three attempts; the first success returns at once, and only the third failure
        // becomes error 300002, replacing the original cause.
        for (int iCount = 0; iCount < 3; iCount++) {
            try {
                result = (UsbMsgReqGetCapacity) requestResponse(req);
                return result;
            } catch (ExecWithErrorCode ewe) {
                Logger.error(TAG, "requestGetCapacity error " + ewe);
                if(iCount + 1 == 3) {
                    throw new ExecWithErrorCode("300002",
                            "device get capacity time out");
                }
            }
        }
        return null;
    }

    @Override
    public final UsbMsgReqGetUser requestGetUser() throws ExecWithErrorCode {
        UsbMsgReqGetUser uru = new UsbMsgReqGetUser();
        UsbMsgReqGetUser result = null;
        // Passed as the wait argument to the two-argument requestResponse; the other requests use
        // the one-argument form.
        int iWaitSecond = 2000;
        // Only two attempts here, against three for the other requests.
        for (int iCount = 0; iCount < 2; iCount++) {
            try {
                result = (UsbMsgReqGetUser) requestResponse(uru, iWaitSecond);
                return result;
            } catch (ExecWithErrorCode ewe) {
                Logger.error(TAG, "requestGetUserData error " + ewe);
                if(iCount + 1 == 2) {
                    throw new ExecWithErrorCode("300002",
                            " device get userinfo time out");
                }
            }
        }
        return null;
    }
    
    /**
     * request set user info to device
     * @return true if successfully, false otherwise
     * @throws ExecWithErrorCode
     */
    @Override
    public final boolean requestSetUser() throws ExecWithErrorCode {
        DeviceBusiness.getInstance();
        UsbMsgReqSetUser setUserReq = DeviceBusiness.createSetUserRequest();
        UsbMsgReqSetUser result = null;
        boolean bSetUserSuccess = false;
        // A success breaks out with result set; the third failure throws 300002 instead.
        for (int iCount = 0; iCount < 3; iCount++) {
            try {
                result = (UsbMsgReqSetUser) requestResponse(setUserReq);
                break;
            } catch (ExecWithErrorCode ewe) {
                Logger.error(TAG, "requestSetUserInfo error " + ewe);
                if(iCount + 1 == 3) {
                    throw new ExecWithErrorCode("300002",
                            " device set userinfo time out");
                }
            }
        }
        // result stays null only if requestResponse returned null; otherwise the device's
        // requestResult flag is the answer.
        if(result == null) {
            bSetUserSuccess = false;
        } else {
            bSetUserSuccess = result.requestResult;
        }
        return bSetUserSuccess;
    }

    @Override
    public final boolean requestSetDate() throws ExecWithErrorCode {
        UsbMsgReqSetDate result = null;
        boolean bSyncDateSuccess = false;
        for (int iCount = 0; iCount < 3; iCount++) {
            try {
                // A new request object is built for each attempt, unlike the other retry loops,
                // which reuse one.
                result = (UsbMsgReqSetDate) requestResponse(new UsbMsgReqSetDate());
                break;
            } catch (ExecWithErrorCode ewe) {
                Logger.error(TAG, "requestSetDate error " + ewe);
                if(iCount + 1 == 3) {
                    throw new ExecWithErrorCode("300002",
                            " device set date time out");
                }
            }
        }
        if(result == null) {
            bSyncDateSuccess = false;
        } else {
            bSyncDateSuccess = result.requestResult;
        }
        return bSyncDateSuccess;
    }

    private UsbMsgReqDataDistributed requestGetDataDistributed() throws ExecWithErrorCode {
        UsbMsgReqDataDistributed dataDistributedReq = new UsbMsgReqDataDistributed();
        UsbMsgReqDataDistributed result = null;
        Logger.debug(TAG,"request get data distributed");
        for (int iCount = 0; iCount < 3; iCount++) {
            try {
                result = (UsbMsgReqDataDistributed) requestResponse(dataDistributedReq);
                break;
            } catch (ExecWithErrorCode ewe) {
                Logger.error(TAG, "requestGetDataDistributed error " + ewe);
                if(iCount + 1 == 3) {
                    throw new ExecWithErrorCode("300002",
                            "device get data distribute time out");
                }
            }
        }
        // Each listed day counts as 96 expected packets, the same count onDataReceived treats as a
        // full day; for example, three listed days give totalCount 288.
        if(result != null && result.hasDataDays != null) {
            totalCount = result.hasDataDays.size() * 96;
        }else {
            totalCount = 0;
        }
        // Reset on every call, including the one made by deletePedometerData, so progress restarts
        // from zero.
        receivedCount = 0;
        return result;
    }
    
    private DeviceMsgResDataDetail requestGetDataDetail(int day, AbstractDeviceType watch) throws ExecWithErrorCode {
        List<byte[]> response = null;
        DeviceMsgResDataDetail deviceMsgResDataDetail = null;
        UsbMsgReqDataDetail dataDetailReq = new UsbMsgReqDataDetail();
        dataDetailReq.queryDay = day;
        for (int iCount = 0; iCount < 3; iCount++) {
            try {
                // Multi-packet reply returned as a list of raw packets; a failed attempt's stack
                // trace is printed rather than logged.
                response = requestMultiResponse(dataDetailReq);
                break;
            } catch (ExecWithErrorCode ewe) {
                ewe.printStackTrace();
                if(iCount + 1 == 3) {
                    throw new ExecWithErrorCode("300002",
                            " device get data detail time out, day: " + day);
                }
            }
        }
        // Checked after the retries so that a session dropped mid-transfer is reported as 300001
        // instead of being parsed.
        if(session == null) {
            throw new ExecWithErrorCode("300001",
                    " device connect fail, deviceSession == null");
        }
        Logger.debug(TAG, "requestGetDataDetail, query day:" + day + " return datalist size:" + (response == null? 0 : response.size()));
        if (response != null && response.size() > 0) {
            // Parsing and pause happen only when packets arrived; a null or empty list returns
            // null, which syncDataAndUpload accepts without retrying.
            deviceMsgResDataDetail = DeviceBusiness.getInstance().parseDataDetail(response,true,watch);
            pause();
        }
        return deviceMsgResDataDetail;
    }
    
    private boolean requestDeleteData(int day) throws ExecWithErrorCode {
        Logger.debug(TAG, "requestDeleteData day:" + day);
        UsbMsgReqDeleteData deleteDataReq = new UsbMsgReqDeleteData();
        UsbMsgReqDeleteData result = null;
        deleteDataReq.day = day;
        boolean bDeleteSuccess = false;
        for (int iCount = 0; iCount < 3; iCount++) {
            try {
                result = (UsbMsgReqDeleteData) requestResponse(deleteDataReq);
                break;
            } catch (ExecWithErrorCode ewe) {
                Logger.error(TAG, "requestDeleteData failed: " + ewe);
                if(iCount + 1 == 3) {
                    throw new ExecWithErrorCode("300002",
                            " device get data distribute time out");
                }
            }
        }
        // Reached only when an attempt returned, since the third failure throws first.
        resume();
        if(result == null) {
            bDeleteSuccess = false;
        } else {
            bDeleteSuccess = result.requestResult;
        }
        return bDeleteSuccess;
    }

    @Override
    public final void sendMessageSync(DeviceMessage message, long timeoutMillis) throws ExecWithErrorCode {
        // A null message returns silently without writing or waiting.
        if (message == null) {
            return;
        }
        
        Logger.debug(TAG,"--sendMessageSync start-- req: " + (message == null? null : message.getClass().getSimpleName()));
        
        try {
            // A fixed 300 ms delay precedes every write, so each request costs at least 0.3 s; an
            // interrupt here is only logged.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            Logger.error(TAG, "set value InterruptedException " + e);
        }

        // Checked after the delay, so a disconnect during the sleep is still caught before
        // writing.
        if (session == null || session.device == null || session.ioManager == null) {
            throw new ExecWithErrorCode("300001",
                    "device is not connected or connected failed deviceSession.device is null");
        }

        Logger.debug(TAG,"start writeAsync");
        // writeAsync queues the bytes for the io manager thread and returns at once; the reply
        // arrives on that thread.
        session.ioManager.writeAsync(message.getCommand());
        Logger.debug(TAG,"end writeAsync");

        // Wait for update.
        synchronized (lock) {
            try {
                // Waits up to timeoutMillis, where 0 means until notified; notifyAll from
                // onDataReceived or disconnect2 ends it early, and an interrupt falls through to
                // the check below.
                lock.wait(timeoutMillis);
            } catch (InterruptedException e) {
                Logger.error(TAG, "read value InterruptedException " + e);
            }
        }
        // Success means the receive side set connected or closed on the session; a wake-up or
        // timeout with neither flag set throws 300003.
        if (session == null
                || (!session.connected && !session.closed)) {
            throw new ExecWithErrorCode("300003", " sendAndReceive timeout failed!");
        }
        
        Logger.debug(TAG,"--sendMessageSync end--");
    }
    
    @Override
    public final DeviceMsgResDataDetail syncDataAndUpload(Object dataDistributed, AbstractDeviceType commonDeviceType) throws ExecWithErrorCode {
        DeviceMsgResDataDetail allDayDataDistributedResDataDetail = new DeviceMsgResDataDetail();
        DeviceMsgResDataDetail tmpDataDistributedResDataDetail = null;

        UsbMsgReqDataDistributed dataDistributed1 = (UsbMsgReqDataDistributed) dataDistributed;
        // A missing or empty listing yields null rather than an empty result.
        if (dataDistributed1 == null || dataDistributed1.hasDataDays.size() <= 0) {
            return null;
        }

        Logger.debug(TAG,"sychDataAndUpload data size " + dataDistributed1.hasDataDays.size());
        // per day data
        for (int iDayIndex = 0; iDayIndex < dataDistributed1.hasDataDays.size(); iDayIndex++) {
            int dayInt = dataDistributed1.hasDataDays.get(iDayIndex);
            // Outer retry around requestGetDataDetail, which retries three times itself, so one
            // day can issue up to nine detail requests before 300002 is thrown.
            for (int iCount = 0; iCount < 3; iCount++) {
                try {
                    Logger.debug(TAG,"start requestGetDataDetail day: " + dayInt);
                    tmpDataDistributedResDataDetail = requestGetDataDetail(dayInt, commonDeviceType);
                    Logger.debug(TAG,"end requestGetDataDetail day: " + dayInt);
                    if (tmpDataDistributedResDataDetail != null) {
                        if (tmpDataDistributedResDataDetail.pedometerSleepMaps != null) {
                            // putAll merges the days into one map; a key present in two days keeps
                            // the later day's value.
                            allDayDataDistributedResDataDetail.pedometerSleepMaps.putAll(tmpDataDistributedResDataDetail.pedometerSleepMaps);
                        }

                        if (tmpDataDistributedResDataDetail.pedometerMinDataMaps != null) {
                            allDayDataDistributedResDataDetail.pedometerMinDataMaps.putAll(tmpDataDistributedResDataDetail.pedometerMinDataMaps);
                        }
                    }
                    // A null detail still counts as success and moves on to the next day.
                    break;
                } catch (ExecWithErrorCode ewe) {
                    Logger.error(TAG, "sychDataAndUpload " + ewe);
                    if (iCount + 1 == 3) {
                        throw new ExecWithErrorCode("300002", "requestGetDataDetail time out");
                    }
                }
            }
        }

        return allDayDataDistributedResDataDetail;
    }
    
    @Override
    public final void deletePedometerData(boolean isDeleteToday) throws ExecWithErrorCode {
        int dayInt = 0;
        Logger.debug(TAG, " delete pedometer data, isDeleteToday: " + isDeleteToday);
        // Fetched again here rather than taken from the caller, which also resets the progress
        // counters.
        UsbMsgReqDataDistributed dataDistributed = requestGetDataDistributed();
        if (dataDistributed == null || dataDistributed.hasDataDays.size() <= 0) {
            return;
        }

        // per day data
        for (int iDayIndex = 0; iDayIndex < dataDistributed.hasDataDays.size(); ++iDayIndex) {
            dayInt = dataDistributed.hasDataDays.get(iDayIndex);
            // day 0 (today) is only deleted on request
            if (!isDeleteToday && dayInt == 0) {
                continue;
            }
            // The boolean result is discarded; only exhausted retries, which throw, stop the loop,
            // leaving later days undeleted.
            requestDeleteData(dayInt);
        }
    }

    /**
     * write data into pendingWrites while receiving a byte[] from device through usb port
     *
     * @param data received data packet
     * @return true if the packet is a multi message data packet, false otherwise
     */
    public final boolean onDataReceived(byte[] data) {

        // Needs a packet at least three bytes long and a non-null session, or the indexing and
        // session access throw. Byte 1 equal to 67 marks a multi-message packet; anything else
        // returns false.
        if (data[1] == 67) {
            // The cast matters: data[2] is a signed byte, so comparing it with the int literal
            // 0xF0 would never match; the same holds for 0xFF below.
            if (data[2] == (byte) 0xF0) {
                session.pendingWrites.add(data);
                // Exactly 96 stored packets mark a full day and set closed, the flag
                // sendMessageSync accepts as success.
                if (session.pendingWrites.size() == 96) {
                    Logger.debug("ConnectSession","--multi msg ReceivedCompleted, set msgReceivedCompleted = true--");
                    session.closed = true;
                }

                receivedCount++;
                // Progress share over the whole transfer across all days listed by
                // requestGetDataDistributed, where totalCount was 0 if no days were listed.
                float receivePercent = Math.abs(( receivedCount/ totalCount) * 100);
                Logger.debug(TAG, receivedCount + "/" + totalCount + "/" + receivePercent + "%");
                // Only percentages that are exact multiples of 5 are posted to MessageCenter.
                if(receivePercent %5 == 0) {
                    MessageCenter.sendMessage(2, 7, receivePercent);
                }

                // The waiter is woken once the day is complete, not for each packet.
                if (session.closed) {
                    synchronized (lock) {
                        lock.notifyAll();
                        Logger.debug(TAG, "receive all multi message notifyAll ");
                    }
                }
            } else if (data[2] == (byte) 0xFF) {
                // the day has no data
                receivedCount += 96;
                // An empty day still counts its full 96 packets toward progress and completes the
                // wait at once.
                session.closed = true;
                synchronized (lock) {
                    lock.notifyAll();
                    Logger.debug(TAG, "receive all multi message ,the day is nothing, notifyAll");
                }
            }
            // Returns true for any packet with byte 1 equal to 67, even when byte 2 is neither
            // marker.
            return true;
        }

        return false;
    }

}
