/*
 * Drives a Bluetooth LE sports device through the Samsung GATT SDK, covering connect, scan, user
 * and date setup, capacity queries, per-day data download and deletion. onCreate requests the
 * client and server profile proxies, and the listener and callback objects built with this service
 * are expected to fill bluetoothGatt, gattServer and deviceSession. A request writes a command to
 * the sport write characteristic, then blocks on the shared lock until handleKnockPacket or
 * handleMultiPacket stores the reply in deviceSession, sets its received flag and calls notifyAll.
 * Public request methods try up to three times before throwing ExecWithErrorCode "200002".
 * Requests need a deviceSession with a device and connectionState 3, which connect establishes.
 */
package com.lorsarex.sports.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.IBinder;

import com.lorsarex.sports.common.ExecWithErrorCode;
import com.lorsarex.sports.model.device.DeviceMessage;
import com.lorsarex.sports.model.device.DeviceMsgResDataDetail;
import com.lorsarex.sports.model.device.dto.DeviceMsgReqDataDistributed;
import com.lorsarex.sports.model.device.dto.DeviceMsgReqDeleteData;
import com.lorsarex.sports.model.device.dto.DeviceMsgReqGetCapacity;
import com.lorsarex.sports.model.device.dto.DeviceMsgReqSetDate;
import com.lorsarex.sports.model.device.dto.DeviceMsgReqSetUser;
import com.lorsarex.sports.model.device.dto.DeviceMsgReqSportsDataDetail;
import com.lorsarex.sports.transaction.device.DeviceBusiness;
import com.lorsarex.sports.transaction.device.type.AbstractDeviceType;
import com.samsung.android.sdk.bt.gatt.BluetoothGatt;
import com.samsung.android.sdk.bt.gatt.BluetoothGattAdapter;
import com.samsung.android.sdk.bt.gatt.BluetoothGattCallback;
import com.samsung.android.sdk.bt.gatt.BluetoothGattCharacteristic;
import com.samsung.android.sdk.bt.gatt.BluetoothGattDescriptor;
import com.samsung.android.sdk.bt.gatt.BluetoothGattServer;
import com.samsung.android.sdk.bt.gatt.BluetoothGattServerCallback;
import com.samsung.android.sdk.bt.gatt.BluetoothGattService;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLogger;
import unnamed.DeviceConstants;
import unnamed.Logger;
import unnamed.MessageCenter;
import unnamed.S4ClientGattCallback;
import unnamed.S4ClientProfileListener;
import unnamed.S4Binder;
import unnamed.S4DeviceSession;
import unnamed.S4ServerGattCallback;
import unnamed.S4ServerProfileListener;

/**
 * Service for managing connection and data communication with a GATT server
 * hosted on a given Bluetooth LE device.
 */
public class S4BLEService extends Service {
	public final static String TAG = S4BLEService.class.getSimpleName();

	private BluetoothAdapter bluetoothAdapter = null;
	
	public BluetoothGatt bluetoothGatt = null;
	
	public BluetoothGattServer gattServer = null;
	
	public boolean connecting = false;

	/**
	 * totalProgress is set by requestGetDataDistributed to 96 packets per listed day, and
	 * receivedProgress counts packets as they arrive so a percentage can be broadcast.
	 */
	private float totalProgress = 0;
	private float receivedProgress = 0;

	private final IBinder binder = new S4Binder(this);

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	/**
	 * Both listeners get this service and are handed to getProfileProxy in onCreate.
	 */
	private BluetoothProfile.ServiceListener profileListener = new S4ClientProfileListener(this);
	
	private BluetoothProfile.ServiceListener serverProfileListener = new S4ServerProfileListener(this);

	/**
	 * Stored by scanForDevice before scanning starts, so the scan results can be compared with it.
	 */
	public String targetAddress = null;
	
	private BluetoothGattCallback gattCallback = new S4ClientGattCallback(this);

	List<Integer> pendingDays = new ArrayList<Integer>();
	
	/**
	 * Static accessors give code outside this class the private callback instances tied to a given
	 * service.
	 */
	public static BluetoothGattCallback getGattCallback(S4BLEService instance) {
		return instance.gattCallback;
	}
	
