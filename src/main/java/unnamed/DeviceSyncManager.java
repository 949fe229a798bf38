/*
 * Holds the single shared sync session. trySyncDeviceData stores the callback and the default
 * device, picks USB, BLE or wristband transport, and starts it on the caller's thread. Results
 * come back as channel 2 messages to the main-thread handler, which closes the session through
 * endSync. The public fields are the state that the handler, the USB permission receiver and the
 * worker threads read later, so starting a new sync replaces what they see. endSync is the one
 * place that reports the final status, unregisters the USB receiver and, when clearDataOnEnd is
 * set, tears down the transports.
 */
package unnamed;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.text.TextUtils;
import android.content.Context;
import android.os.Handler;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.transaction.device.type.AbstractDeviceType;
import com.lorsarex.sports.transaction.device.type.AbstractDeviceTypeUtrak;
import com.lorsarex.sports.transaction.device.type.DeviceTypeMegor;

/**
 * 设备数据同步
 */
public final class DeviceSyncManager {

	/** 单例 */
	private static DeviceSyncManager instance = new DeviceSyncManager();
	
	/** Application上下文 */
	public Context context;
	/** 消息处理器 */
	public Handler handler;
	
	/** 获取USB读写权限广播监听器 */
	public UsbPermissionReceiver receiver;
	/** 获取USB读写权限PendingIntent  */
    public PendingIntent pendingIntent;

	/** 设备同步过程的回调 */
	public DeviceSyncCallback listener;
	
	/** 同步过程结束后是否释放设备资源 */
	public boolean clearDataOnEnd = true;

    /** 当前设备类型 */
	public AbstractDeviceType deviceType;
    
    /** 当前设备码 */
    public String deviceCode;
	
	/** 是否正在同步 */
	public boolean syncing;
	
	/** 是否MICRO USB连线同步方式 */
	public boolean usbMode;
	
	
	/** 单例模式 */
	private DeviceSyncManager() {
		/* 消息处理 */
		this.handler = new DeviceSyncMessageHandler(this);
		
        // The handler is built first, on the main looper. The context comes from the application
        // object once, when the eager singleton below is created.
        this.context = SportApplication.getInstance().getContext();
		
	}

	/**
	 * 单例
	 * @return {@link DeviceSyncManager}
	 */
	public static DeviceSyncManager getInstance() {
		// The instance is created eagerly in the static initializer, so the constructor runs on
		// whichever thread first loads the class.
		return instance;
	}
	

    /**
     * 结束同步过程
     * @param callStatus 状态结果
     */
    public final void endSync(int callStatus) {
        Logger.info("DeviceSyncManager", "--endSync--");
        
        // Removes the handler's pending channel 2 messages before the final status is reported.
        MessageCenter.removeMessages(2, this.handler);
		// 向UI发送结束状态
        this.listener.onStatus(callStatus);
        
        // A receiver exists only after a USB permission request. Nulling it lets a later endSync
        // skip unregistering, because Android throws IllegalArgumentException when the same
        // receiver is unregistered twice.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }

        // All three transports are released whichever one ran. When clearDataOnEnd is false, the
        // connections and services stay up for the next sync.
        if (this.clearDataOnEnd) {            
            // 清除资源状态
            /* 1.清除USB资源 */
            UsbDeviceManager.getInstance().releaseResources();
            // 停止USB连接服务
            UsbDeviceManager.getInstance().stopCoreService();


            /* 2.清除蓝牙资源 */
            DeviceConnectionManager.getInstance().disconnect3();
            // 停止蓝牙连接服务
            DeviceConnectionManager.getInstance().stopServices();

            
            /* 3.清除Bluetooth 4.0 BLE资源 */
            // 断开连接
            JasonicSyncManager.getInstance().disconnectBle();
            // 清除资源
            JasonicSyncManager.getInstance().unbindServices();
        }
        
        // Cleared last, after the listener has been told and resources released.
        syncing = false;
    }
	

