/*
 * Process-wide singleton that owns the link to a band through one of two BLE service
 * implementations, chosen once at construction by which one the platform supports. Callers go
 * through ensureServiceStarted first: it binds the BLE service and the core service and blocks
 * until a BLE service reference appears. scanAndConnect then scans, connects with retries and
 * registers a GATT broadcast receiver. Sync, delete, alarms, battery, version and real-time
 * monitoring call the bound service synchronously and report outcomes through MessageCenter, while
 * some requests are queued to a handler on the core service's device thread. The service
 * references, the bound flags and the handler are shared with the two ServiceConnection callbacks,
 * which update them under startLock.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.util.Log;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.common.ExecWithErrorCode;
import com.lorsarex.sports.model.device.DeviceAllInfo;
import com.lorsarex.sports.model.device.DeviceMessageAlarmClock;
import com.lorsarex.sports.model.device.DeviceMsgResDataDetail;
import com.lorsarex.sports.model.device.dto.DeviceMsgReqDataDistributed;
import com.lorsarex.sports.model.device.dto.DeviceMsgReqGetCapacity;
import com.lorsarex.sports.model.device.dto.DeviceMsgReqGetExercisePeriod;
import com.lorsarex.sports.model.device.dto.DeviceMsgReqGetVersion;
import com.lorsarex.sports.model.device.dto.DeviceMsgSleepCheck;
import com.lorsarex.sports.model.device.dto.DeviceVersionReq;
import com.lorsarex.sports.model.sport.ExerciseDeviceRealTimeData;
import com.lorsarex.sports.service.BluetoothLeService;
import com.lorsarex.sports.service.MySportsCoreService;
import com.lorsarex.sports.service.S4BLEService;
import com.lorsarex.sports.transaction.device.DeviceBusiness;
import com.lorsarex.sports.transaction.device.type.AbstractDeviceType;
import com.lorsarex.sports.transaction.device.type.DeviceTypeMegor;
import com.lorsarex.sports.transaction.device.type.DeviceTypeRainbowIbody;

import java.util.ArrayList;

public class DeviceConnectionManager {
	
	public static final String TAG = DeviceConnectionManager.class.getSimpleName();
	
	/* service */
	public BluetoothLeService bluetoothLeService;
	/**
	 * Set by BluetoothServiceConnection only when useBle is false and useS4Ble is true;
	 * bluetoothLeService above is set instead when useBle is true. Both are nulled on disconnect
	 * and in stopServices.
	 */
	public S4BLEService s4BleService;
	/**
	 * Set by DeviceCoreServiceConnection; the looper of its device thread backs the handler field.
	 */
	MySportsCoreService coreService;
	
	/** 同步锁 */
	public final Object startLock = new Object();
	
	/** 服务是否绑定 */
	boolean bluetoothBound = false;
	/** 是否使用ble */
	public boolean useBle = false;
	/** 是否使用Ble4.0 */
	public boolean useS4Ble = false;
	/** 服务是否绑定 */
	boolean coreServiceBound = false;
	
	/** 硬件版本 */
	public String firmVersion;
	public String deviceName;
	/**
	 * Set by scanAndConnect from the device the scan found. syncPedometerData nulls it when not
	 * connected so it can tell a device that was not found from one that was found but did not
	 * connect. getDeviceAllInfo passes it to the version check.
	 */
	public String deviceAddress;
	
	/** 当前连接设备的类型 */
	public AbstractDeviceType deviceType = new DeviceTypeRainbowIbody();
	
	/**
	 * Created eagerly when the class loads, so the BLE support checks and the application context
	 * lookup run at that point.
	 */
	private static DeviceConnectionManager INSTANCE = new DeviceConnectionManager();
	/** service connect */
	private ServiceConnection bluetoothConnection;
	/**
	 * Kept so stopServices can unbind the same connection object that was bound;
	 * ensureServiceStarted creates a new one for each bind attempt.
	 */
	private ServiceConnection coreServiceConnection;
	/** receive gatt message */
	private BroadcastReceiver gattEventReceiver;
	/** handler running on the core service's device thread */
	public ServiceMessageHandler handler;
	/**
	 * A plain ArrayList with no locking. addListener skips null and duplicates, and disconnect3
	 * empties it.
	 */
	ArrayList<RealTimeDataListener> listeners = new ArrayList<RealTimeDataListener>();
	/**
	 * Application context, used for binding, starting and stopping the services and for
	 * registering the GATT receiver.
	 */
	private Context context = SportApplication.getInstance().getContext();

	public static DeviceConnectionManager getInstance() {
		return INSTANCE;
	}
	
	private DeviceConnectionManager() {
		// Both flags are read only here, and every if/else chain in this class tests useBle first,
		// so useBle wins when both are true.
		useBle = AppChecker.isBleSupported();
		useS4Ble = AppChecker.isS4BleSupported();
	}
	
	public final void addListener(RealTimeDataListener listener) {
		// The contains check means a listener added twice is stored once.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	public final void removeListener(RealTimeDataListener listener) {
		if (listener != null && listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	public final void setDeviceType(AbstractDeviceType deviceType) {
		// A null argument keeps the current type. connectDevice and connectWithListener assign the
		// field directly, without this check.
		if (deviceType != null) {
			this.deviceType = deviceType;
		}
	}

	/**
	 * unbind and stop the services
	 */
	public final void stopServices() {
		// The whole teardown holds startLock, so a connection callback cannot publish a service
		// between the unbind and the clearing of the fields.
		synchronized (startLock) {
			try {
				if (bluetoothBound) {
					Logger.info(TAG, "start unbind and stop service");
					context.unbindService(bluetoothConnection);
					// The fields are cleared here because Android does not call
					// onServiceDisconnected for a deliberate unbindService.
					bluetoothLeService = null;
					s4BleService = null;
					bluetoothConnection = null;
					bluetoothBound = false;

					Intent gattServiceIntent = new Intent(context,
							BluetoothLeService.class);
					context.stopService(gattServiceIntent);
				}

				if (coreServiceBound) {
					// The flag is cleared before unbinding, so it is already false if
					// unbindService throws.
					coreServiceBound = false;
					context.unbindService(coreServiceConnection);
				}
			} catch (IllegalArgumentException exception) {
				Log.e(TAG, Log.getStackTraceString(exception));
			}
		}
	}

	/**
	 * check BleService and CoreService, if they have not start YET, start the service <br/>
	 * waits until a BLE service is connected
	 */
	public final void ensureServiceStarted() {

		// There is no iteration limit; the only exit is the break once either service reference is
		// set.
		while (true) {

			AppLogger.getInstance().log("--checkServiceIsStartup--");

			// The references are read outside startLock. The connection callback's notifyAll ends
			// the wait below early, so this check runs again soon after binding.
			if (bluetoothLeService != null || s4BleService != null) {
				break;
			} else {
				AppLogger.getInstance().log("checkServiceIsStartup, mBluetoothLeService == null && mS4bleService == null");
				// A labeled block, so the unsupported case can leave the bind step with break bind
				// and still reach the wait below instead of leaving the while loop.
				bind: synchronized (startLock) {

					if (!bluetoothBound) {
						// Each bind attempt gets a fresh connection object, stored for
						// stopServices to unbind.
						bluetoothConnection = new BluetoothServiceConnection(this);
						// Get the LE device.
						Intent gattServiceIntent = null;
						// A bind intent is built only when DeviceSyncManager supports the current
						// deviceType and one of the BLE flags is set. Otherwise the intent stays
						// null and the pass only waits.
						if (DeviceSyncManager.getInstance().isSyncSupported(deviceType)) {
							if (useBle) {
								gattServiceIntent = new Intent(context, BluetoothLeService.class);
							} else if (useS4Ble == true) {
								gattServiceIntent = new Intent(context, S4BLEService.class);
							} 
						}
 
						if (null == gattServiceIntent) {
							Logger.info(TAG, "start service fail! system is not supprt BLE");
							// skip binding and wait before the next check
							break bind;
						}

						// BIND_AUTO_CREATE creates the service if needed. The reference arrives
						// later through BluetoothServiceConnection.onServiceConnected.
						context.bindService(gattServiceIntent, bluetoothConnection, Context.BIND_AUTO_CREATE);
						Logger.info(TAG, "start bind service");
					} else {
						Logger.info(TAG, "Attempting to connect whilst already connected");
					}

					// The core service is bound in the same pass. Its connection creates the
					// handler used by sendAlarmClock, connectWithListener, sendSleepCheckRequest
					// and the end of syncPedometerData.
					if (!coreServiceBound) {
						coreServiceConnection = new DeviceCoreServiceConnection(this);

						Intent coreServiceIntent = new Intent(context, MySportsCoreService.class);
						context.bindService(coreServiceIntent, coreServiceConnection, Context.BIND_AUTO_CREATE);
					}
				}

                /* sleep for waiting start up */
                synchronized (this.startLock) { // 获得对象锁
				    try {
					    AppLogger.getInstance().log("service not connected, mStartLock.wait");
					    // The wait times out after 1000 ms or ends early on notifyAll. An
					    // interrupt is logged and the loop carries on.
					    startLock.wait(1000L); // 线程等待
				    } catch (InterruptedException ex) {
					    AppLogger.getInstance().logError("wait BLE_SERVICE_STARTUP_PERIOD", ex);
				    }
                }
			}//end of else
		}//end of while
	}

	public final void connectDevice(AbstractDeviceType deviceType, final String deviceCode) {
		this.deviceType = deviceType;
		// Returns at once on a new plain thread. The outcome reaches callers only through the
		// messages scanAndConnect sends.
		new Thread(new ConnectDeviceTask(this, deviceCode)).start();
	} 

	/**
	 * 扫描&连接手环，包含： 
	 * 1.scan; 
	 * 2.connect the device found; 
	 * 3.register the gatt call back.
	 */
	public final boolean scanAndConnect(String modeNumber) {

		AppLogger.getInstance().log("--scanAllDevice--");

		// This blocks until a BLE service is bound. ServiceConnection callbacks are delivered on
		// the main thread, so a call from that thread would never return.
		ensureServiceStarted();
		BluetoothDevice bluetoothDevice = null;
		boolean isConnectDevice = false;

		// An existing connection skips the scan and the connect but still sends the result
		// messages and registers the receiver below.
		if (isConnected()) {
			isConnectDevice = true;
			AppLogger.getInstance().log("--scanAllDevice already connected--");
		}

		if (!isConnectDevice) {// 如果已经连接，就什么也不做
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException ex) {
				AppLogger.getInstance().logError("set value InterruptedException", ex);
			}

			if (useBle) {
				if (bluetoothLeService != null) { 
					// The BLE scan uses deviceType as well as the code; the S4 scan uses the code
					// alone.
					bluetoothDevice = bluetoothLeService.scanDevice(deviceType, modeNumber);
				}
			} else if (useS4Ble) {
				bluetoothDevice = s4BleService.scanForDevice(modeNumber);
			} 

			// A null device, from an empty scan or an unbound BLE service, reports -1 on message 2
			// and skips connecting.
			if (bluetoothDevice != null) {
				deviceAddress = bluetoothDevice.getAddress();

				MessageCenter.send(2, 1);
				int connectFailedTimes = 0;
				// Makes up to three connect attempts, 500 ms apart. For example fail, fail,
				// succeed ends with connectFailedTimes 2 and isConnectDevice true, while three
				// failures leave it false.
				while (connectFailedTimes < 3) { 
					if (useBle) {
						if (bluetoothLeService != null) {
							isConnectDevice = bluetoothLeService.connect(deviceAddress);
						}
					} else if (useS4Ble) {
						isConnectDevice = s4BleService.connect(deviceAddress);
					}
					 
					if (isConnectDevice) {
						break;
					} else {
						connectFailedTimes++;
						try {
							AppLogger.getInstance().warn("connect failed, will retry 1000ms later");
							Thread.sleep(500);
						} catch (InterruptedException ex) {
							AppLogger.getInstance().logError("set value InterruptedException", ex);
						}
					}
				} // 连接三次失败后，中止连接
				AppLogger.getInstance().log("connect result：" + isConnectDevice + " address: " + deviceAddress + " deviceCode: " + modeNumber);
			} else {
				AppLogger.getInstance().logError("mBluetoothDevice is not exsit, stop connect", null);
				MessageCenter.send(2, -1);
				isConnectDevice = false;
			}
		}

		try {
			Thread.sleep(500L); // 延时
		} catch (InterruptedException ex) {
			AppLogger.getInstance().logError("set value InterruptedException", ex);
		}

		// The result goes to all three targets whether or not connecting succeeded.
		MessageCenter.sendWithData(-1, 100015, isConnectDevice);
		MessageCenter.sendWithData(69, 100015, isConnectDevice);
		MessageCenter.sendWithData(1, 100015, isConnectDevice);

		// register gatt handler
		if (isConnectDevice && gattEventReceiver == null) {
			// The receiver is registered at most once: gattEventReceiver stays set until
			// disconnect3 unregisters it, so repeated successful connects keep the same receiver.
			gattEventReceiver = new GattBroadcastReceiver(this, (byte) 0);
			IntentFilter gattIntentFilter = new IntentFilter();
			// The receiver gets only intents whose action is one of these five strings.
			gattIntentFilter.addAction("com.lorsarex.bluetooth.le.ACTION_GATT_CONNECTED");
			gattIntentFilter.addAction("com.lorsarex.bluetooth.le.ACTION_GATT_DISCONNECTED");
			gattIntentFilter.addAction("com.lorsarex.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
			gattIntentFilter.addAction("com.lorsarex.bluetooth.le.ACTION_DATA_AVAILABLE");
			gattIntentFilter.addAction("com.lorsarex.bluetooth.le.ACTION_REALTIME_HEART_RATE_STOPPED");
			context.registerReceiver(gattEventReceiver, gattIntentFilter);
		}

		return isConnectDevice;
	}

	/**
	 * 主动断开手环连接， 清除所有手环操作 
	 */
	public final void disconnect3() {
		// unregister gatt handler
		if (gattEventReceiver != null) {
			// The receiver is unregistered first so no GATT broadcast reaches the manager during
			// teardown. It is nulled so the next successful scanAndConnect registers a new one.
			context.unregisterReceiver(gattEventReceiver);
			gattEventReceiver = null;
		}
		
		// remove all listeners
		listeners.clear();
		
		// start disconnect and init parameter
		if (useBle) {
			if (bluetoothLeService != null) { 
				if (bluetoothLeService.deviceSession != null) {
					bluetoothLeService.deviceSession.connectionState = 0;
				}
				if (bluetoothLeService.bluetoothAdapter != null && bluetoothLeService.deviceSession != null
						&& bluetoothLeService.deviceSession.gatt != null) {
					Logger.info(BluetoothLeService.logTag, "start disconnect()");
					// After the GATT disconnect request, notifyAll wakes any thread blocked in
					// wait on the service's lock.
					bluetoothLeService.deviceSession.gatt.disconnect();
					synchronized (bluetoothLeService.lock) {
						bluetoothLeService.lock.notifyAll();
						Logger.info(BluetoothLeService.logTag, "disconnect notifyAll ");
					}
				} else {
					Logger.warn(BluetoothLeService.logTag, "BluetoothAdapter not initialized");
				}
				// disconnect() runs even when no GATT connection existed.
				bluetoothLeService.disconnect();
			}
		} else if (useS4Ble) {
			if (s4BleService != null) { 
				if (s4BleService.deviceSession != null) {
					s4BleService.deviceSession.connectionState = 0;
				}
				Logger.info(S4BLEService.TAG, "start disconnect()");
				if (s4BleService.bluetoothGatt != null && s4BleService.deviceSession != null
						&& s4BleService.deviceSession.device != null) {
					// The S4 path cancels the connection, wakes waiters on the service lock, then
					// removes the bond. The cancel and the bond removal run only when a gatt
					// object, a session and its device all exist.
					s4BleService.bluetoothGatt.cancelConnection(s4BleService.deviceSession.device);
				}
				synchronized (s4BleService.lock) {
					s4BleService.lock.notifyAll();
					Logger.info(S4BLEService.TAG, "disconnect notifyAll ");
				}
				if (s4BleService.bluetoothGatt != null && s4BleService.deviceSession != null
						&& s4BleService.deviceSession.device != null) {
					s4BleService.bluetoothGatt.removeBond(s4BleService.deviceSession.device);
				}
			}
		} 		
		// Both notifications go out even when no service was bound and nothing was disconnected.
		MessageCenter.send(69, 100019);
		MySportsCoreService.messageHandler.sendEmptyMessage(100019);
	}

	/**
	 * 同步手环数据（在调用者的线程上执行）：扫描连接 → 设置时间 → 设置用户信息（及心率区间）
	 * → 读取数据分布 → 读取各天数据 → 交给 handler 消息 0 保存。进度和结果发到消息 2：
	 * 1 已找到，2/3 时间，4/5 用户信息，6 数据分布，7 百分比，8 无数据，9 失败，-1 未找到。
	 */
	public final void syncPedometerData(String deviceCode) {
		try {
			if (!isConnected()) {
				// Nulling the address first means it stays null only if the scan found nothing. If
				// the device stays connected, the address is kept and scanAndConnect returns true.
				deviceAddress = null;
			}
			if (!scanAndConnect(deviceCode)) {
				// 未找到设备时 scanAndConnect 已发出 -1；找到了却没连上则为失败
				if (deviceAddress != null) {
					MessageCenter.send(2, 9);
				}
				return;
			}
			DeviceMsgReqDataDistributed distributed;
			DeviceMsgResDataDetail detail;
			MessageCenter.send(2, 2);
			// The else branch takes the S4 service whenever useBle is false; it does not test
			// useS4Ble.
			if (useBle) {
				bluetoothLeService.setDate();
				MessageCenter.send(2, 3);
				MessageCenter.send(2, 4);
				bluetoothLeService.setUserInfo(deviceType);
				// Only DeviceTypeMegor bands get the heart-rate range written, and only on the BLE
				// path.
				if (deviceType instanceof DeviceTypeMegor) {
					bluetoothLeService.setHeartRateRange();
				}
				MessageCenter.send(2, 5);
				distributed = bluetoothLeService.getDataDistributed(deviceType);
			} else {
				s4BleService.requestSetDate();
				MessageCenter.send(2, 3);
				MessageCenter.send(2, 4);
				s4BleService.requestSetUserInfo(deviceType);
				MessageCenter.send(2, 5);
				distributed = s4BleService.requestGetDataDistributed(deviceType);
			}
			MessageCenter.send(2, 6);
			// A null distribution, or one with neither sports days nor heart-rate days, counts as
			// no data (8), not as a failure.
			if (distributed == null || (distributed.hasSportsDataDays.isEmpty()
					&& distributed.hasHeartRateDataDays.isEmpty())) {
				AppLogger.getInstance().log("pedometer is not data");
				MessageCenter.send(2, 8);
				return;
			}
			// State (1, 0) is recorded before the per-day transfer; the failure paths below record
			// (1, 1).
			AppContextHolder.getInstance().updateSyncState(1, 0);
			if (useBle) {
				detail = bluetoothLeService.syncDayDetailsData(distributed, deviceType);
			} else {
				detail = s4BleService.syncDataAndUpload(distributed, deviceType);
			}
			if (detail == null) {
				// 同步中断开了连接
				AppContextHolder.getInstance().updateSyncState(1, 1);
				MessageCenter.send(2, 9);
				return;
			}
			// Data that comes back with all three maps empty is also no data, and the handler is
			// not used.
			if (detail.pedometerMinDataMaps.isEmpty() && detail.pedometerSleepMaps.isEmpty()
					&& detail.exerciseDeviceMinDataMaps.isEmpty()) {
				MessageCenter.send(2, 8);
				return;
			}
			// 等待核心服务连接创建 handler
			for (int i = 0; handler == null && i < 10; i++) {
				// Waits at most 10 × 500 ms = 5 s for DeviceCoreServiceConnection to create the
				// handler. A notify on startLock from BluetoothServiceConnection can end a wait
				// early.
				synchronized (startLock) {
					startLock.wait(500L);
				}
			}
			// The save runs on the device thread; this method returns without waiting for it.
			handler.sendMessage(handler.obtainMessage(0, detail));
		} catch (Exception e) {
			// Any exception, including InterruptedException from the wait above, ends the sync
			// with state (1, 1) and stage 9.
			AppContextHolder.getInstance().updateSyncState(1, 1);
			AppLogger.getInstance().logError("syncPedometerData error", e);
			MessageCenter.send(2, 9);
		}
	}

	/**
	 * check the device is connect or not
	 */
	public final boolean isConnected() {
		boolean isconnect = false;
		// Returns false when the service for the chosen path is not bound; otherwise the bound
		// service answers.
		if (useBle) {
			if (bluetoothLeService != null) {
				isconnect = bluetoothLeService.isConnected();
			}
		} else if (useS4Ble) {
			if (s4BleService != null) {
				isconnect = s4BleService.isGattConnected();
			}
		} 
		return isconnect;
	}

	/**
	 * 删除运动数据
	 * 
	 * @param isDeleteToday
	 *           是否删除今天数据
	 * @return 是否成功
	 */
	public final boolean deletePedometerData(boolean isDeleteToday) {
		boolean result;
		try {
			if (useBle) {
				AppLogger.getInstance().log(" delete pedometer data, isDeleteToday: " + isDeleteToday);
				DeviceMsgReqDataDistributed distributed = bluetoothLeService.getDataDistributed(deviceType);
				if (distributed != null && distributed.hasSportsDataDays.size() > 0) {
					// Day 0 is kept unless isDeleteToday is true, and every other listed day is
					// deleted. For example, sports days [0, 2, 5] with isDeleteToday false delete
					// days 2 and 5. A day in both lists gets deleteData twice.
					for (int i = 0; i < distributed.hasSportsDataDays.size(); i++) {
						int day = distributed.hasSportsDataDays.get(i);
						// 今天的数据只在 isDeleteToday 时删除
						if (day == 0) {
							if (isDeleteToday) {
								bluetoothLeService.deleteData(day);
							}
						} else {
							bluetoothLeService.deleteData(day);
						}
					}
				}
				if (distributed != null && distributed.hasHeartRateDataDays.size() > 0) {
					for (int i = 0; i < distributed.hasHeartRateDataDays.size(); i++) {
						int day = distributed.hasHeartRateDataDays.get(i);
						if (day == 0) {
							if (isDeleteToday) {
								bluetoothLeService.deleteData(day);
							}
						} else {
							bluetoothLeService.deleteData(day);
						}
					}
				}
			} else if (useS4Ble) {
				// The S4 path passes isDeleteToday through to its service.
				s4BleService.deletePedometerData(deviceType, isDeleteToday);
			} 
			// true means no ExecWithErrorCode was thrown. With neither flag set nothing runs and
			// the result is still true.
			result = true;
		} catch (ExecWithErrorCode ex) {
			AppLogger.getInstance().logError("deletePedometerData failed:", ex);
			result = false;
		}
		return result;
	}

	/**
	 * 获取硬件版本信息
	 * 
	 * @return 是否成功
	 */
	public final boolean getFirmVersion() {

		boolean resultOfGetVersion = false;
		// firmVersion is cleared first, so a failed or skipped request publishes null instead of
		// an earlier version.
		firmVersion = null;
		if (useBle) {
			if (bluetoothLeService != null) {
				try {
					DeviceMsgReqGetVersion deviceMsgGetVersion = bluetoothLeService.getVersion();
					firmVersion = deviceMsgGetVersion.firmVersion;
					// The version is stored even when requestResult is false. Only the BLE path
					// makes a request.
					resultOfGetVersion = deviceMsgGetVersion.requestResult;
					Logger.info(TAG, "getFirmVersion mCurrentFirmVersion" + firmVersion);
				} catch (ExecWithErrorCode ex) {
					AppLogger.getInstance().logError("getFirmVersion error", ex);
				}
			}
		}

		// The message is sent on every path, carrying null when no version was read.
		MessageCenter.sendWithData(-1, 100014, firmVersion);
		return resultOfGetVersion;
	}

	/** 当前电量 */
	int capacity;

	/**
	 * 获取当前电量
	 * 
	 * @return 是否成功
	 */
	final boolean getCapacity() { 
		boolean requestOfCapacity = false;
		// Returns requestResult. When the request fails or returns null, capacity keeps its
		// previous value but the message below carries 0.
		int capacityToResult = 0;
		if (useBle) {
			if (bluetoothLeService != null) { 
				try {
					DeviceMsgReqGetCapacity deviceMsGetCapacity = bluetoothLeService.getCapacity();
					if (null != deviceMsGetCapacity) { 
						capacityToResult = deviceMsGetCapacity.capacity;
						capacity = capacityToResult;
						Logger.debug(TAG, "硬件的电量 capacityToResult = " + capacity);
						requestOfCapacity = deviceMsGetCapacity.requestResult;
					}
				} catch (ExecWithErrorCode ex) {
					AppLogger.getInstance().logError("getCapacity error", ex);
				}
			}
		} 
		
		MessageCenter.sendWithData(-1, 100013, capacityToResult);
		return requestOfCapacity;
	}

	/** 闹钟 */
	ArrayList<DeviceMessageAlarmClock> alertClocks;

	/**
	 * 获取闹钟，传输进来的是闹钟的index
	 * 
	 * @param alarmClockIDs
	 *           闹钟的index
	 */
	void getAlertClocks(ArrayList<Integer> alarmClockIDs) {
		// Fetches clocks one index at a time and stops at the first ExecWithErrorCode. The result
		// is stored in alertClocks and published.
		ArrayList<DeviceMessageAlarmClock> clocks = null;

		// 取得闹钟
		if (alarmClockIDs != null) {
			clocks = new ArrayList<DeviceMessageAlarmClock>();
			if (useBle) {
				if (bluetoothLeService != null) {
					try {
						for (int alarmClockID : alarmClockIDs) {
							DeviceMessageAlarmClock clock = bluetoothLeService.getAlarmClock(alarmClockID);
							if (clock != null) {
								clocks.add(clock);
							}
						}
					} catch (ExecWithErrorCode ex) {
						AppLogger.getInstance().logError("getAlertClock error", ex);
					}
				}
			}
		}
		// The list is kept only if every index produced a clock. For example, indexes 0–4 with one
		// null clock give 4 of 5 and null is published. A null ID list gives null; an empty list
		// gives an empty list on any path.
		if (clocks != null && alarmClockIDs.size() != clocks.size()) {
			clocks = null;
		}
		alertClocks = clocks;
		Logger.info(TAG, "getAlertClock alarmClockToResult = " + alertClocks);
		MessageCenter.sendWithData(-1, 100012, alertClocks);
	}

	/**
	 * 更新闹钟
	 * 
	 * @param clock
	 */
	public final void sendAlarmClock(DeviceMessageAlarmClock clock) {
		// Queues message 18 to the device thread instead of calling the service here. handler
		// exists only after the core service has connected.
		handler.sendMessage(handler.obtainMessage(18, clock));
	}

	/**
	 * 连接设备并且注册监听。
	 * 
	 * @param deviceType
	 * @param listener
	 */
	public final void connectWithListener(AbstractDeviceType deviceType, RealTimeDataListener listener) {
		addListener(listener);
		this.deviceType = deviceType;
		// Same precondition as sendAlarmClock. The listener and deviceType are set before message
		// 10 is queued.
		handler.sendEmptyMessage(10);
	}

	/**
	 * 停止实时数据监听
	 */
	public final void stopRealTimeMonitor() {
		// Both stops always run; the reported result is true only when both succeed.
		boolean heartStatus = stopRealTimeHeartRate();
		boolean sportStatus = stopRealTimeSports();

		boolean result = (heartStatus && sportStatus);
		MessageCenter.sendWithData(-1, 100010, result);
		MessageCenter.sendWithData(1, 100010, result);
	}

	/**
	 * 启动实时心跳监听
	 * 
	 * @return 是否成功
	 */
	final boolean startRealTimeHeartRate() {
		boolean realTimeHeartRateToResult = false;
		if (useBle) {
			if (bluetoothLeService != null) {
				try {
					// The result is false on the S4 path, when the service is unbound, or on
					// ExecWithErrorCode.
					realTimeHeartRateToResult = bluetoothLeService.startRealTimeHeartRate(deviceType);
				} catch (ExecWithErrorCode ex) {
					AppLogger.getInstance().logError("startRealTimeHeartRate error", ex);
				}
			}
		}

		return realTimeHeartRateToResult;
	}

	/**
	 * 停止实时心跳监听
	 * 
	 * @return 是否成功
	 */
	final boolean stopRealTimeHeartRate() {
		boolean result = false;
		if (useBle) {
			if (bluetoothLeService != null) {
				try {
					result = bluetoothLeService.stopRealTimeHeartRate();
				} catch (ExecWithErrorCode ex) {
					AppLogger.getInstance().logError("stopRealTimeHeartRate error", ex);
				}
			}
		}

		return result;
	}

	/**
	 * 启动实时运动数据监听
	 * 
	 * @return 实时数据，失败时为空对象
	 */
	final ExerciseDeviceRealTimeData startRealTimeSports() {
		ExerciseDeviceRealTimeData realtimeSportsToResult = null;
		if (useBle) {
			if (bluetoothLeService != null) {
				try {
					realtimeSportsToResult = bluetoothLeService.startRealTimeSports(deviceType);
				} catch (ExecWithErrorCode ex) {
					AppLogger.getInstance().logError("requestStartRealTimeSports error", ex);
				}
			}
		}

		if (realtimeSportsToResult == null) {
			// Never returns null: failures give a fresh object, so startRealTimeMonitor can set
			// requestResult on it without a null check.
			realtimeSportsToResult = new ExerciseDeviceRealTimeData();
		}
		return realtimeSportsToResult;
	}

	/**
	 * 停止实时运动数据监听
	 * 
	 * @return 是否成功
	 */
	final boolean stopRealTimeSports() {
		boolean result = false;
		if (useBle) {
			if (bluetoothLeService != null) {
				try {
					result = bluetoothLeService.stopRealTimeSports();
				} catch (ExecWithErrorCode ex) {
					AppLogger.getInstance().logError("requestStopRealTimeSports error", ex);
				}
			}
		}
		return result;
	}

	/**
	 * 启动震动
	 */
	public final void startVibrate() {
		boolean isVibrate = false;
		if (useBle) {
			if (bluetoothLeService != null) {
				try {
					isVibrate = bluetoothLeService.vibrate();
				} catch (ExecWithErrorCode ex) {
					AppLogger.getInstance().logError("startVibrate error", ex);
				}
			}
		}
		// isVibrate stays false on the S4 path or on error; the core service handler gets the
		// message either way.
		MessageCenter.sendWithData(-1, 100008, isVibrate);
		MySportsCoreService.messageHandler.sendEmptyMessage(100008);
	}

	/** 设备是否设置了运动时间段 */
	boolean isSetExercisePeriod;

	/**
	 * 获得运动时间段
	 * 
	 * @return 是否成功
	 */
	final boolean getExercisePeriod() {
		boolean result = false;

		if (useBle) {
			if (bluetoothLeService != null) {
				try {
					DeviceMsgReqGetExercisePeriod milliToResult = bluetoothLeService.getExercisePeriod();
					if (milliToResult != null) {
						// When the response is null, isSetExercisePeriod keeps its previous value
						// and the result stays false.
						isSetExercisePeriod = milliToResult.isSetExercisePeriod;
						result = milliToResult.requestResult;
					}
					Logger.info(TAG, "startGetExercisePeriod isSetExercisePeriodToResult = " + isSetExercisePeriod);
				} catch (ExecWithErrorCode ex) {
					AppLogger.getInstance().logError("startGetExercisePeriod error", ex);
				}
			}
		}
		MessageCenter.sendWithData(-1, 100001, result);
		MessageCenter.sendWithData(69, 100001, result);
		return result;
	}
	
	public final void sendSleepCheckRequest(int shift) {
		// Queues message 19 with the boxed shift to the device thread instead of calling
		// getSleepCheck here; handler must already exist.
		handler.sendMessage(handler.obtainMessage(19, shift));
	}
	
	DeviceMsgSleepCheck getSleepCheck(int shift) {
		// Has no useBle or null check of its own. getDeviceAllInfo reaches it only after
		// getCapacity succeeds, which requires useBle and a bound service.
		DeviceMsgSleepCheck deviceMsgSleepCheck = bluetoothLeService.checkSleep(shift);
		Logger.info(TAG, "deviceMsgSleepCheck requestResult = " + deviceMsgSleepCheck.requestResult);
		Logger.info(TAG, "deviceMsgSleepCheck sleepCheckStatus = " + deviceMsgSleepCheck.sleepCheckStatus);
		MessageCenter.sendWithData(69, 100020, deviceMsgSleepCheck);
		return deviceMsgSleepCheck;
	}

	/**
	 * 设置单个闹钟，失败时恢复原来的开关状态
	 * 
	 * @param clock
	 */
	void setAlarmClock(DeviceMessageAlarmClock clock) {
		if (clock != null && useBle && bluetoothLeService != null) {
			// targetEnable is copied into alarmEnable before sending. A false result or an
			// exception restores the old value, so a failed call leaves the clock as it was. For
			// example, alarmEnable 0 and targetEnable 1 are sent as 1, and a failure puts back 0.
			int alarmEnable = clock.alarmEnable;
			clock.alarmEnable = clock.targetEnable;
			try {
				if (bluetoothLeService.setAlarmClock(clock)) {
					MessageCenter.sendWithData(71, 100011, clock);
					MessageCenter.sendWithData(72, 100011, clock);
					MessageCenter.sendWithData(69, 100011, clock);
				} else {
					clock.alarmEnable = alarmEnable;
					MessageCenter.sendWithData(71, 100018, clock);
					MessageCenter.sendWithData(72, 100018, clock);
				}
			} catch (ExecWithErrorCode ex) {
				AppLogger.getInstance().logError("setAlartClock error", ex);
				clock.alarmEnable = alarmEnable;
				MessageCenter.sendWithData(71, 100018, clock);
				MessageCenter.sendWithData(72, 100018, clock);
			}
		}
	}

	/**
	 * 获取设备的全部信息：电量、闹钟、版本、运动时间段、睡眠检测状态
	 * 
	 * @param deviceAppType
	 */
	void getDeviceAllInfo(String deviceAppType) {
		// Runs five reads in order and stops at the first failure with a single 100017. Each read
		// stores its value in a field (capacity, alertClocks, firmVersion, isSetExercisePeriod),
		// and the assembly below reads those fields.
		if (!getCapacity()) {
			MessageCenter.send(69, 100017);
			return;
		}
		ArrayList<Integer> alarmClockIDs = new ArrayList<Integer>();
		// Requests alarm indexes 0 to 4. Any missing clock makes getAlertClocks publish null,
		// which ends the method here.
		for (int i = 0; i < 5; i++) {
			alarmClockIDs.add(i);
		}
		getAlertClocks(alarmClockIDs);
		if (alertClocks == null || alertClocks.isEmpty()) {
			MessageCenter.send(69, 100017);
			return;
		}
		if (!getFirmVersion()) {
			MessageCenter.send(69, 100017);
			return;
		}
		if (!getExercisePeriod()) {
			MessageCenter.send(69, 100017);
			return;
		}
		DeviceMsgSleepCheck sleepCheck = getSleepCheck(2);
		if (!sleepCheck.requestResult) {
			MessageCenter.send(69, 100017);
			return;
		}
		DeviceAllInfo info = new DeviceAllInfo();
		DeviceVersionReq versionReq = new DeviceVersionReq();
		versionReq.deviceAppType = deviceAppType;
		versionReq.version = firmVersion;
		info.deviceVersionResp = DeviceBusiness.getInstance().checkDeviceVersion(versionReq, deviceAddress);
		info.capacity = capacity;
		info.alertClocks = alertClocks;
		info.exercisEperiod = isSetExercisePeriod;
		info.firmVersion = firmVersion;
		// Any non-zero status counts as sleep check enabled.
		info.sleepCheckStatus = sleepCheck.sleepCheckStatus != 0;
		MessageCenter.sendWithData(69, 100016, info);
	}

	/**
	 * 设置多个闹钟
	 * 
	 * @param clocks
	 */
	void setAlarmClocks(ArrayList<DeviceMessageAlarmClock> clocks) {
		boolean result = true;
		// With a null list, the S4 path or no bound service, result stays true.
		if (clocks != null && useBle && bluetoothLeService != null) {
			try {
				result = true;
				for (DeviceMessageAlarmClock clock : clocks) {
					// The && short-circuits, so after the first false no further clocks are sent.
					// For example, results true, false skip the third clock and give false.
					result = result && bluetoothLeService.setAlarmClock(clock);
				}
			} catch (ExecWithErrorCode ex) {
				AppLogger.getInstance().logError("setAlartClock error", ex);
				result = false;
			}
		}
		MessageCenter.sendWithData(-1, 100011, result);
	}

	/**
	 * 设置运动时间段
	 * 
	 * @param isSet
	 */
	void startSetExercisePeriod(boolean isSet) {
		boolean result = false;
		// Like the get/set methods below, the result is true only when useBle is set, the service
		// is bound and the call returns true; each sends its own message code.
		if (useBle && bluetoothLeService != null) {
			try {
				result = bluetoothLeService.setExercisePeriod(isSet);
			} catch (ExecWithErrorCode ex) {
				AppLogger.getInstance().logError("startSetExercisePeriod error", ex);
			}
		}
		MessageCenter.sendWithData(-1, 100002, result);
		MessageCenter.sendWithData(69, 100002, result);
	}

	/**
	 * 获取时间模式
	 */
	void startGetTimeMode() {
		boolean result = false;
		if (useBle && bluetoothLeService != null) {
			try {
				result = bluetoothLeService.getTimeMode();
			} catch (ExecWithErrorCode ex) {
				AppLogger.getInstance().logError("startGetTimeMode error", ex);
			}
		}
		MessageCenter.sendWithData(-1, 100003, result);
	}

	/**
	 * 设置时间模式
	 */
	void startSetTimeMode() {
		boolean result = false;
		if (useBle && bluetoothLeService != null) {
			try {
				result = bluetoothLeService.setTimeMode();
			} catch (ExecWithErrorCode ex) {
				AppLogger.getInstance().logError("startSetTimeMode error", ex);
			}
		}
		MessageCenter.sendWithData(-1, 100004, result);
	}

	/**
	 * 获取心率范围
	 */
	void startGetHRRange() {
		boolean result = false;
		if (useBle && bluetoothLeService != null) {
			try {
				result = bluetoothLeService.getHeartRateRange();
			} catch (ExecWithErrorCode ex) {
				AppLogger.getInstance().logError("startGetHRRange error", ex);
			}
		}
		MessageCenter.sendWithData(-1, 100005, result);
	}

	/**
	 * 设置心率范围
	 */
	void startSetHRRange() {
		boolean result = false;
		if (useBle && bluetoothLeService != null) {
			try {
				result = bluetoothLeService.setHeartRateRange();
			} catch (ExecWithErrorCode ex) {
				AppLogger.getInstance().logError("startSetHRRange error", ex);
			}
		}
		MessageCenter.sendWithData(-1, 100006, result);
	}

	/**
	 * 获取设备用户信息
	 */
	void startGetDeviceUser() {
		boolean result = false;
		if (useBle && bluetoothLeService != null) {
			try {
				result = bluetoothLeService.getUserInfo();
			} catch (ExecWithErrorCode ex) {
				AppLogger.getInstance().logError("startGetDeviceUser error", ex);
			}
		}
		MessageCenter.sendWithData(-1, 100007, result);
	}

	/**
	 * 启动实时心跳和运动数据监听，失败时全部停止
	 */
	void startRealTimeMonitor() {
		boolean heartStatus = startRealTimeHeartRate();
		ExerciseDeviceRealTimeData realTimeData = startRealTimeSports();
		// Combines both outcomes. For example, sports true and heart rate false give false.
		realTimeData.requestResult = realTimeData.requestResult && heartStatus;
		if (!realTimeData.requestResult) {
			// Both stops run after any failure, so a half-started monitor, such as heart rate on
			// and sports off, is shut down before the failure is reported.
			stopRealTimeHeartRate();
			stopRealTimeSports();
		}
		MessageCenter.sendWithData(-1, 100009, realTimeData);
		MessageCenter.sendWithData(1, 100009, realTimeData);
	}
}