	private BluetoothGattServerCallback gattServerCallback = new S4ServerGattCallback(this);
	
	public static BluetoothGattServerCallback getGattServerCallback(S4BLEService instance) {
		return instance.gattServerCallback;
	}

	@Override
	public void onCreate() {
		Logger.debug(TAG, "onCreate()");
		// getDefaultAdapter returns null when the hardware has no Bluetooth, and then no proxy is
		// requested, so bluetoothGatt and gattServer stay null.
		if (bluetoothAdapter == null) {
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (bluetoothAdapter == null) {
				return;
			}
		}
        // Establish connection to the GATT SDK.
        BluetoothGattAdapter.getProfileProxy(this, profileListener, BluetoothGattAdapter.GATT);
        // Establish the connection to the GATT server profile.
        BluetoothGattAdapter.getProfileProxy(this, serverProfileListener, BluetoothGattAdapter.GATT_SERVER);

	}

	@Override
	public void onDestroy() {
		Logger.debug(TAG, "onDestroy()");
		// Closes only the proxies that were actually obtained.
		if (bluetoothAdapter != null && bluetoothGatt != null) {
	        BluetoothGattAdapter.closeProfileProxy(BluetoothGattAdapter.GATT,bluetoothGatt);    
		}
		
		if (bluetoothAdapter != null && gattServer != null) {
	        BluetoothGattAdapter.closeProfileProxy(BluetoothGattAdapter.GATT_SERVER, gattServer);    
		}

		super.onDestroy();
	}
	
	/**
	 * Shared monitor: request threads wait on it with a timeout, and the packet handlers call
	 * notifyAll on it to wake them early.
	 */
	public final Object lock = new Object();

	public S4DeviceSession deviceSession = null;
	
	/**
	 * Returns true when the packet was consumed. A first byte of 32 is accepted without further
	 * action. A first byte of 33 is stored as the single reply, and waiters are woken once the
	 * session marks it received. The array must hold at least one byte, and byte 33 needs a
	 * non-null deviceSession.
	 */
	public final boolean handleKnockPacket(byte[] mData) {
		if (mData[0] == 32) {

			return true;

		} else if (mData[0] == 33) {
			
			deviceSession.setSingleMessage(mData);

			if(deviceSession.singleMsgReceived) {

				synchronized (lock) {
					lock.notifyAll();
					Logger.info(TAG,"knock success notifyAll ");
				}
			}

			return true;
		}
		return false;
	}
	
	public final boolean handleMultiPacket(byte[] mData) {
		boolean handled =  false;

		// Only packets whose first byte is 67 count as multi-packet data. A second byte of -16
		// carries day data, and -1 signals a day with nothing stored.
		if (mData[0] == 67) {

			handled = true;
			if(mData[1] == -16)  {
				
				S4DeviceSession session =  deviceSession;
				session.multiMessages.add(mData);
				// A day is complete at 96 packets: the add that makes the size 96 sets
				// multiMsgReceived.
				if(session.multiMessages.size() == 96) {
					AppLogger.getInstance().log("--multi msg ReceivedCompleted, set msgReceivedCompleted = true--");
					session.multiMsgReceived = true;
				}

				receivedProgress += 1;
				// With two listed days, totalProgress is 192, so the 48th packet gives 48 / 192 *
				// 100 = 25%, which is sent to MessageCenter with codes 2 and 7.
				float per = receivedProgress / totalProgress * 100;
				per = Math.abs(per);
				AppLogger.getInstance().log(receivedProgress + "/" + totalProgress + "/" + per + "%");
				MessageCenter.sendMessage(2, 7, per);

				if(deviceSession.multiMsgReceived) {
					synchronized (lock) {
						lock.notifyAll();
						AppLogger.getInstance().log("receive all multi message notifyAll ");
					}
				}
				
			} else if(mData[1] == -1)  {
				// An empty day still advances progress by a full day's 96 packets, so the
				// percentage keeps pace, and the waiting request is released at once.
				receivedProgress += 96;
				deviceSession.multiMsgReceived = true;

				synchronized (lock) {
					lock.notifyAll();
					AppLogger.getInstance().log("receive all multi message ,the day is nothing, notifyAll");
				}
			}
		}
		
		return handled;
	}

