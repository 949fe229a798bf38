/*
 * Keeps one Bluetooth LE device session at a time. It can scan for the device, connect to its GATT
 * server, write command frames to a write characteristic, and block the calling thread until reply
 * frames arrive or a timeout passes. Incoming frames come in through the static dispatch methods.
 * Those route each frame by its first byte to handlers that fill the DeviceSession buffers,
 * advance the sync progress and call notifyAll on the shared lock to wake the waiting writer. Most
 * public requests wrap sendSingleMessage in a retry loop and decode the reply through the request
 * object. syncDayDetailsData fetches sports and heart-rate detail day by day and merges heart
 * rates into the per-minute sports records.
 */
package com.lorsarex.sports.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.lorsarex.sports.common.ExecWithErrorCode;
import com.lorsarex.sports.model.device.DeviceMessage;
import com.lorsarex.sports.model.device.DeviceMessageAlarmClock;
import com.lorsarex.sports.model.device.DeviceMsgResDataDetail;
import com.lorsarex.sports.model.device.dto.DeviceMsgReqDataDistributed;
import com.lorsarex.sports.model.device.dto.DeviceMsgReqDeleteData;
import com.lorsarex.sports.model.device.dto.DeviceMsgReqGetAlarmClock;
import com.lorsarex.sports.model.device.dto.DeviceMsgReqGetCapacity;
import com.lorsarex.sports.model.device.dto.DeviceMsgReqGetExercisePeriod;
import com.lorsarex.sports.model.device.dto.DeviceMsgReqGetHRRange;
import com.lorsarex.sports.model.device.dto.DeviceMsgReqGetTimeMode;
import com.lorsarex.sports.model.device.dto.DeviceMsgReqGetUser;
import com.lorsarex.sports.model.device.dto.DeviceMsgReqGetVersion;
import com.lorsarex.sports.model.device.dto.DeviceMsgReqHeartRateDataDetail;
import com.lorsarex.sports.model.device.dto.DeviceMsgReqSetAlarmClock;
import com.lorsarex.sports.model.device.dto.DeviceMsgReqSetDate;
import com.lorsarex.sports.model.device.dto.DeviceMsgReqSetExercisePeriod;
import com.lorsarex.sports.model.device.dto.DeviceMsgReqSetHRRange;
import com.lorsarex.sports.model.device.dto.DeviceMsgReqSetTimeMode;
import com.lorsarex.sports.model.device.dto.DeviceMsgReqSetUser;
import com.lorsarex.sports.model.device.dto.DeviceMsgReqSportsDataDetail;
import com.lorsarex.sports.model.device.dto.DeviceMsgReqStartRealTimeHR;
import com.lorsarex.sports.model.device.dto.DeviceMsgReqStartRealTimeSports;
import com.lorsarex.sports.model.device.dto.DeviceMsgReqStopRealTimeHR;
import com.lorsarex.sports.model.device.dto.DeviceMsgReqStopRealTimeSports;
import com.lorsarex.sports.model.device.dto.DeviceMsgReqVibrate;
import com.lorsarex.sports.model.device.dto.DeviceMsgSleepCheck;
import com.lorsarex.sports.model.sport.ExerciseDeviceMinData;
import com.lorsarex.sports.model.sport.ExerciseDeviceRealTimeData;
import com.lorsarex.sports.transaction.device.DeviceBusiness;
import com.lorsarex.sports.transaction.device.type.AbstractDeviceType;
import com.lorsarex.sports.transaction.device.type.DeviceTypeMegor;
import com.lorsarex.sports.transaction.device.type.DeviceTypeRainbowIbody;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppLogger;
import unnamed.Logger;
import unnamed.InputValidator;
import unnamed.InputValidator;
import unnamed.MessageCenter;
import unnamed.GattCallback;
import unnamed.ScanCallback;
import unnamed.DeviceSession;
import unnamed.ServiceBinder;
import unnamed.DeviceConstants;

