/*
 * Receives the USB permission broadcast requested in DeviceSyncManager.trySyncDeviceData. A grant
 * with a device present calls the sync listener's onFinish so the caller can restart the sync. A
 * denial posts code 9 to the manager's handler, which shows a failure toast and ends the session.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

/**
 * 获取USB读写权限（广播监听器）
 */
public final class UsbPermissionReceiver extends BroadcastReceiver {
    
	/** 设备同步管理器 */
    final DeviceSyncManager manager;
    
    /**
     * 构造函数
     * @param dManager {@link DeviceSyncManager}
     */
    public UsbPermissionReceiver(DeviceSyncManager dManager) {
    	this.manager = dManager;
    }
    
    
	/**
	 * {@inheritDoc}
	 */
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts with any other action are ignored.
        if ("com.lorsarex.sports.USB_PERMISSION".equals(action)) {
            synchronized (this) {
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

                // A missing grant extra defaults to false and is handled as a denial.
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    // A grant without a device extra does nothing; the receiver stays registered
                    // until endSync removes it.
                    if(device != null) {
                        // call method to set up device communication
                    	manager.listener.onFinish();
                    }
                } else {
                    Logger.info("DeviceSyncManager", "permission denied for device： " + device);
                    // Code 9 reaches the main-thread handler, which picks the USB failure text
                    // because usbMode was set before the request.
                    this.manager.handler.sendEmptyMessage(9);
                }
            }
        }
    }
}