	/**
	 * Clears the flags and buffers so the next exchange waits for fresh data; deviceSession must
	 * be non-null.
	 */
	private void resetSession() {
		deviceSession.singleMsgReceived = false;
		deviceSession.multiMsgReceived = false;
		deviceSession.singleMessage = null;
		if(deviceSession.multiMessages != null) {
			deviceSession.multiMessages.clear();
		}
	}
	
	/**
	 * Connects to the GATT server hosted on the Bluetooth LE device and waits
	 * for the connection.
	 *
	 * @param address
	 *            The device address of the destination device.
	 *
	 * @return Return true if the device is connected.
	 */
	public final boolean connect(final String address) {
		boolean result = false;
		AppLogger.getInstance().log("--connect start--");
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		final BluetoothDevice mDevice = mBluetoothAdapter.getRemoteDevice(address);



		if (mDevice == null || address == null) {
			AppLogger.getInstance().log("mDevice not initialized or unspecified address.");
			return false;
		}

		// Reuses the session only when the address matches the one already connected or attempted.
		if (deviceSession != null && address.equals(deviceSession.deviceCode)) {
			
			AppLogger.getInstance().log("connect connect deviceSession.address:" + deviceSession.deviceCode
					+ " deviceSession.mConnectionState:" + deviceSession.connectionState);

			// Previously connected device. Try to reconnect.
			if (isGattConnected()) {
				AppLogger.getInstance().log("An existing mBluetoothGatt is connected.");
				// Already connected: the buffers are reset and true is returned at once, without
				// the wait below.
				deviceSession.connected = false;
				resetSession();
				return true;
			}

			AppLogger.getInstance().log("Trying to use an existing mBluetoothGatt for connection.");
			if (bluetoothGatt.connect(mDevice, false)) {
				AppLogger.getInstance().log("mBluetoothGatt connect success");
				// State 2 is only a marker; isGattConnected accepts only 3, so the final check
				// below passes only if the state reaches 3 during the wait.
				deviceSession.connectionState = 2;
				deviceSession.connected = true;
				result = true;
				AppLogger.getInstance().log("--connect end, return true--");

			} else {
				AppLogger.getInstance().error("mBluetoothGatt connect fail");
				AppLogger.getInstance().log("--connect end, return false--");
				return result;
			}
		
		} else {
			
			// A first or different address replaces the session outright, dropping any buffered
			// replies of the previous one.
			deviceSession = new S4DeviceSession();
			deviceSession.deviceCode = address;
			deviceSession.device = mDevice;

			Logger.info(TAG,"deviceSession.address " + deviceSession.deviceCode);
			Logger.info(TAG,"deviceSession.device " + deviceSession.device);

			result = true;
			// When the proxy is not ready, no connect call is made; result starts true, but the
			// check after the wait decides the outcome.
			if(bluetoothGatt != null) {
				bluetoothGatt.connect(mDevice, false);
			}
			deviceSession.connectionState = 2;
			deviceSession.connected = true;
		}

		synchronized (lock) {
			try {
				// Waits up to 10 seconds and wakes early on any notifyAll on lock.
				lock.wait(10000L);
			} catch (InterruptedException e) {
				AppLogger.getInstance().log("wait connect InterruptedException", e);
			}
		}
		AppLogger.getInstance().log( "connect wakeup devicesission:" + deviceSession);

		// The returned value follows the connection state after the wait, so an earlier true
		// becomes false if the device never reached state 3.
		if(deviceSession != null && isGattConnected()) {
			AppLogger.getInstance().log("connectGatt result is connected");
			AppLogger.getInstance().log("--connect end, return true--");
			
			// clean after connect
			deviceSession.connected = false;
			resetSession(); 
		} else {
			AppLogger.getInstance().log("--connect end, return false--");
			result = false;
		}
		
		return result;
	}

	/**
	 * Scans for the Bluetoothdevice, given a device address.
	 *
	 * @param deviceCode
	 *            The device address of the target Bluetooth device.
	 *
	 * @return bt device, if found, else null
	 */

