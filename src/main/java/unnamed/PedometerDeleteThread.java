/*
 * Background thread that erases pedometer data from the device over the transport the session
 * used, then ends the session with status 12 whether or not the erase worked.
 */
package unnamed;

import com.lorsarex.sports.transaction.device.type.AbstractDeviceTypeUtrak;

final class PedometerDeleteThread extends Thread {
	
	/** 删除数据消息处理器 */
	final DeviceSyncMessageHandler handler;
	
	/**
	 * 构造方法
	 * @param hdlr {@link DeviceSyncMessageHandler} 设备同步消息处理器
	 */
	PedometerDeleteThread(final DeviceSyncMessageHandler hdlr) {
		this.handler = hdlr;
	}


	@Override
	public final void run() {
		boolean deleted = false;
		
		DeviceSyncManager manager = handler.manager;
		
		/* 是否删除当天的数据 */
		boolean isDeleteToday = false;
		// isDeleteToday stays false here, and that value is what the USB and wristband delete
		// calls receive.
		Logger.info("DeviceSyncManager", "deleteDeviceData start, isDeleteToday: " + isDeleteToday);
		
		// Chooses the transport the same way trySyncDeviceData did: usbMode first, then Utrak
		// types over BLE, and everything else through DeviceConnectionManager.
		if (manager.usbMode) {// MICRO USB 连线同步
        	deleted = UsbDeviceManager.getInstance().deleteData(isDeleteToday);
    	} else {// 蓝牙同步
    		if (manager.deviceType instanceof AbstractDeviceTypeUtrak) {
    			JasonicSyncManager.getInstance();
    			deleted = JasonicSyncManager.deleteData();
    		} else {
    			deleted = DeviceConnectionManager.getInstance().deletePedometerData(isDeleteToday);
    		}
    	}

    	
    	// Success only hides the progress display. Failure logs an error and shows the failure
    	// state. Both paths fall through to endSync.
    	if (deleted) {
    		AppLogger.getInstance().dismissProgress();
    	} else {
    		AppLogger.getInstance().showError("Bluetooth not connectted, delete Pedometer error ");
        	AppLogger.getInstance().showFailure();
    	}
    	
    	handler.manager.endSync(12);
	}
}
