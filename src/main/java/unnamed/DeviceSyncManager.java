package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Handler;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.transaction.device.type.AbstractDeviceType;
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
	public UsbPermissionReceiver2 receiver;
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
		
        // Created eagerly with the class, so the application context must exist by the first
        // access.
        this.context = SportApplication.getInstance().getContext();
		
	}

	/**
	 * 单例
	 * @return {@link DeviceSyncManager}
	 */
	public static DeviceSyncManager getInstance() {
		return instance;
	}
	

    /**
     * 结束同步过程
     * @param callStatus 状态结果
     */
    public final void endSync(int callStatus) {
        Logger.info("DeviceSyncManager", "--endSync--");
        
        // Pending progress messages (what 2) are removed first so no late progress reaches the UI
        // after the end status.
        MessageCenter.removeMessages(2, this.handler);
		// 向UI发送结束状态
        this.listener.onStatus(callStatus);
        
        if (receiver != null) {
            // The receiver is unregistered once and the field cleared, so calling endSync again
            // does not unregister it twice.
            context.unregisterReceiver(receiver);
            receiver = null;
        }

        // With clearDataOnEnd false, USB, Bluetooth and BLE connections stay open after the sync
        // ends.
        if (this.clearDataOnEnd) {            
            // 清除资源状态
            /* 1.清除USB资源 */
            UsbDeviceManager.getInstance().releaseResources();
            // 停止USB连接服务
            UsbDeviceManager.getInstance().stopUsbService();


            /* 2.清除蓝牙资源 */
            DeviceConnectionManager.getInstance().disconnect();
            // 停止蓝牙连接服务
            DeviceConnectionManager.getInstance().stopServices();

            
            /* 3.清除Bluetooth 4.0 BLE资源 */
            // 断开连接
            JasonicSyncManager.getInstance().disconnectBle();
            // 清除资源
            JasonicSyncManager.getInstance().unbindServices();
        }
        
        // Reset last, after the callback and the resource release.
        syncing = false;
    }
	

    /**
     * 根据网络状态检查是否支持同步
     * @param deviceType 设备类型
     * @return true支持，否则不支持
     */
    public static boolean isSyncSupported(AbstractDeviceType deviceType) {
		boolean isMobileWorked = NetworkUtils.isMobileAvailable();
		boolean isWifiWorked = NetworkUtils.isWifiAvailable();
    	boolean isAnySupported = false;


    	// Megor devices need a mobile network; Wi-Fi alone is not enough. Other device types
    	// accept either network.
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