	public final BluetoothDevice scanForDevice(final String deviceCode) {
		// Starts a scan, waits up to 20 seconds or until notified, then stops the scan. The result
		// is whatever device the session holds, so an existing session from an earlier connect
		// also yields a non-null result.
		BluetoothDevice result = null;
		targetAddress = deviceCode;
		setScanning(true);

		synchronized (lock) {
			try {
				lock.wait(20000L);
			} catch (InterruptedException e2) {
				AppLogger.getInstance().log("scanLeAllDevice InterruptedException", e2);
			}
		}
		setScanning(false);

		// If the targetDevice is found, deviceSession.device is the one.
		if(deviceSession != null && deviceSession.device != null) {
			result = deviceSession.device;
		} else {
			AppLogger.getInstance().log("scan my device timeout"	, null);
		}
		
		return result;
	}

	/**
	 * Enables or disables the device scan
	 *
	 * @param enabled
	 *            The input to enable scan.
	 *
	 */
	public final void setScanning(boolean enabled) {
		// Does nothing while the GATT proxy is not connected.
		if(bluetoothGatt != null) {
		if (enabled) {
			bluetoothGatt.startScan();
		} else {
			bluetoothGatt.stopScan();
		}	
		}
	}

	/**
	 * Enables notification for the given characteristic
	 * 
	 * @param characteristic
	 *            Characteristic to act on.
	 *
	 * @return Return true if the operation was successful.
	 */
	public final boolean enableNotification(
			BluetoothGattCharacteristic characteristic) {

		if (bluetoothGatt == null) {
			return false;
		}

		boolean result = false;

		// Notification is enabled in two steps: locally on the characteristic, then remotely by
		// writing the client configuration descriptor. The result is false when that descriptor is
		// absent.
		if (bluetoothGatt.setCharacteristicNotification(characteristic,
				true)) {
			BluetoothGattDescriptor descriptor = characteristic
					.getDescriptor(DeviceConstants.CLIENT_CHARACTERISTIC_CONFIG_UUID);

			if (descriptor != null) {
				Logger.info(TAG,"enable notification");
				descriptor
						.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

				result = bluetoothGatt.writeDescriptor(descriptor);
			}

		}

		return result;
	}

	/**
	 * send common message and receive a message response from remote device
	 * 
	 * @param req
	 *            DeviceMessage to send
	 * @return responseMessage or null
	 * @throws ExecWithErrorCode
	 */
	public final DeviceMessage sendMessage(DeviceMessage req)
			throws ExecWithErrorCode {

		// Waits up to 10 seconds for the reply. The single-message flag is then cleared so that
		// the next request does not see a stale reply. The stored bytes are decoded by the request
		// object.
		sendMessageSync(req, 10000L);
		
		final S4DeviceSession session =  deviceSession;
		AppLogger.getInstance().log("--getReceivedSingleMsg, set msgReceivedCompleted = false--");
		session.singleMsgReceived = false;
		return req.decode(session.singleMessage);
		
	}