    /**
     * 同步默认设备的数据（在调用者的线程上执行，结果经消息 2 回到 DeviceSyncMessageHandler）。
     * @param callback 同步过程的回调
     * @param clearOnEnd 同步过程结束后是否释放设备资源
     */
    public final void trySyncDeviceData(DeviceSyncCallback callback, boolean clearOnEnd) {
        // These are stored before any check, because the handler, receiver and worker threads read
        // listener, usbMode and deviceType from the manager later.
        this.listener = callback;
        this.clearDataOnEnd = clearOnEnd;
        this.syncing = true;
        this.usbMode = false;

        // An empty device code or an unrecognised type fails at once with onError(0), before
        // onStart and before any handler registration.
        this.deviceCode = UserBusiness.getDefaultDeviceUniqueId();
        this.deviceType = BleDeviceFilter.getDeviceType(deviceCode);
        if (TextUtils.isEmpty(deviceCode) || deviceType == null) {
            // 没有可同步的默认设备
            syncing = false;
            callback.onError(0);
            return;
        }
        // Unregistering first keeps repeated calls from leaving the handler registered more than
        // once on channel 2.
        MessageCenter.unregister(2, handler);
        MessageCenter.register(2, handler);
        callback.onStart();

        /* 1.MICRO USB 连线同步 */
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // USB takes priority: any attached supported device switches the session to usbMode, even
        // if Bluetooth is on.
        UsbDevice usbDevice = findSupportedUsbDevice(usbManager);
        if (usbDevice != null) {
            usbMode = true;
            // Without permission the sync pauses with syncing false. A grant reaches
            // listener.onFinish so the caller can start again; a denial posts code 9, which ends
            // the session.
            if (!usbManager.hasPermission(usbDevice)) {
                // 先取得USB读写权限，授权后 onFinish 重新开始同步
                receiver = new UsbPermissionReceiver(this);
                context.registerReceiver(receiver, new IntentFilter("com.lorsarex.sports.USB_PERMISSION"));
                pendingIntent = PendingIntent.getBroadcast(context, 0,
                        new Intent("com.lorsarex.sports.USB_PERMISSION"), 0);
                syncing = false;
                usbManager.requestPermission(usbDevice, pendingIntent);
                return;
            }
            UsbDeviceManager usb = UsbDeviceManager.getInstance();
            // 阻塞到串口服务绑定完成
            usb.getUsbManager();
            usb.syncData(deviceType, deviceCode);
            return;
        }

        /* 2.蓝牙同步：蓝牙未打开时请求打开 */
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // No adapter or Bluetooth off ends here with onSuccess. The handler stays registered and
        // endSync is not called.
        if (adapter == null || !adapter.isEnabled()) {
            syncing = false;
            callback.onSuccess();
            return;
        }

        // Utrak device types go to the BLE manager. Every other type goes to
        // DeviceConnectionManager, which needs the type set before syncing.
        if (deviceType instanceof AbstractDeviceTypeUtrak) {
            /* 3.Bluetooth 4.0 BLE (Nordic UART) */
            JasonicSyncManager jasonic = JasonicSyncManager.getInstance();
            jasonic.bindServices();
            jasonic.startSync(deviceCode);
        } else {
            /* 4.手环 (fff0 服务) */
            DeviceConnectionManager manager = DeviceConnectionManager.getInstance();
            manager.setDeviceType(deviceType);
            manager.syncPedometerData(deviceCode);
        }
    }

    /** 已插入且受支持的USB设备，没有返回 null */
    private static UsbDevice findSupportedUsbDevice(UsbManager usbManager) {
        // A null manager or device list counts as no device.
        if (usbManager == null || usbManager.getDeviceList() == null) {
            return null;
        }
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            // Vendor and product ids are narrowed to short and converted with
            // InputValidator.toBytes before BleDeviceFilter checks them. The first match in the
            // map's iteration order is returned.
            if (BleDeviceFilter.matches(InputValidator.toBytes((short) device.getVendorId()),
                    InputValidator.toBytes((short) device.getProductId()))) {
                return device;
            }
        }
        return null;
    }

    /**
     * 根据网络状态检查是否支持同步
     * @param deviceType 设备类型
     * @return true支持，否则不支持
     */
    public static boolean isSyncSupported(AbstractDeviceType deviceType) {
		// Megor types accept only mobile data. For example, Wi-Fi only gives false for Megor and
		// true for any other type. With no network both give false.
		boolean isMobileWorked = NetworkUtils.isMobileAvailable();
		boolean isWifiWorked = NetworkUtils.isWifiAvailable();
    	boolean isAnySupported = false;


    	if (deviceType instanceof DeviceTypeMegor) {
    		if (isMobileWorked) {
    			isAnySupported = true;
    		}
    	} else{

    		if (isWifiWorked || isMobileWorked) {
    			isAnySupported = true;
    		}    		
    	}
    	
    	return isAnySupported;
    }    	
}
