/*
 * Main-thread dispatcher for sync result codes. Codes 1 to 7 forward progress to the listener.
 * Terminal codes show a toast, update the progress display through AppLogger and call endSync with
 * the same code. Code 10 starts the upload thread, which posts 12, 13 or 14 back. Code 12 starts
 * the delete thread, which ends the session itself.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.lorsarex.sports.R;

import java.util.Calendar;

/**
 * 设备数据同步消息处理器
 *
 */

final class DeviceSyncMessageHandler extends Handler {
	 
    /** 设备同步管理器 */
    final DeviceSyncManager manager;


    /**
     * 构造方法
     * @param dManager {@link DeviceSyncManager} 设备同步管理器
     */
    DeviceSyncMessageHandler(final DeviceSyncManager dManager) {
        // 单例可能先在扫描/同步线程上创建，消息（Toast、界面回调）都在主线程处理
        super(Looper.getMainLooper());
        // Kept to read usbMode, context and listener at message time, so it reflects the current
        // session.
        this.manager = dManager;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final void handleMessage(Message msg) {
        // msg.what carries the result or progress code sent by the transports, the worker threads
        // or the permission receiver.
        switch (msg.what) {
            // 回调状态
            case -1:
            	// usbMode picks the USB-cable wording or the Bluetooth wording of the not-found
            	// message.
            	if (manager.usbMode) {
            		ToastUtil.show(manager.context, R.string.device_scann_otg_not_found, Toast.LENGTH_LONG);
            	} else {
            		ToastUtil.show(manager.context, R.string.device_scann_not_found, Toast.LENGTH_LONG);
            	}
            	AppLogger.getInstance().dismissProgress();
            	
                manager.endSync(-1);
                break;
            case 0:
                ToastUtil.show(manager.context, R.string.device_sync_failed_not_my_device, Toast.LENGTH_LONG);
                AppLogger.getInstance().dismissProgress();

                manager.endSync(0);
                break;
            // 回调进度
            case 1:
                // Codes 1 to 6 report fixed small percentages; code 5 repeats 4.0. Figures from 7
                // upward are left to code 7.
                manager.listener.onProgress(1.0F);
                break;
            case 2:
                manager.listener.onProgress(2.0F);
                break;
            case 3:
                manager.listener.onProgress(3.0F);
                break;
            case 4:
                manager.listener.onProgress(4.0F);
                break;
            case 5:
                manager.listener.onProgress(4.0F);
                break;
            case 6:
                manager.listener.onProgress(5.0F);
                break;
            case 7:
                // msg.obj must be a Float. Examples: 42.5 is reported; 3.0 is below 7 and is
                // dropped; a negative value becomes 0 and is dropped; 150 is above 100 and is
                // dropped.
                if (msg.obj != null) {
					float percentage;
					if ((Float) msg.obj > 0) {
						percentage = (Float) msg.obj;
					} else {
						percentage = 0;
					}

					if (percentage >= 7 && percentage <= 100) {
						manager.listener.onProgress(percentage);
					}
                }
                break;
            case 8:
            	ToastUtil.show(manager.context, R.string.bluetoolth_pedometer_nothing, Toast.LENGTH_LONG);
            	AppLogger.getInstance().dismissProgress();

                manager.endSync(8);
                break;
            case 9:
                if (manager.usbMode) {
            		ToastUtil.show(manager.context, R.string.device_sych_otg_fail, Toast.LENGTH_LONG);
                } else {
                	ToastUtil.show(manager.context, R.string.device_sych_ble_fail, Toast.LENGTH_LONG);
                }
            	AppLogger.getInstance().showFailure();
            	
                manager.endSync(9);
                break;
                
            // Success with network does not end the session here. The upload thread posts 12, 13
            // or 14, and those end it. Today's formatted date goes on channel 0 as code 2.
            case 10:
            	ToastUtil.show(manager.context, R.string.device_sych_ble_success_network_ok, Toast.LENGTH_LONG);
            	
            	// 上传离线数据
                new PedometerSyncThread(this).start();
                
            	MessageCenter.sendMessage(0, 2, DateUtils.formatDate(Calendar.getInstance().getTime()));

            	// 数据更新
            	MessageCenter.sendMessage(0, 29, Boolean.valueOf(true));
                break;

            // Success without network ends at once with status 11 and sends code 2 on channel 0
            // with no date.
            case 11:
            	ToastUtil.show(manager.context, R.string.device_sych_ble_success_no_network, Toast.LENGTH_LONG);
            	AppLogger.getInstance().dismissProgress();
            	
            	MessageCenter.sendMessage(0, 2, null);
                
            	// 数据更新
            	MessageCenter.sendMessage(0, 29, Boolean.valueOf(true));
            	
                manager.endSync(11);
                break;
                
            // The delete thread calls endSync(12) itself once the device data is erased.
            case 12:
            	ToastUtil.show(manager.context, R.string.device_sych_ble_data_upload_success, Toast.LENGTH_LONG);
            	
            	// 删除计步器数据
                new PedometerDeleteThread(this).start();
                break;
                
            case 13:
            	ToastUtil.show(manager.context, R.string.device_sych_ble_data_upload_failed_part, Toast.LENGTH_LONG);
            	AppLogger.getInstance().dismissProgress();
            	
                manager.endSync(13);
                break;

            case 14:
            	ToastUtil.show(manager.context, R.string.device_sych_ble_data_upload_failed_all, Toast.LENGTH_LONG);
            	AppLogger.getInstance().dismissProgress();
            	
                manager.endSync(14);
                break;
                

            default:
                break;
        }
    }
}