	private void sendMessageSync(DeviceMessage req, long wait)
			throws ExecWithErrorCode {

		if (req != null) {
			AppLogger.getInstance().log("--sendMessageSync start-- req: " + 
					req.getClass().getSimpleName());

			// Code 200001 means there is no usable device connection.
			if (deviceSession == null || deviceSession.device == null) {
				throw new ExecWithErrorCode("200001",
						"device is not connected or connected failed deviceSession.device is null");
			}

			BluetoothDevice device = deviceSession.device;
			BluetoothGattService writeDateService = bluetoothGatt.getService(
					device, DeviceConstants.SPORT_SERVICE_UUID);

			BluetoothGattCharacteristic dateCharacteristic = null;
			if (writeDateService == null) {
				Logger.error(TAG,"648 writeDateServiceis null");
			} else {
				dateCharacteristic = writeDateService
						.getCharacteristic(DeviceConstants.SPORT_WRITE_UUID);
				if (dateCharacteristic == null) {
					Logger.error(TAG,"654 dateCharacteristic charateristic not found!");
				}
			}

			// Throws when the device is not connected or the write characteristic is missing.
			if (!isGattConnected() || dateCharacteristic == null) {
				throw new ExecWithErrorCode("200001",
						" device is not connected or connected failed");
			}

			// Start notify
			BluetoothDevice device2 = deviceSession.device;
			BluetoothGattService mGattService = bluetoothGatt.getService(
					device2, DeviceConstants.SPORT_SERVICE_UUID);
			if (mGattService == null) {
				AppLogger.getInstance().error("gatt service not found!");

			} else {
				BluetoothGattCharacteristic mCharacteristic = mGattService
						.getCharacteristic(DeviceConstants.SPORT_NOTIFY_UUID);
				if (mCharacteristic == null) {
					AppLogger.getInstance().error(
							"receive message charateristic not found!");
				} else {
					AppLogger.getInstance().log("enableNotification");
					enableNotification(mCharacteristic);
				}
			}

			// The command bytes are set on the characteristic, then a 500 ms pause runs before the
			// write is issued.
			dateCharacteristic.setValue(req.getCommand());

			try {
				Thread.sleep(500L);
			} catch (InterruptedException e) {
				AppLogger.getInstance().log("set value InterruptedException", e);
			}

			AppLogger.getInstance().log( "start writeCharacteristic");
			boolean isWriteSuccess = bluetoothGatt
					.writeCharacteristic(dateCharacteristic);
			AppLogger.getInstance().log( "end writeCharacteristic");

			// Only a failure to queue the write is caught here; a reply failure surfaces after the
			// wait below.
			if (!isWriteSuccess) {
				throw new ExecWithErrorCode("200001",
						" BluetoothGatt writeCharacteristic failed! ");
			}

			synchronized (lock) {
				try {
					// The flags are checked while holding the lock, which the handlers also hold
					// when they notify, so a reply that arrived during the write does not cause a
					// full-length wait.
					if (deviceSession != null && !(deviceSession.singleMsgReceived || deviceSession.multiMsgReceived)) {
						lock.wait(wait);
					}
				} catch (InterruptedException e) {
					AppLogger.getInstance().log("read value InterruptedException", e);
				}
			}
			
			AppLogger.getInstance().log("--clearDeviceReceivedReply--");
			if(deviceSession != null) {
				// The receive history is cleared after every exchange, whether or not a reply
				// came.
				deviceSession.receivedHistory.clear();
			}

			// A timeout gives code 200003, which the retry loops of the request methods catch.
			if (deviceSession == null || !(deviceSession.singleMsgReceived || deviceSession.multiMsgReceived)) {
				throw new ExecWithErrorCode("200003", " sendAndReceive failed!");
			} 

			AppLogger.getInstance().log( "--sendMessageSync end--");
		}
	}
	
	public final boolean isGattConnected() {
		// Only connectionState 3 counts as connected; the 2 set by connect does not.
		return deviceSession != null && deviceSession.connectionState == 3;
	}
	
	/**
	 * request set device user info message
	 * 
	 * @return true if device response set user info success
	 * @throws ExecWithErrorCode
	 */
	public final boolean requestSetUserInfo(AbstractDeviceType deviceType)
			throws ExecWithErrorCode {
		DeviceMsgReqSetUser req = DeviceBusiness.getInstance().createSetUserRequest(deviceType);

		DeviceMsgReqSetUser res = null;
		// Pattern shared by the request methods: up to 3 attempts; a success breaks out, and the
		// third failure throws 200002, replacing the last error.
		int retryCount = 0;
		int maxTry = 3;

		while (retryCount < maxTry) {
			try {
				res = (DeviceMsgReqSetUser) sendMessage(req);
				break;
			} catch (ExecWithErrorCode e) {
				AppLogger.getInstance()
						.log("requestSetUserInfo error", e);

				retryCount++;
				if (retryCount == maxTry) {
					throw new ExecWithErrorCode("200002",
							" device set userinfo time out");
				}
			}
		}

		// The outcome is the requestResult flag of the decoded reply.
		return res == null ? false : res.requestResult;
	}