/*
 * Service for managing connection and data communication with a GATT server
 * hosted on a given Bluetooth LE device.
 * 
 * Compatible API levels start from 18 
 * 
 * Request methods throw ExecWithErrorCode when the device does not answer.
 */

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluetoothLeService extends Service {

	public static final String logTag = BluetoothLeService.class.getSimpleName();

	/**
	 * The single active connection and its reply buffers. connect replaces it for a new address,
	 * disconnect sets it to null, and the request and handler paths read it, so many steps below
	 * check it for null again before use.
	 */
	public DeviceSession deviceSession;

	// 最近一次收到的GATT广播动作
	private String lastGattAction;
	/**
	 * Must be assigned before scanDevice or connect is called; connect returns false at once when
	 * it is still null.
	 */
	public BluetoothAdapter bluetoothAdapter;
	/**
	 * Kept in a field so that the same instance can be passed to stopLeScan after the wait, since
	 * Android matches the scan to stop by callback instance.
	 */
	public BluetoothAdapter.LeScanCallback scanCallback;
	public BluetoothManager bluetoothManager;
	/**
	 * Shared monitor for every blocking wait here (scan, connect, command replies). The reply
	 * handlers call notifyAll on it, so a notify meant for one wait also ends any other wait in
	 * progress.
	 */
	public final Object lock = new Object();

	/**
	 * Chooses the frame rules in handleMultiMessage (a DeviceTypeMegor instance or not). It starts
	 * as a DeviceTypeRainbowIbody and is replaced by syncDayDetailsData and by the two real-time
	 * start methods.
	 */
	private AbstractDeviceType deviceType = new DeviceTypeRainbowIbody();

	/**
	 * Sync progress in abstract units: syncDayDetailsData sets the total to 96 per requested day,
	 * and the frame handlers add to progressCount and post progressCount / progressTotal * 100 as
	 * a percentage.
	 */
	private float progressTotal = 0;
	private float progressCount = 0;

	/**
	 * Passed to connectGatt in connect; it is built with this service so it can reach the session
	 * and the dispatch methods.
	 */
	private final BluetoothGattCallback gattCallback = new GattCallback(this);

	/**
	 * The same binder instance is returned for every bind.
	 */
	private final IBinder binder = new ServiceBinder(this);

	// Static accessors for collaborating classes
	public static DeviceSession getSession(BluetoothLeService service) {
		return service.deviceSession;
	}

	/**
	 * Returns the session it stored, so a caller can assign it and use it in one expression.
	 */
	public static DeviceSession setSession(BluetoothLeService service, DeviceSession session) {
		service.deviceSession = session;
		return session;
	}

	public static void notifyAction(BluetoothLeService service, String action) {
		service.broadcastAction(action);
	}

	/**
	 * Returns true when the frame was taken as a real-time reply or a pushed live frame, and false
	 * for first bytes that handler does not accept, so the caller can try another handler.
	 */
	public static boolean dispatchRealTimeData(BluetoothLeService service, byte[] msg) {
		return service.handleRealTimeData(msg);
	}

	public static Object getLock(BluetoothLeService service) {
		return service.lock;
	}

	/**
	 * The stored action is compared with the GATT disconnected action by the detail-fetch methods
	 * and syncDayDetailsData to stop a sync early; it stays set until another action replaces it.
	 */
	public static String setLastGattAction(BluetoothLeService service, String action) {
		service.lastGattAction = action;
		return action;
	}

	/**
	 * Like the other dispatch methods, it returns whether the handler accepted the frame's first
	 * byte.
	 */
	public static boolean dispatchMultiMessage(BluetoothLeService service, byte[] msg) {
		return service.handleMultiMessage(msg);
	}

	public static boolean dispatchHeartRateMessage(BluetoothLeService service, byte[] msg) {
		return service.handleHeartRateMessage(msg);
	}

	public static boolean dispatchKnockMessage(BluetoothLeService service, byte[] msg) {
		return service.handleKnockMessage(msg);
	}

	public static String getLogTag() {
		return logTag;
	}

	/**
	 * Sends an intent that carries only the action string, with no extras.
	 */
	private void broadcastAction(final String action) {
		final Intent intent = new Intent(action);
		sendBroadcast(intent);
	}

	/**
	 * Receivers must read the payload with the same extra key; the value must be Serializable to
	 * fit in the intent.
	 */
	private void broadcastData(final String action,
			final Serializable serializable) {
		final Intent intent = new Intent(action);
		intent.putExtra("com.lorsarex.bluetooth.le.EXTRA_DATA", serializable);
		sendBroadcast(intent);
	}

	@Override
	public IBinder onBind(final Intent intent) {
		return binder;
	}

	/**
	 * Unbinding closes the GATT client and drops the session, so a later bind must call connect
	 * again before any request.
	 */
	@Override
	public boolean onUnbind(final Intent intent) {
		disconnect();
		return super.onUnbind(intent);
	}

	/**
	 * Scan the device
	 * 
	 * @param deviceTypeCMEC
	 * @param deviceAddr
	 * @return
	 */
	public final BluetoothDevice scanDevice(
			AbstractDeviceType deviceTypeCMEC, String deviceAddr) {
		// Starts an LE scan, blocks up to 20 s on the lock and then stops the scan. The result
		// comes only from deviceSession after the wait: no session gives null (logged as a
		// timeout), and any session, including one that existed before the scan, gives its device.
		// An interrupt ends the wait early and is only logged.
		scanCallback = new ScanCallback(this, deviceAddr, deviceTypeCMEC);
		bluetoothAdapter.startLeScan(scanCallback);
		synchronized (lock) {
			try {
				lock.wait(20000L);
			} catch (InterruptedException e) {
				AppLogger.getInstance().error("scanLeAllDevice InterruptedException", e);
			}
		}
		bluetoothAdapter.stopLeScan(scanCallback);
		if (deviceSession == null) {
			AppLogger.getInstance().error("scan my device timeout", null);
			return null;
		}
		return deviceSession.device;
	}

	/**
	 * A session counts as connected only when its connectionState is 3. connect stores 2 while an
	 * attempt is pending, so a pending session reports false here.
	 */
	public final boolean isConnected() {
		return deviceSession != null
				&& deviceSession.connectionState == 3;
	}

	/**
	 * Reset deviceSession variables.
	 */
	private void resetSession() {
		// Clears only the per-request reply state: the completion flags, the single reply, the
		// multi-frame list and its count. The address, device, gatt and connection state are kept.
		if (deviceSession != null) {
			deviceSession.msgReceivedCompleted = false;
			deviceSession.multiMsgReceivedCompleted = false;
			deviceSession.singleMsg = null;

			if (deviceSession.multiMsgs != null) {
				deviceSession.multiMsgs.clear();
			}

			deviceSession.multiMsgCount = 0;
		}
	}

	/**
	 * Connects to the GATT server hosted on the Bluetooth LE device and waits
	 * for the connection.
	 * 
	 * @param address The device address of the destination device.
	 * @return Return true if the device is connected within the wait time.
	 */
	public final boolean connect(final String address) {
		// Blocks the caller for up to 10 s. The return values of connectGatt and gatt.connect only
		// decide whether to wait at all. After the wait, isConnected alone decides the result.
		AppLogger.getInstance().info("--connect start--");
		// The session is left untouched when there is no adapter or no address.
		if (bluetoothAdapter == null || address == null) {
			AppLogger.getInstance().info(
					"BluetoothAdapter not initialized or unspecified address.");
			return false;
		}

		// A session for the same address is reused: it returns at once if already connected,
		// otherwise it calls connect() again on the existing BluetoothGatt. Any other address
		// closes the old GATT client and replaces the session with a new one.
		if (deviceSession != null && address.equals(deviceSession.address)) {
			AppLogger.getInstance().info(
					"connect deviceSession.address:" + deviceSession.address
							+ " deviceSession.mConnectionState:"
							+ deviceSession.connectionState);
			if (isConnected()) {
				AppLogger.getInstance().info("An existing mBluetoothGatt is connected.");

				deviceSession.isConnecting = false;
				// Stale completion flags from an earlier request would make the next writeMessage
				// skip its wait and report success, so they are cleared here.
				resetSession();
				return true;
			} else {
				AppLogger
						.getInstance()
						.info("Trying to use an existing mBluetoothGatt for connection.");
				if (deviceSession.gatt != null && deviceSession.gatt.connect()) {
					AppLogger.getInstance().info("mBluetoothGatt connect success");
					// The state is set back to the pending value, so isConnected reports false
					// until the session is moved to state 3.
					deviceSession.connectionState = 2;
					deviceSession.isConnecting = true;
					AppLogger.getInstance().info("--connect end, return true--");
				} else {
					AppLogger.getInstance().warn("mBluetoothGatt connect fail");
					AppLogger.getInstance().info("--connect end, return false--");
					return false;
				}
			}
		} else {
			final BluetoothDevice device = bluetoothAdapter
					.getRemoteDevice(address);
			// Closes the previous GATT client before the session reference is overwritten.
			// disconnect does nothing when the old session has no gatt.
			disconnect();
			deviceSession = new DeviceSession();
			deviceSession.address = address;
			deviceSession.device = device;
			AppLogger.getInstance().info(
					"deviceSession address " + deviceSession.address + " device "
							+ deviceSession.device);
			// Connect to the GATT server on the device; the result arrives in
			// the callback.
			deviceSession.gatt = device.connectGatt(this, false, gattCallback);
			deviceSession.connectionState = 2;
			deviceSession.isConnecting = true;
		}

		// Any notifyAll on the lock ends this wait early, including one from a reply handler. That
		// is why the connection state is checked again below instead of assuming success.
		synchronized (lock) {
			try {
				lock.wait(10000L);
			} catch (InterruptedException e) {
				AppLogger.getInstance().error("wait connect InterruptedException", e);
			}
		}

		AppLogger.getInstance().info("connect wakeup devicesission:" + deviceSession);
		// On success the reply state is reset, the same as on the already-connected path, so the
		// first request starts with clean flags.
		if (deviceSession != null && isConnected()) {
			AppLogger.getInstance().info("connectGatt result is connected");
			AppLogger.getInstance().info("--connect end, return true--");
			deviceSession.isConnecting = false;
			resetSession();
			return true;
		} else {
			AppLogger.getInstance().warn("--connect end, return false--");
			return false;
		}
	}

	/**
	 * 处理接收敲门消息
	 * 
	 * @param msg
	 * @return
	 */
	private boolean handleKnockMessage(byte[] msg) {
		// First byte 32 is accepted with no state change, first byte 33 goes into the single-reply
		// buffer, and any other byte returns false so the caller can try another handler.
		if (msg[0] == 32) {
			return true;
		}
		if (msg[0] == 33) {

			// 为确认握手通信消息
			deviceSession.receiveSingleMsg(msg);
			// Only a reply that receiveSingleMsg marked as complete wakes the writer; a partial
			// reply leaves writeMessage waiting for more frames.
			if (deviceSession.msgReceivedCompleted) {
				synchronized (lock) {
					lock.notifyAll();
					Logger.log(logTag, "knock success notifyAll ");
				}
			}

			return true;
		}
		return false;
	}

	/**
	 * 处理一日多次消息
	 * 
	 * @param msg
	 */
	private boolean handleMultiMessage(byte[] msg) {
		// Only frames whose first byte is 67 are handled. The rest of the path depends on the
		// deviceType stored by the last syncDayDetailsData or real-time start call.
		if (msg[0] != 67) {
			return (false);
		}

		// For this device type every frame except one whose second byte is -1 is stored. A second
		// byte of -16 also closes one message and adds one progress unit.
		if (deviceType instanceof DeviceTypeMegor) {
			// 如果是这一天没有数据的消息
			if (msg[1] != -1) {

				deviceSession.receiveMultiMsg(msg);
				// 一条完整的回复消息已经接收完毕
				if (msg[1] == -16) {

					Logger.log("bletrace", "0xf0 byte = " + InputValidator
							.toHexString(msg));

					deviceSession.finishMultiMsg();

					// Example: a sync of 2 sports days and 1 heart-rate day has a total of 288, so
					// the first closed message gives 1 / 288 * 100, about 0.35 percent.
					progressCount += 1;
					float progress = Math.abs(progressCount / progressTotal
							* 100.0f);
					AppLogger.getInstance().info(
							progressCount + "/" + progressTotal + "/"
									+ progress + "%");
					// Every progress update in this class posts the new percentage through this
					// same MessageCenter call.
					MessageCenter.post(2, 7, progress);
				}

				// 已收到所有的同步消息
				if (deviceSession.multiMsgReceivedCompleted) {
					synchronized (lock) {
						lock.notifyAll();
						AppLogger.getInstance().info(
								"receive all multi message notifyAll ");
					}
				}
			} else {
				// 如果没有收到总步数数据且是这一天没有数据的消息
				progressCount += 96.0f;
				// A second byte of -1 is treated as a day with no data: a whole day's 96 units are
				// added and the sync is marked complete, so the waiting writer wakes at once.
				deviceSession.multiMsgReceivedCompleted = true;

				synchronized (lock) {
					lock.notifyAll();
					AppLogger.getInstance().info(
							"receive all multi message ,the day is nothing, notifyAll");
				}
			}
		} else {
			// For other device types only frames with second byte -16 are stored. Frames with any
			// other second byte except -1 are dropped, but the method still returns true.
			Logger.log(logTag, "other device");
			if (msg[1] == -16) {
				deviceSession.receiveMultiMsg(msg);
				deviceSession.finishMultiMsg();

				progressCount += 1;
				float progress = Math.abs(progressCount / progressTotal * 100.0f);
				AppLogger.getInstance().info(progressCount + "/" + progressTotal + "/" + progress + "%");
				MessageCenter.post(2, 7, progress);
				if (deviceSession.multiMsgReceivedCompleted) {
					synchronized (lock) {
						lock.notifyAll();
						AppLogger.getInstance().info("receive all multi message notifyAll ");
					}
				}
					
			} else if (msg[1] == -1) {
				// 如果没有收到总步数数据且是这一天没有数据的消息
				progressCount += 96.0f;
				deviceSession.multiMsgReceivedCompleted = true;

				synchronized (lock) {
					lock.notifyAll();
					AppLogger.getInstance().info(
							"receive all multi message ,the day is nothing, notifyAll");
				}
			}
		}

		return (true);
	}

	/**
	 * 处理心率消息
	 * 
	 * @param msg
	 */
	private boolean handleHeartRateMessage(byte[] msg) {
		// Handles frames whose first byte is 107. Progress is split so that each day adds up to 96
		// units, shared evenly across the day's records and then across each record's data frames.
		if (msg[0] != 107) {
			return (false);
		}

		// 如果是这一天没有数据的消息
		if (msg[1] != -1) {

			// Every frame except one whose second byte is -1 is kept in the multi-frame buffer
			// before its type is examined.
			deviceSession.receiveMultiMsg(msg);

			if (msg[1] == -16) {
				// The first frame gives the record count N from byte 5, read as unsigned (0 to
				// 255), and a per-record share of 96 / N. For example, N = 4 gives 24 units per
				// record.
				deviceSession.heartRateRecordCount = InputValidator.toUnsignedInt(msg[5]);
				deviceSession.heartRateRecordLoadedNum = 0;
				deviceSession.heartRateRecordRatio = 96.0f / (float) deviceSession.heartRateRecordCount;
				AppLogger.getInstance().info(
						"received first HR data, heartRateRecordCount:"
								+ deviceSession.heartRateRecordCount + " heartRateRecordRatio:"
								+ deviceSession.heartRateRecordRatio);

			} else {

				// A -86 frame starts the next record. Byte 9 gives its data-frame count M, and
				// each data frame's share becomes the record share / M; for example, 24 / 12 = 2.
				// The record share is then computed again with the same formula, so it does not
				// change.
				if (msg[1] == -86) {
					deviceSession.heartRateRecordLoadedNum++;
					deviceSession.heartRate2MinDataLoadedNum = 0;
					deviceSession.heartRate2MinDataTotalNum = InputValidator.toUnsignedInt(msg[9]);
					deviceSession.heartRate2MinDataRatio = (float) deviceSession.heartRateRecordRatio
							/ (float) deviceSession.heartRate2MinDataTotalNum;
					deviceSession.heartRateRecordRatio = 96.0f / (float) deviceSession.heartRateRecordCount;
					AppLogger.getInstance().info(
							"received second HR data, heartRate2MinDataTotalNum:"
									+ deviceSession.heartRate2MinDataTotalNum
									+ " heartRate2MinDataRatio:"
									+ deviceSession.heartRate2MinDataRatio);
				}

				if (msg[1] == -96) {
					// Each -96 data frame adds its share. With 12 frames of 2 units each, a record
					// adds 24, and 4 records add the full 96 for the day.
					deviceSession.heartRate2MinDataLoadedNum++;
					progressCount += deviceSession.heartRate2MinDataRatio;
					float progress = Math.abs(progressCount / progressTotal * 100.0f);
					AppLogger.getInstance().info(
							progressCount + "/" + progressTotal + "/"
									+ progress + "%, heartRate2MinDataRatio:"
									+ deviceSession.heartRate2MinDataRatio);
					MessageCenter.post(2, 7, progress);
				}

				// 已收到所有的同步消息
				if (deviceSession.heartRateRecordLoadedNum == deviceSession.heartRateRecordCount
						&& deviceSession.heartRate2MinDataLoadedNum == deviceSession.heartRate2MinDataTotalNum) {
					// Both counters match only after the last record's data frames, because the
					// data-frame counter restarts at each -86 frame. For example, with N = 4 and M
					// = 12 this happens at the twelfth -96 frame after the fourth -86 frame.
					AppLogger.getInstance().info("finished, heartRateRecordLoadedNum:"
										+ deviceSession.heartRateRecordLoadedNum + " heartRate2MinDataLoadedNum:"
										+ deviceSession.heartRate2MinDataLoadedNum);
					deviceSession.multiMsgReceivedCompleted = true;
					synchronized (lock) {
						lock.notifyAll();
						AppLogger.getInstance().info(
								"receive all multi message notifyAll ");
					}
				}
			}
		} else {
			// 如果没有收到总步数数据且是这一天没有数据的消息
			progressCount += 96.0f;
			// As in the multi-message handler, -1 means a day with no data: the day's 96 units are
			// added and the writer is woken.
			deviceSession.multiMsgReceivedCompleted = true;
			synchronized (lock) {
				lock.notifyAll();
				AppLogger.getInstance().info("receive all multi message ,the day is nothing, notifyAll");
			}
		}

		return (true);

	}

	/**
	 * 处理实时数据消息
	 * 
	 * @param msg
	 */
	private boolean handleRealTimeData(byte[] msg) {
		// Returns true when the frame was taken, either as the reply to the command just sent or
		// as a live frame pushed by the device.
		boolean result = true;
		// 实时运动
		if (msg[0] == 9) {
			// A frame counts as the reply only when its first byte equals the first byte of the
			// last command sent. Otherwise it is parsed as live data.
			if (deviceSession != null
					&& deviceSession.sentCommand == 9) {
				deviceSession.receiveSingleMsg(msg);
				// Clearing sentCommand to -1 makes later frames with the same first byte take the
				// broadcast path as live data.
				deviceSession.sentCommand = -1;
				synchronized (lock) {
					lock.notifyAll();
					AppLogger.getInstance().info(
							"receive real time sports resp message, notifyAll");
				}
			} else {
				// 实时数据消息是设备主动广播给手机
				ExerciseDeviceRealTimeData realTimeData = new ExerciseDeviceRealTimeData();
				// Live frames are parsed into a new object and broadcast only when steps is above
				// 0, so frames with zero steps are dropped.
				DeviceMsgReqStartRealTimeSports.parseRealTimeSports(msg,
						realTimeData);
				if (realTimeData.steps > 0) {
					broadcastData("com.lorsarex.bluetooth.le.ACTION_DATA_AVAILABLE",
							realTimeData);
				}
			}
		} else if (msg[0] == 105) {
			if (deviceSession != null
					&& deviceSession.sentCommand == 105) {
				deviceSession.receiveSingleMsg(msg);
				deviceSession.sentCommand = -1;
				synchronized (lock) {
					lock.notifyAll();
					AppLogger.getInstance().info(
							"receive real time heartRate resp message, notifyAll");
				}
			} else {
				// 实时数据消息是设备主动广播给手机
				ExerciseDeviceRealTimeData heartRateData = new ExerciseDeviceRealTimeData();
				DeviceMsgReqStartRealTimeHR.parseRealTimeSports(msg,
						heartRateData);
				// Likewise, heart-rate frames are broadcast only when the parsed heart rate is
				// above 0.
				if (heartRateData.heartRate > 0) {
					broadcastData("com.lorsarex.bluetooth.le.ACTION_DATA_AVAILABLE",
							heartRateData);
				}
			}
		} else if (msg[0] == 106) {
			// This frame broadcasts the stop action but returns false, the same result as an
			// unhandled frame.
			broadcastAction("com.lorsarex.bluetooth.le.ACTION_REALTIME_HEART_RATE_STOPPED");
			result = false;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Closes the GATT client of the current session and drops the session.
	 */
	public final void disconnect() {
		// When the session has no gatt, nothing is closed and the session stays in place.
		// Otherwise, after it is dropped isConnected reports false and writeMessage throws 200001
		// until connect runs again.
		if (deviceSession == null || deviceSession.gatt == null) {
			return;
		}
		deviceSession.gatt.close();
		deviceSession = null;
	}

	/**
	 * 发送单条消息并解析回复
	 * 
	 * @throws ExecWithErrorCode
	 */
	public final DeviceMessage sendSingleMessage(DeviceMessage req)
			throws ExecWithErrorCode {
		// Waits up to 10 s for the reply. Exceptions from writeMessage pass through unchanged, so
		// each caller's retry loop can catch them and try again.
		writeMessage(req, 10000L);
		return getReceivedSingleMsg(req);
	}

	/**
	 * 接受单条消息回复
	 * 
	 * @param req
	 */
	private DeviceMessage getReceivedSingleMsg(DeviceMessage req) {
		// The completion flag is cleared before decoding, so the next writeMessage waits for a new
		// reply instead of reusing this one. Callers cast the decoded result to their own request
		// type.
		DeviceSession connInfo = deviceSession;

		AppLogger.getInstance().info("--getReceivedSingleMsg, set msgReceivedCompleted = false--");
		connInfo.msgReceivedCompleted = false;
		return req.decode(connInfo.singleMsg);
	}

	/**
	 * 发送获取多条信息的命令，包含接受
	 * 
	 */
	private List<byte[]> sendMultiMessage(DeviceMessage req)
			throws ExecWithErrorCode {
		// Multi-frame transfers get up to 120 s, because a whole day of data arrives as many
		// frames.
		writeMessage(req, 120000L);
		return getReceivedMultiMsg(req);
	}

	/**
	 * 读取多条消息
	 * 
	 * @param req
	 */
	private List<byte[]> getReceivedMultiMsg(DeviceMessage req) {
		// Returns the session's own multiMsgs list rather than a copy. resetSession clears that
		// list, so callers must parse it before they reset the session.
		DeviceSession connInfo = deviceSession;

		AppLogger.getInstance().info("--getReceivedMultiMsg, set msgReceivedCompleted = false--");
		connInfo.multiMsgReceivedCompleted = false;
		connInfo.multiMsgCount = 0;

		return connInfo.multiMsgs;
	}

	/**
	 * 向设备发送命令
	 * 
	 * @throws ExecWithErrorCode 
	 */
	private synchronized void writeMessage(DeviceMessage req, long waitTime) throws ExecWithErrorCode {
		// The synchronized modifier lets only one caller send and wait at a time. A null request
		// or an empty command returns without writing or waiting, and sendSingleMessage then
		// decodes whatever single reply the session holds.
		if (req == null || req.getCommand() == null || req.getCommand().length == 0) {
			return;
		}

		AppLogger.getInstance().info("--sendMessageSync start-- req: " + req.getClass().getSimpleName());

		// The hex form is used only for the log line below.
		String commandHex = InputValidator.toHexString(req.getCommand());
		if (Logger.isLoggable()) {
			AppLogger.getInstance().warn("command: " + commandHex);
		}

		// get characteristic
		BluetoothGattCharacteristic characteristic = null;
		// A missing session, device or gatt each throws 200001, which the retry loops treat like
		// any other failure.
		if (deviceSession == null || deviceSession.device == null) {
			throw (new ExecWithErrorCode("200001",
					"device is not connected or connected failed deviceSession.device is null"));
		}

		if (deviceSession.gatt == null) {
			throw (new ExecWithErrorCode("200001",
					" device is not connected or connected failed mBluetoothGatt is null"));
		}

		// A missing service or write characteristic is only logged here; the combined connection
		// check below throws for it.
		if (deviceSession.gatt != null) {
			BluetoothGattService gattService = deviceSession.gatt
					.getService(DeviceConstants.SPORT_SERVICE_UUID);
			if (gattService == null) {
				Logger.logError(logTag, "648 writeDateServiceis null");
			} else {
				characteristic = gattService
						.getCharacteristic(DeviceConstants.SPORT_WRITE_UUID);
				if (characteristic == null) {
					Logger.logError(logTag,
							"654 dateCharacteristic charateristic not found!");
				}
			}
		}

		// Ensures Bluetooth is connected to the device before proceeding
		if (!isConnected() || characteristic == null) {
			throw (new ExecWithErrorCode("200001",
					" device is not connected or connected failed"));
		}

		// 打开接受通道
		if (deviceSession.gatt != null) {
			// Notifications are enabled again before every command. setCharacteristicNotification
			// only changes routing on the Android side, and writing ENABLE_NOTIFICATION_VALUE to
			// the client configuration descriptor asks the device to send. If any part is missing
			// it is only logged and the write still goes ahead.
			BluetoothGattCharacteristic characteristicNotify = null;
			BluetoothGattService gattService = deviceSession.gatt
					.getService(DeviceConstants.SPORT_SERVICE_UUID);
			if (gattService == null) {
				AppLogger.getInstance().warn("gatt service not found!");
			} else {
				characteristicNotify = gattService
						.getCharacteristic(DeviceConstants.SPORT_NOTIFY_UUID);

				if (characteristicNotify == null) {
					AppLogger.getInstance().warn(
							"receive message charateristic not found!");
				} else {
					AppLogger.getInstance().info("enableNotification");

					if (deviceSession.gatt != null) {
						boolean notifyEnabled = deviceSession.gatt
								.setCharacteristicNotification(
										characteristicNotify, true);
						if (notifyEnabled) {
							BluetoothGattDescriptor descriptor = characteristicNotify
									.getDescriptor(DeviceConstants.CLIENT_CHARACTERISTIC_CONFIG_UUID);
							if (descriptor != null) {
								descriptor
										.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
								deviceSession.gatt
										.writeDescriptor(descriptor);
							}
						}
					}
				}
			}
		}

		byte[] command = req.getCommand();

		// The value is staged on the characteristic now and sent by writeCharacteristic after the
		// pause.
		characteristic.setValue(command);

		try {
			// Android's BluetoothGatt runs one operation at a time. Without a gap,
			// writeCharacteristic can return false while the descriptor write is still pending,
			// and that throws 200001 below.
			Thread.sleep(200);
		} catch (InterruptedException e) {
			AppLogger.getInstance().error("set value InterruptedException", e);
		}

		// The session is checked again after the pause because disconnect can drop it in the
		// meantime.
		if (deviceSession == null || deviceSession.gatt == null) {
			throw (new ExecWithErrorCode("200001",
					" device is not connected or connected failed mBluetoothGatt is null"));
		}

		AppLogger.getInstance().info("start writeCharacteristic");
		// A false result means the write was not queued. The 200001 thrown for it is caught by the
		// caller's retry loop.
		boolean writeResult = deviceSession.gatt
				.writeCharacteristic(characteristic);
		AppLogger.getInstance().info("end writeCharacteristic");

		if (!writeResult) {
			throw (new ExecWithErrorCode("200001",
					" BluetoothGatt writeCharacteristic failed! "));
		}

		// 已发送的命令
		deviceSession.sentCommand = command[0];

		// The first command byte was just stored as sentCommand so that handleRealTimeData can
		// tell a reply from a pushed frame. The wait is skipped when a flag is already set, since
		// that notify has already happened and waiting would run the full timeout. Any notifyAll
		// on the lock ends the single wait, and the flags checked below decide the outcome.
		synchronized (lock) {
			try {
				if (deviceSession != null && !deviceSession.msgReceivedCompleted
						&& !deviceSession.multiMsgReceivedCompleted) {
					lock.wait(waitTime);
				}
			} catch (InterruptedException e) {
				AppLogger.getInstance().error("read value InterruptedException", e);
			}
		}

		AppLogger.getInstance().info("--clearDeviceReceivedReply--");
		if (deviceSession != null) {
			// The session's receivedReplies list is cleared whether or not the wait succeeded.
			deviceSession.receivedReplies.clear();
		}

		// 如果接受回复超时或失败,抛出异常
		if (deviceSession == null || !deviceSession.msgReceivedCompleted
				&& !deviceSession.multiMsgReceivedCompleted) {
			// Either completion flag counts as success. 200003 is thrown when neither is set after
			// the wait, or when the session was dropped during it.
			throw (new ExecWithErrorCode("200003",
					" sendAndReceive timeout failed!"));
		}
		AppLogger.getInstance().info("--sendMessageSync end--");
	}

	/**
	 * 设置时间同步信息到设备,返回是否成功或者抛出exception
	 * 
	 * @throws ExecWithErrorCode
	 */
	public final boolean setDate() throws ExecWithErrorCode {
		// Up to 3 attempts, stopping at the first that returns. A failure on the third is replaced
		// by a new 200002 error, and earlier errors are only logged. The result is the decoded
		// requestResult, or false when decoding gave null.
		DeviceMsgReqSetDate msgReq = null;
		for (int i = 0; i < 3; i++) {
			try {
				msgReq = (DeviceMsgReqSetDate) sendSingleMessage(new DeviceMsgReqSetDate());
				break;
			} catch (ExecWithErrorCode e1) {
				AppLogger.getInstance().error("requestSetDate error", e1);

				if (i + 1 == 3) {
					throw (new ExecWithErrorCode("200002",
							" device set date time out"));
				}
			}
		}
		return ((msgReq != null) && msgReq.requestResult);
	}

	/**
	 * 设置用户信息到设备,返回是否成功或者抛出exception
	 * 
	 * @throws ExecWithErrorCode
	 */
	public final boolean setUserInfo(AbstractDeviceType deviceType) throws ExecWithErrorCode {
		DeviceMsgReqSetUser msgReq = null;
		DeviceBusiness business = DeviceBusiness.getInstance();
		// The request is built once by DeviceBusiness for the given device type and the same
		// object is sent on every attempt.
		DeviceMsgReqSetUser msg = business.createSetUserMsg(deviceType);
		for (int i = 0; i < 3; i++) {
			try {
				msgReq = (DeviceMsgReqSetUser) sendSingleMessage(msg);
				break;
			} catch (ExecWithErrorCode e1) {
				AppLogger.getInstance().error("requestSetUserInfo error", e1);

				if (i + 1 == 3) {
					throw (new ExecWithErrorCode("200002",
							" device set userinfo time out"));
				}
			}
		}
		return ((msgReq != null) && msgReq.requestResult);
	}

	/**
	 * 将设备的用户表信息到手机,返回是否成功或者抛出exception
	 * @throws ExecWithErrorCode
	 */
	public final boolean getUserInfo() throws ExecWithErrorCode {
		// Only requestResult is returned; any user fields decoded into the reply stay on that
		// object.
		DeviceMsgReqGetUser msgReq = null;
		for (int i = 0; i < 3; i++) {
			try {
				msgReq = (DeviceMsgReqGetUser)sendSingleMessage(new DeviceMsgReqGetUser());
				break;
			} catch (ExecWithErrorCode e1) {
				AppLogger.getInstance().error("requestGetUserInfo error", e1);
				if (i + 1 == 3) {
					throw (new ExecWithErrorCode("200002"," device get userinfo time out"));
				}
			}
		}
		return ((msgReq != null) && msgReq.requestResult);
	}


	/**
	 * 获取分布的天
	 * 
	 * @return
	 * @throws ExecWithErrorCode
	 */
	public final DeviceMsgReqDataDistributed getDataDistributed(AbstractDeviceType deviceType)
			throws ExecWithErrorCode {
		DeviceMsgReqDataDistributed msgReq = null;
		// The decoded reply object itself is returned; its hasSportsDataDays and
		// hasHeartRateDataDays lists are the input that syncDayDetailsData expects.
		DeviceMsgReqDataDistributed msg = new DeviceMsgReqDataDistributed(deviceType);

        AppLogger.getInstance().info("request get data distributed");

		for (int i = 0; i < 3; i++) {
			try {
				msgReq = (DeviceMsgReqDataDistributed) sendSingleMessage(msg);
				break;
			} catch (ExecWithErrorCode e1) {
				AppLogger.getInstance().error("requestGetDataDistributed error", e1);
				if (i + 1 == 3) {
					throw (new ExecWithErrorCode("200002",
							"device get data distribute time out"));
				}
			}
		}
		return msgReq;
	}

	/**
	 * 获取设备的存储容量
	 * 
	 * @return
	 * @throws ExecWithErrorCode
	 */
	public final DeviceMsgReqGetCapacity getCapacity() throws ExecWithErrorCode {
		DeviceMsgReqGetCapacity msgReq = null;
		// Same three-attempt pattern; the decoded reply is returned whole.
		DeviceMsgReqGetCapacity msg = new DeviceMsgReqGetCapacity();

        AppLogger.getInstance().info("request get capacity");

		for (int i = 0; i < 3; i++) {
			try {
				msgReq = (DeviceMsgReqGetCapacity)sendSingleMessage(msg);
				break;
			} catch (ExecWithErrorCode e1) {
				AppLogger.getInstance().error("requestGetDataDistributed error", e1);
				if (i + 1 == 3) {
					throw (new ExecWithErrorCode("200002",
							"device get capacity time out"));
				}
			}
		}
		return msgReq;
	}

	/**
	 * 删除指定的数据,返回是否成功
	 * 
	 * @param day
	 *            表示删除的某一天的数据
	 * @return boolean
	 * @throws ExecWithErrorCode
	 */
	public final boolean deleteData(int day) throws ExecWithErrorCode {
		AppLogger.getInstance().info("requestDeleteData day:" + day);
		// The day to delete is set on the request before the retry loop, so every attempt sends
		// the same day.
		DeviceMsgReqDeleteData msg = new DeviceMsgReqDeleteData();
		msg.day = day;

		DeviceMsgReqDeleteData msgReq = null;

		for (int i = 0; i < 3; i++) {
			try {
				msgReq = (DeviceMsgReqDeleteData)sendSingleMessage(msg);
				break;
			} catch (ExecWithErrorCode e1) {
				AppLogger.getInstance().error("requestDeleteData failed:",e1);
				if (i + 1 == 3) {
					throw (new ExecWithErrorCode("200002",
							" device get data distribute time out"));
				}
			}
		}
		return ((msgReq != null) && msgReq.requestResult);
	}

	/**
	 * 获取一天的数据详情,返回数据详情或抛出
	 * 
	 * @param day
	 * @return
	 * @throws ExecWithErrorCode
	 */
	private DeviceMsgResDataDetail getSportsDataDetail(int day, AbstractDeviceType deviceType)
			throws ExecWithErrorCode {
		// Each attempt can wait up to 120 s, so three timeouts take about 6 minutes before 200002
		// is thrown for the day.
		AppLogger.getInstance().info("requestGetDataDetail, query day:" + day);

		DeviceMsgReqSportsDataDetail msg = new DeviceMsgReqSportsDataDetail(
				day);
		List<byte[]> dataList = null;

		for (int i = 0; i < 3; i++) {
			try {
				dataList = sendMultiMessage(msg);

				// Checked only after a successful wait: if a disconnect was reported, null is
				// returned, which syncDayDetailsData skips like a day with no data.
				if ("com.lorsarex.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(lastGattAction)) {
					return null;
				}
				break;
			} catch (ExecWithErrorCode e1) {
				e1.printStackTrace();
				if (i + 1 == 3) {
					throw (new ExecWithErrorCode("200002",
							" device get data detail time out, day: " + day));
				}
			}
		}
		// A session dropped during the transfer is reported as 200001 instead of parsing an empty
		// buffer.
		if (deviceSession == null) {
			throw (new ExecWithErrorCode("200001",
					" device connect fail, deviceSession == null"));
		}

		AppLogger.getInstance().info("requestGetDataDetail, query day:" + day + " return datalist size:" + (dataList == null? 0: dataList.size()));
		DeviceMsgResDataDetail dataDetail = null;
		// The list is the session's live buffer, so it is parsed first and cleared afterwards. An
		// empty or null list returns null without a reset.
		if (dataList != null && dataList.size() > 0) {
			DeviceBusiness business = DeviceBusiness.getInstance();
			dataDetail = business.parseSportsDataDetail(dataList, false, deviceType);
			resetSession();
		}

		return dataDetail;
	}

	/**
	 * 获取一天的心率数据详情,返回数据详情或抛出异常
	 * 
	 * @param day
	 * @return
	 * @throws ExecWithErrorCode
	 */
	private DeviceMsgResDataDetail getHeartRateDataDetail(int day)
			throws ExecWithErrorCode {
		// Same flow as the sports fetch, but the frames are parsed with parseHeartRateDataDetail,
		// which takes no device type.
		AppLogger.getInstance().info("requestGetHeartRateDetail, query day:" + day);

		DeviceMsgReqHeartRateDataDetail msg = new DeviceMsgReqHeartRateDataDetail(
				day);
		List<byte[]> dataList = null;

		for (int i = 0; i < 3; i++) {
			try {
				dataList = sendMultiMessage(msg);
				if ("com.lorsarex.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(lastGattAction)) {
					return null;
				}
				break;
			} catch (ExecWithErrorCode e1) {
				e1.printStackTrace();
				if (i + 1 == 3) {
					throw (new ExecWithErrorCode("200002",
							" device get data detail time out, day: " + day));
				}
			}
		}
		if (deviceSession == null) {
			throw (new ExecWithErrorCode("200001",
					" device connect fail, deviceSession == null"));
		}
		AppLogger.getInstance().info("requestGetHeartRateDetail, query day:" + day + " return datalist size:" + (dataList == null? 0: dataList.size()));

		DeviceMsgResDataDetail dataDetail = null;
		if (dataList != null && dataList.size() > 0) {
			DeviceBusiness deviceBiz = DeviceBusiness.getInstance();
			dataDetail = deviceBiz.parseHeartRateDataDetail(dataList);
			resetSession();
		}
		return dataDetail;
	}

	/**
	 * 将分布在各天的运动和心率数据详情同步到手机上,返回数据详情或者抛出exception
	 * 
	 * @param dataSummary
	 * @param deviceType
	 * @return
	 * @throws ExecWithErrorCode
	 */
	public final DeviceMsgResDataDetail syncDayDetailsData(
			DeviceMsgReqDataDistributed dataSummary, AbstractDeviceType deviceType)
			throws ExecWithErrorCode {
		// A null summary, or one with no days of either kind, returns null without sending any
		// command or touching the progress fields.
		if (dataSummary == null) {
			return null;
		}
		if (dataSummary.hasSportsDataDays.isEmpty()
				&& dataSummary.hasHeartRateDataDays.isEmpty()) {
			return null;
		}
		
		// Stored first so that handleMultiMessage applies this device's frame rules while the days
		// are fetched.
		this.deviceType = deviceType;
		
		// 初始化进度相关变量,每天按96个单位计算
		progressTotal = 96 * dataSummary.hasSportsDataDays.size();
		// Example: 3 sports days and 2 heart-rate days give a total of 480 units, and
		// progressCount starts again from 0.
		progressTotal += 96 * dataSummary.hasHeartRateDataDays.size();
		progressCount = 0;

		DeviceMsgResDataDetail sportsDataDetail = new DeviceMsgResDataDetail();
		DeviceMsgResDataDetail heartRateDataDetail = new DeviceMsgResDataDetail();
		DeviceMsgResDataDetail dayDataDetail = null;

		// 遍历dataSummary中day的days
        AppLogger.getInstance().info("syncDayDetailsData sports data size " + dataSummary.hasSportsDataDays.size());
		for (int i = 0; i < dataSummary.hasSportsDataDays.size(); i++) {
			// A disconnect seen before any day stops the whole sync with null, discarding the days
			// already fetched.
			if ("com.lorsarex.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(lastGattAction)) {
				return null;
			}
			int day = dataSummary.hasSportsDataDays.get(i);
			try {
                AppLogger.getInstance().info("start requestGetDataDetail day: " + day);
				// A day that fails all its attempts is logged and skipped, and the loop goes on
				// with the next day.
				dayDataDetail = getSportsDataDetail(day, deviceType);
                AppLogger.getInstance().info("end requestGetDataDetail day: " + day);

				if (dayDataDetail == null) {
					continue;
				}
				// putAll means that if a later day returns a key already present, its entry
				// replaces the earlier one.
				if (dayDataDetail.exerciseDeviceMinDataMaps != null) {
					sportsDataDetail.exerciseDeviceMinDataMaps.putAll(
									dayDataDetail.exerciseDeviceMinDataMaps);
				}
				if (dayDataDetail.pedometerSleepMaps != null) {
					sportsDataDetail.pedometerSleepMaps.putAll(
									dayDataDetail.pedometerSleepMaps);
				}
				if (dayDataDetail.pedometerMinDataMaps != null) {
					sportsDataDetail.pedometerMinDataMaps.putAll(
									dayDataDetail.pedometerMinDataMaps);
				}

			} catch (ExecWithErrorCode e) {
                AppLogger.getInstance().error("syncDayDetailsData", e);
			}
		}


		// 遍历dataSummary中day的days
        AppLogger.getInstance().info("syncDayDetailsData heart rate data size " + dataSummary.hasHeartRateDataDays.size());
		for (int i = 0; i < dataSummary.hasHeartRateDataDays.size(); i++) {
			if ("com.lorsarex.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(lastGattAction)) {
				return null;
			}
			int day = dataSummary.hasHeartRateDataDays.get(i);
			try {
                AppLogger.getInstance().info("start requestGetHeartRateDataDetail day: " + day);
				dayDataDetail = getHeartRateDataDetail(day);
                AppLogger.getInstance().info("end requestGetHeartRateDataDetail day: " + day);

				if (dayDataDetail == null) {
					continue;
				}
				
				// Only the per-minute map is taken from heart-rate days; any other maps in their
				// results are ignored.
				if (dayDataDetail.exerciseDeviceMinDataMaps != null) {
					heartRateDataDetail.exerciseDeviceMinDataMaps
							.putAll(dayDataDetail.exerciseDeviceMinDataMaps);
				}

			} catch (ExecWithErrorCode e) {
                AppLogger.getInstance().error("syncDayDetailsData", e);
			}
		}

		// 出现中断, 将不进行数据融合
		if ("com.lorsarex.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(lastGattAction)) {
			return null;
		}

		Logger.log(logTag, "syncDayDetailsData --> heartRateAllDataDetail.exerciseDeviceMinDataMaps = " + heartRateDataDetail.exerciseDeviceMinDataMaps);
		Logger.log(logTag, "syncDayDetailsData --> heartRateAllDataDetail.exerciseDeviceMinDataMaps.size() = " + heartRateDataDetail.exerciseDeviceMinDataMaps.size());

		// 将最终装有心率的map作为外循环
		if (heartRateDataDetail.exerciseDeviceMinDataMaps != null
				&& heartRateDataDetail.exerciseDeviceMinDataMaps.size() > 0) {
			if (sportsDataDetail.exerciseDeviceMinDataMaps != null
					&& sportsDataDetail.exerciseDeviceMinDataMaps.size() > 0) {
				// For each heart-rate day, if sports has no entry for it the heart-rate list is
				// added whole. Otherwise records are matched on time. Example: sports has 10:00
				// and 10:02, heart rate has 10:02 (80) and 10:04 (90); the 10:02 sports record
				// gets heartRate 80, and the 10:04 heart-rate record is appended.
				for (Map.Entry<String, List<ExerciseDeviceMinData>> eachDay : heartRateDataDetail.exerciseDeviceMinDataMaps
						.entrySet()) {
					String day = eachDay.getKey();
					List<ExerciseDeviceMinData> heartRateDetail = eachDay.getValue();
					if (!sportsDataDetail.exerciseDeviceMinDataMaps
							.containsKey(day)) {
						sportsDataDetail.exerciseDeviceMinDataMaps.put(day, heartRateDetail);
					} else {
						List<ExerciseDeviceMinData> recordDetail = sportsDataDetail.exerciseDeviceMinDataMaps
								.get(day);
						
						// Indexed by time. If two sports records share a time, the map keeps the
						// later one, and only that record receives the heart rate.
						Map<String, ExerciseDeviceMinData> recordUploadTime = new HashMap<String, ExerciseDeviceMinData>();
						for (ExerciseDeviceMinData temp : recordDetail) {
							recordUploadTime.put(temp.time, temp);
						}
						
						for (ExerciseDeviceMinData recordTWO : heartRateDetail) {
							String upload = recordTWO.time;
							// 下面将数据记录区分为存在和不存在处理, 不存在的地方, 直接加入list的
							if (!recordUploadTime.containsKey(upload)) {
								// The appended record is the heart-rate object itself, so it keeps
								// whatever fields the heart-rate parse set.
								recordDetail.add(recordTWO);
							} else {
								// 存在的地方, 修改心率信息
								recordUploadTime.get(upload).heartRate = recordTWO.heartRate;
							}
						}
					}
				}
			} else {
				// With no sports minute data, the heart-rate map object itself becomes the
				// result's minute map.
				sportsDataDetail.exerciseDeviceMinDataMaps = heartRateDataDetail.exerciseDeviceMinDataMaps;
			}
		}

		// Returned even when every day was skipped; in that case its maps hold only what the merge
		// added.
		return sportsDataDetail;
	}

	/**
	 * 获取设备的版本号
	 * 
	 * @return
	 * @throws ExecWithErrorCode
	 */
	public final DeviceMsgReqGetVersion getVersion() throws ExecWithErrorCode {
		// Three attempts; the decoded version reply is returned as it is, including null.
		DeviceMsgReqGetVersion msgReq = null;
		// 进行3次尝试
		for (int i = 0; i < 3; i++) {
			try {
				msgReq = (DeviceMsgReqGetVersion) sendSingleMessage(new DeviceMsgReqGetVersion());
				break;
			} catch (ExecWithErrorCode e1) {
				AppLogger.getInstance().error("requestGetVersion error", e1);
				if (i + 1 == 3) {
					throw (new ExecWithErrorCode("200002", "requestGetVersion time out"));
				}
			}
		}

		if (msgReq == null) {
			return null;
		} else {
			return msgReq;
		}
	}

	/**
	 * 获取设备上的闹钟的信息
	 * 
	 * @return
	 * @throws ExecWithErrorCode
	 */
	public final DeviceMessageAlarmClock getAlarmClock(int clockIndex) throws ExecWithErrorCode {
		// The clock index is passed into each new request. Only the decoded mAlarmClock field is
		// returned, or null when decoding gave nothing.
		DeviceMsgReqGetAlarmClock msgReq = null;
		// 进行3次尝试
		for (int i = 0; i < 3; i++) {
			try {
				msgReq = (DeviceMsgReqGetAlarmClock)sendSingleMessage(new DeviceMsgReqGetAlarmClock(clockIndex));
				break;
			} catch (ExecWithErrorCode e1) {
				AppLogger.getInstance().error(
						"requestGetAlarmClock error", e1);
				if (i + 1 == 3) {
					throw (new ExecWithErrorCode("200002",
							"requestGetAlarmClock time out"));
				}
			}
		}

		if (msgReq == null) {
			return null;
		} else {
			return msgReq.mAlarmClock;
		}
	}

	/**
	 * 设置闹钟信息到相应的设备上
	 * 
	 * @return
	 * @throws ExecWithErrorCode
	 */
	public final boolean setAlarmClock(DeviceMessageAlarmClock alarmClock)
			throws ExecWithErrorCode {
		// A new request is built from the same alarmClock on each attempt; only requestResult is
		// returned.
		DeviceMsgReqSetAlarmClock msgReq = null;
		// 进行3次尝试
		for (int i = 0; i < 3; i++) {
			try {
				msgReq = (DeviceMsgReqSetAlarmClock)sendSingleMessage(new DeviceMsgReqSetAlarmClock(alarmClock));
				break;
			} catch (ExecWithErrorCode e1) {
				AppLogger.getInstance().error(
						"requestSetAlarmClock error", e1);
				if (i + 1 == 3) {
					throw (new ExecWithErrorCode("200002",
							"requestSetAlarmClock time out"));
				}
			}
		}

		return ((msgReq != null) && msgReq.requestResult);
	}

	/**
	 * 启动实时的心率的检测
	 * 
	 * @return
	 * @throws ExecWithErrorCode
	 */
	public final boolean startRealTimeHeartRate(AbstractDeviceType deviceType) throws ExecWithErrorCode {
		// Stores the device type and makes at most two attempts. Once the reply is taken,
		// sentCommand is cleared, so later frames with first byte 105 are broadcast as live heart
		// rate.
		DeviceMsgReqStartRealTimeHR msgReq = null;
		this.deviceType = deviceType;
		// 进行2次尝试
		for (int i = 0; i < 2; i++) {
			try {
				msgReq = (DeviceMsgReqStartRealTimeHR) sendSingleMessage(new DeviceMsgReqStartRealTimeHR());
				break;
			} catch (ExecWithErrorCode e1) {
				AppLogger.getInstance().error(
						"requestStartRealTimeHeartRate error", e1);
				if (i + 1 == 3) {
					throw (new ExecWithErrorCode("200002",
							"requestStartRealTimeHeartRate time out"));
				}
			}
		}
		return ((msgReq != null) && msgReq.requestResult);
	}

	/**
	 * 停止实时的心率的检测
	 * 
	 * @return
	 * @throws ExecWithErrorCode
	 */
	public final boolean stopRealTimeHeartRate() throws ExecWithErrorCode {
		// Only one attempt is made.
		DeviceMsgReqStopRealTimeHR msgReq = null;
		// 只尝试1次
		for (int i = 0; i <= 0; i++) {
			try {
				msgReq = (DeviceMsgReqStopRealTimeHR) sendSingleMessage(new DeviceMsgReqStopRealTimeHR());
				break;
			} catch (ExecWithErrorCode e1) {
				AppLogger.getInstance().error(
						"DeviceMsgReqStopRealTimeHR error", e1);
				if (i + 1 == 3) {
					throw (new ExecWithErrorCode("200002",
							"DeviceMsgReqStopRealTimeHR time out"));
				}
			}
		}
		return ((msgReq != null) && msgReq.requestResult);
	}

	/**
	 * 启动实时的运动检测
	 * 
	 * @return
	 * @throws ExecWithErrorCode
	 */
	public final ExerciseDeviceRealTimeData startRealTimeSports(AbstractDeviceType deviceType)
			throws ExecWithErrorCode {
		// Returns the realTimeData decoded from the reply, or a new empty
		// ExerciseDeviceRealTimeData when decoding gave null, so callers never receive null from
		// this method.
		DeviceMsgReqStartRealTimeSports msgReq = null;
		this.deviceType = deviceType;
		// 进行2次尝试
		for (int i = 0; i < 2; i++) {
			try {
				msgReq = (DeviceMsgReqStartRealTimeSports)sendSingleMessage(new DeviceMsgReqStartRealTimeSports());
				break;
			} catch (ExecWithErrorCode e1) {
				AppLogger.getInstance().error(
						"requestStartRealTimeSports error", e1);
				if (i + 1 == 3) {
					throw (new ExecWithErrorCode("200002",
							"requestStartRealTimeSports time out"));
				}
			}
		}
		return ((msgReq != null) ? msgReq.realTimeData
				: (new ExerciseDeviceRealTimeData()));
	}

	/**
	 * 停止实时的运动检测
	 * 
	 * @return
	 * @throws ExecWithErrorCode
	 */
	public final boolean stopRealTimeSports() throws ExecWithErrorCode {
		// One attempt only, like the heart-rate stop.
		DeviceMsgReqStopRealTimeSports msgReq = null;
		// 只尝试1次
		for (int i = 0; i <= 0; i++) {
			try {
				msgReq = (DeviceMsgReqStopRealTimeSports)sendSingleMessage(new DeviceMsgReqStopRealTimeSports());
				break;
			} catch (ExecWithErrorCode e1) {
				AppLogger.getInstance().error(
						"requestStopRealTimeSports error", e1);
				if (i + 1 == 3) {
					throw (new ExecWithErrorCode("200002",
							"requestStopRealTimeSports time out"));
				}
			}
		}
		return ((msgReq != null) && msgReq.requestResult);
	}

	/**
	 * 震动
	 * @return
	 * @throws ExecWithErrorCode
	 */
	public final boolean vibrate() throws ExecWithErrorCode {
		// Three attempts; only requestResult is returned.
		DeviceMsgReqVibrate msgReq = null;
		// 进行3次尝试
		for (int i = 0; i < 3; i++) {
			try {
				msgReq = (DeviceMsgReqVibrate) sendSingleMessage(new DeviceMsgReqVibrate());
				break;
			} catch (ExecWithErrorCode e1) {
				AppLogger.getInstance().error("DeviceMsgReqVibrate error", e1);
				if (i + 1 == 3) {
					throw (new ExecWithErrorCode("200002",
							"DeviceMsgReqVibrate time out"));
				}
			}
		}
		return ((msgReq != null) && msgReq.requestResult);
	}

	// 设置心率范围
	public final boolean setHeartRateRange() throws ExecWithErrorCode
	{
		DeviceMsgReqSetHRRange msgReq = null;
		DeviceBusiness business = DeviceBusiness.getInstance();
		// The range request is built once by DeviceBusiness and reused on each attempt.
		DeviceMsgReqSetHRRange msg = business.createSetHRRangeMsg();
		// 进行3次尝试
		for (int i = 0; i < 3; i++)
		{
			try
			{
				msgReq = (DeviceMsgReqSetHRRange)sendSingleMessage(msg);
				break;
			}
			catch(ExecWithErrorCode e1)
			{
				AppLogger.getInstance().error("DeviceMsgReqSetHRRange error", e1);
				if (i + 1 == 3)
				{
					throw (new ExecWithErrorCode("200002",
							"DeviceMsgReqSetHRRange time out"));
				}
			}
		}
		return ((msgReq != null) && msgReq.requestResult);
	}
	
	// 获取心率范围
	public final boolean getHeartRateRange() throws ExecWithErrorCode
	{
		DeviceMsgReqGetHRRange msgReq = null;
		// 进行3次尝试
		for (int i = 0; i < 3; i++)
		{
			try
			{
				// Only requestResult is returned, not the range values.
				msgReq = (DeviceMsgReqGetHRRange)sendSingleMessage(new DeviceMsgReqGetHRRange());
				break;
			}
			catch(ExecWithErrorCode e1)
			{
				AppLogger.getInstance().error("DeviceMsgReqGetHRRange error", e1);
				if (i + 1 == 3)
				{
					throw (new ExecWithErrorCode("200002",
							"DeviceMsgReqGetHRRange time out"));
				}
			}
		}
		return ((msgReq != null) && msgReq.requestResult);
	}
	
	// 设置时间格式
	public final boolean setTimeMode() throws ExecWithErrorCode
	{
		DeviceMsgReqSetTimeMode msgReq = null;
		// 进行3次尝试
		for (int i = 0; i < 3; i++)
		{
			try
			{
				// A new request is built on each attempt.
				msgReq = (DeviceMsgReqSetTimeMode)sendSingleMessage(
						new DeviceMsgReqSetTimeMode());
				break;
			}
			catch(ExecWithErrorCode e1)
			{
				AppLogger.getInstance().error("DeviceMsgReqSetTimeMode error", e1);
				if (i + 1 == 3)
				{
					throw (new ExecWithErrorCode("200002",
							"DeviceMsgReqSetTimeMode time out"));
				}
			}
		}
		return ((msgReq != null) && msgReq.requestResult);
	}	
	
	// 获取时间模式
	public final boolean getTimeMode() throws ExecWithErrorCode
	{
		DeviceMsgReqGetTimeMode msgReq = null;
		// 进行3次尝试
		for (int i = 0; i < 3; i++)
		{
			try
			{
				msgReq = (DeviceMsgReqGetTimeMode)sendSingleMessage(new DeviceMsgReqGetTimeMode());
				break;
			}
			catch(ExecWithErrorCode e1)
			{
				AppLogger.getInstance().error("DeviceMsgReqGetTimeMode error", e1);
				if (i + 1 == 3)
				{
					throw (new ExecWithErrorCode("200002",
							"DeviceMsgReqGetTimeMode time out"));
				}
			}
		}
		return ((msgReq != null) && msgReq.requestResult);
	}	
	
	// 设置运动计时模式
	public final boolean setExercisePeriod(boolean state)
			throws ExecWithErrorCode
	{
		DeviceMsgReqSetExercisePeriod msgReq = null;
		// 进行3次尝试
		for (int i = 0; i < 3; i++)
		{
			try
			{
				// The given state is passed into a new request on each attempt.
				msgReq = (DeviceMsgReqSetExercisePeriod)sendSingleMessage(
						new DeviceMsgReqSetExercisePeriod(state));
				break;
			}
			catch(ExecWithErrorCode e1)
			{
				AppLogger.getInstance().error("DeviceMsgReqSetExercisePeriod error",
				        e1);
				if (i + 1 == 3)
				{
					throw (new ExecWithErrorCode("200002",
							"DeviceMsgReqSetExercisePeriod time out"));
				}
			}
		}
		return ((msgReq != null) && msgReq.requestResult);
	}	
	
	// 获取运动计时模式
	public final DeviceMsgReqGetExercisePeriod getExercisePeriod()
			throws ExecWithErrorCode
	{
		DeviceMsgReqGetExercisePeriod msgReq = null;
		// 进行3次尝试
		for (int i = 0; i < 3; i++)
		{
			try
			{
				// The decoded reply is returned whole and may be null.
				msgReq = (DeviceMsgReqGetExercisePeriod)sendSingleMessage(
						new DeviceMsgReqGetExercisePeriod());
				break;
			}
			catch(ExecWithErrorCode e1)
			{
				AppLogger.getInstance().error("DeviceMsgReqGetExercisePeriod error",
				        e1);
				if (i + 1 == 3)
				{
					throw (new ExecWithErrorCode("200002",
							"DeviceMsgReqGetExercisePeriod time out"));
				}
			}
		}
		return (msgReq);
	}

	/**
	 * 启动/停止某个睡眠状态
	 * @param operate 睡眠检测操作
	 * @return 已发送的请求
	 */
	public final DeviceMsgSleepCheck checkSleep(int operate)
	{
		// A single attempt with no retry; an error is only logged. The method returns the request
		// object it built, whatever sendSingleMessage decoded.
		DeviceMsgSleepCheck msgReq = new DeviceMsgSleepCheck();
		msgReq.operate = operate;
		try
		{
			sendSingleMessage(msgReq);
		}
		catch(ExecWithErrorCode e1)
		{
			AppLogger.getInstance().error("DeviceMsgReqGetExercisePeriod error", e1);
		}
		
		return (msgReq);
	}

}