	/**
	 * request set device date
	 * @return true if device response set date success
	 * @throws ExecWithErrorCode
	 */
	public final boolean requestSetDate() throws ExecWithErrorCode {
		DeviceMsgReqSetDate req = new DeviceMsgReqSetDate();

		DeviceMsgReqSetDate res = null;
		int retryCount = 0;
		int maxTry = 3;

		while (retryCount < maxTry) {
			try {
				res = (DeviceMsgReqSetDate)sendMessage(req);
				break;
			} catch (ExecWithErrorCode e) {
				AppLogger.getInstance().log("requestSetDate error", e);
				retryCount++;
				if (retryCount == maxTry) {
					throw new ExecWithErrorCode("200002",
							" device set date time out");
				}
			}
		}
		
		return res == null ? false : res.requestResult;
	}

	/**
	 * get Data distribute message, which lists the days that have sports data
	 * 
	 * @return response message with the days that have sports data
	 * @throws ExecWithErrorCode
	 */
	public final DeviceMsgReqDataDistributed requestGetDataDistributed(AbstractDeviceType deviceType)
			throws ExecWithErrorCode {

		DeviceMsgReqDataDistributed req = new DeviceMsgReqDataDistributed(deviceType);

		AppLogger.getInstance().log("request get data distributed");

		DeviceMsgReqDataDistributed res = null;
		int retryCount = 0;
		int maxTry = 3;

		while (retryCount < maxTry) {
			try {
				res = (DeviceMsgReqDataDistributed)sendMessage(req);
				break;
			} catch (ExecWithErrorCode e) {
				AppLogger.getInstance().log("requestGetDataDistributed error", e);
				retryCount++;
				if (retryCount == maxTry) {
					throw new ExecWithErrorCode("200002",
							" device get data distribute time out");
				}
			}

		}
		
		// each day is received as 96 packets
		if(res != null && res.hasSportsDataDays != null) {
			// Each day arrives as 96 packets, so three listed days give a totalProgress of 288.
			totalProgress = res.hasSportsDataDays.size() * 96;
		}else {
			totalProgress = 0;
		}
		
		// Reset here so the percentage for the following detail downloads starts from zero.
		receivedProgress = 0;
		return res;
	}

	/**
	 * Get storage capacity message.
	 * 
	 * @return response message
	 * @throws ExecWithErrorCode
	 */
	public final DeviceMsgReqGetCapacity requestGetCapacity() throws ExecWithErrorCode {
		DeviceMsgReqGetCapacity req = new DeviceMsgReqGetCapacity();

		AppLogger.getInstance().log("request get capacity");

		DeviceMsgReqGetCapacity res = null;
		int retryCount = 0;
		int maxTry = 3;

		while (retryCount < maxTry) {
			try {
				res = (DeviceMsgReqGetCapacity)sendMessage(req);
				break;
			} catch (ExecWithErrorCode e) {
				AppLogger.getInstance().log("requestGetDataDistributed error", e);
				retryCount++;
				if (retryCount == maxTry) {
					throw new ExecWithErrorCode("200002",
							"device get capacity time out");
				}
			}

		}
		return res;
	}

	/**
	 * get pedometer History data for every Day
	 * 
	 * @param day
	 *            the day to query
	 * @return parsed data of the day, or null if nothing was received
	 */
	private DeviceMsgResDataDetail requestGetDataDetail(int day, AbstractDeviceType deviceType)
			throws ExecWithErrorCode {

		AppLogger.getInstance().log("requestGetDataDetail, query day:" + day);
		DeviceMsgReqSportsDataDetail req = new DeviceMsgReqSportsDataDetail(
				day);

		DeviceMsgResDataDetail res = null;
		int retryCount = 0;
		int maxTry = 3;

		List<byte[]> datas = null;
		while (retryCount < maxTry) {
			try {

				// Allows up to 120 seconds, since a full day takes 96 packets.
				sendMessageSync(req, 120000L);

				final S4DeviceSession session =  deviceSession;
				AppLogger.getInstance().log("--getReceivedMultiMsg, set msgReceivedCompleted = false--");
				// Cleared so the next day's wait is not satisfied at once by this day's flag.
				session.multiMsgReceived = false;
				
				// get data
				datas = session.multiMessages;
				break;

			} catch (ExecWithErrorCode e) {
				AppLogger.getInstance().log("requestDeleteData failed:", e);
				retryCount++;
				if (retryCount == maxTry) {
					throw new ExecWithErrorCode("200002",
							" device get data detail time out");
				}
			}
		}

		// Checked after the loop because the session may have been replaced or cleared while
		// waiting.
		if (deviceSession == null) {
			throw new ExecWithErrorCode("200001",
					" device connect fail");
		}

		AppLogger.getInstance().log( "requestGetDataDetail, query day:" + day + " return datalist size:" + (datas == null ? 0 : datas.size()));
		
		// An empty or missing packet list returns null and leaves the session untouched.
		if (datas != null && datas.size() > 0) {
			res = DeviceBusiness.getInstance().parseDataDetail(datas, false, deviceType);
			resetSession();
		}
		
		return res;
	}

	/**
	 * delete data of specified day.
	 * 
	 * @param day
	 * @return true if the device confirmed the deletion
	 */
	private boolean requestDeleteData(int day) throws ExecWithErrorCode {
		AppLogger.getInstance().log("requestDeleteData day:" + day);

		DeviceMsgReqDeleteData req = new DeviceMsgReqDeleteData();
		req.day = day;

		DeviceMsgReqDeleteData res = null;
		int retryCount = 0;
		int maxTry = 3;

		while (retryCount < maxTry) {
			try {
				res = (DeviceMsgReqDeleteData)sendMessage(req);
				break;

			} catch (ExecWithErrorCode e) {
				e.printStackTrace();
				retryCount++;
				if (retryCount == maxTry) {
					throw new ExecWithErrorCode("200002",
							" device get data distribute time out");
				}
			}
		}

		return res == null ? false : res.requestResult;
	}
	/**
	 * Requests the detail data of the listed days in order, skipping days that
	 * fail, and merges every day that is read without error.
	 *
	 * @return merged data, or null if no day is listed
	 */
	public final DeviceMsgResDataDetail syncDataAndUpload(DeviceMsgReqDataDistributed res, AbstractDeviceType deviceType) throws ExecWithErrorCode {
		
		// putAll lets a later day overwrite the entries of an earlier day under the same key. A
		// null response or an empty list of days returns null.
		DeviceMsgResDataDetail data = new DeviceMsgResDataDetail();
		if (res == null || res.hasSportsDataDays.size() <= 0) {
			return null;
		} else {
			
			AppLogger.getInstance().log("sychDataAndUpload data size " + res.hasSportsDataDays.size());
			for (int i = 0; i < res.hasSportsDataDays.size(); i++) {
				int day = res.hasSportsDataDays.get(i);
				try {
					AppLogger.getInstance().log("start requestGetDataDetail day: " + day);
					DeviceMsgResDataDetail response = requestGetDataDetail(day, deviceType);
					AppLogger.getInstance().log("end requestGetDataDetail day: " + day);
					if (response != null) {
						if (response.pedometerSleepMaps != null) {
							data.pedometerSleepMaps.putAll(response.pedometerSleepMaps);
						}
						if (response.pedometerMinDataMaps != null) {
							data.pedometerMinDataMaps.putAll(response.pedometerMinDataMaps);
						}
					}

				} catch (ExecWithErrorCode see) {
					AppLogger.getInstance().log("sychDataAndUpload",see);
					continue;
				}
			}
		}
		return data;
	}
	
	/**
	 * Deletes the pedometer data of every day the device reports.
	 * @param deviceType
	 * @param isDeletetoday whether today's data is deleted too
	 * @throws ExecWithErrorCode
	 */
	public final void deletePedometerData(AbstractDeviceType deviceType, boolean isDeletetoday) throws ExecWithErrorCode {
		AppLogger.getInstance().log( " delete pedometer data, isDeleteToday: " + isDeletetoday);
		DeviceMsgReqDataDistributed rsp = requestGetDataDistributed(deviceType);
		if ((rsp != null) && (rsp.hasSportsDataDays.size() > 0)) {
			for (int i = 0; i < rsp.hasSportsDataDays.size(); i++) {
				int day = rsp.hasSportsDataDays.get(i);
				// Day 0 stands for today, as the inline comment says, and is skipped unless
				// isDeletetoday is set.
				if (!isDeletetoday && day == 0) { //don't delete today's data
					continue;
				}
				// The deletion result is ignored. A day that fails all three attempts throws out
				// of this method and stops the remaining deletions.
				requestDeleteData(day);
			}
		}
	}
}
