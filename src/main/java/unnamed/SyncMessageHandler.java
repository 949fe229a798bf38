/*
 * Central message switch behind DeviceSyncHelper: each code posted by the helper, its callbacks or
 * the worker threads maps to one UI step here. Code 12 decides whether a sync may start and
 * launches SyncThread; 4 vets a USB device and launches OtgScanThread; 9 and 10 show progress; 11
 * resets after a failure; 2 and 3 toggle the scanning dialog; 5 and 7 show dialogs; 13 handles the
 * Bluetooth enable result; and 1 ends the sync. Cases often post further codes back to this same
 * handler, so steps run in queue order rather than nested.
 */
package unnamed;

import android.app.Activity;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lorsarex.sports.R;
import com.lorsarex.sports.transaction.device.type.AbstractDeviceType;
import com.lorsarex.sports.transaction.device.type.AbstractDeviceTypeUtrak;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight.DialogButtonNumber;

/**
 * Handler
 * 
 */
final class SyncMessageHandler extends Handler {
    
    final DeviceSyncHelper helper;
    
    SyncMessageHandler(DeviceSyncHelper helper){
        this.helper = helper;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 12:
            /**
             * 未绑定设备或者手环未同步、手机登录状态等原因
             * 需要引导用户到APP管理器绑定设备
             */
            UserBusiness.getInstance();
            // Without a default device app type, the user is offered the device app screen and no
            // sync starts.
            if (!UserBusiness.hasDefaultDeviceAppType()) {
                CustomAlertDialogLight alertDialog = new CustomAlertDialogLight(helper.activity,
                        DialogButtonNumber.TWO);
                alertDialog.setDialogTitle(R.string.dialog_alert_title);
                alertDialog.setMessage(R.string.bluetoolth_mydevice_not_exsit);
                alertDialog.setPositiveButton(R.string.information_device_btn_connect,
                        new OpenDeviceAppClickListener(helper, alertDialog));
                alertDialog.setNegativeButton(R.string.cancel, new DismissClickListener(helper, alertDialog));
                alertDialog.show();
            }
            else{
                //未绑定设备
                UserBusiness.getInstance();
                // With no bound device id, only stored data is uploaded, and message 10 then shows
                // the progress views at 0%.
                if (TextUtils.isEmpty(UserBusiness.getDefaultDeviceUniqueId())) {
                    SyncBusiness.getInstance().syncUploadDataAsync(true);
                    helper.handler.sendEmptyMessage(10);
                }
                else {
                    UserBusiness.getInstance();
                    AbstractDeviceType deviceType = BleDeviceFilter.getDeviceType(UserBusiness
                            .getDefaultDeviceUniqueId());

                    // Checked here as well as in onClick, so every path into 12 refuses to start a
                    // second SyncThread while syncing is set.
                    if (helper.syncManager.syncing) {
                        AppLogger.getInstance().log("isSyncGoing return true, will not sync");
                        ToastUtil.show(helper.activity, R.string.device_data_loading);
                    } 
                    else if (deviceType instanceof AbstractDeviceTypeUtrak
                            && !NetworkUtils.isNetworkAvailable(helper.activity)) {
                        // Reached only for Utrak types with no network; other types sync without
                        // this check.
                        ToastUtil.show(helper.activity, R.string.device_sych_network_fail);
                    } 
                    else {
                        AppLogger.getInstance().log("isSyncGoing return false, start new sync");
                        // The helper is passed as the callback, and its methods post 9, 11 and 12
                        // back to this handler.
                        new SyncThread(helper).start();
                    }
                }
            }

            break;
        // 开始同步设备数据
        case 10:
            helper.showSyncProgress(0);
            break;

        case 4:
            if (msg.obj != null) {
                UsbDevice usbDevice = (UsbDevice) msg.obj;
                /**
                 * 检测usb设备是否受支持
                 */
                boolean isDeviceSupport = BleDeviceFilter.matches(InputValidator.toBytes((short) usbDevice.getVendorId()),
                        InputValidator.toBytes((short) usbDevice.getProductId()));

                // The ids are cast to short before conversion, so only their low 16 bits reach
                // BleDeviceFilter.matches; unsupported devices are ignored without any message.
                if (isDeviceSupport) {
                    if (helper.syncManager.syncing) {
                        AppLogger.getInstance().log("isSyncGoing return true, will not handler the otg device");
                        ToastUtil.show(helper.activity, R.string.device_data_loading);
                    } else {
                        new OtgScanThread(helper).start();
                    }
                }
            }
            break;
            
        case 5: {
            if (msg.obj != null) {
                final AbstractDeviceType deviceType = (AbstractDeviceType)msg.obj;
                // show dialog
                CustomAlertDialogLight alertDialog = new CustomAlertDialogLight(helper.activity, DialogButtonNumber.TWO);
                alertDialog.setDialogTitle(R.string.dialog_alert_title);
                // deviceType.name fills the format argument of the message string.
                alertDialog.setMessage(helper.activity.getString(R.string.device_new_otg_found, deviceType.name));
                alertDialog.setPositiveButton(R.string.connect_by_usb_binding_title, 
                        new DeviceTypeClickListener(helper, alertDialog, deviceType));
                // Cancelling also releases and disconnects the USB device that OtgScanThread read.
                alertDialog.setNegativeButton(R.string.cancel, new CancelSyncClickListener(helper, alertDialog));
                alertDialog.show();
            }
            break;
        }

        case 2:
            // Posted by OtgScanThread before the device code lookup; showDialog reuses the
            // LoadingDialog created on first use.
            helper.showDialog(helper.activity.getString(R.string.device_new_otg_scanning));
            break;

        case 3:
            // Posted by OtgScanThread once the lookup returns, whatever its result.
            helper.dismissDialog();
            break;

        case 6:
            // Posted by OtgScanThread when the device type is unknown; that thread disconnects the
            // device itself.
            ToastUtil.show(helper.activity, R.string.device_scann_otg_not_found, Toast.LENGTH_LONG);

            break;

        case 7: {
            // Reached from onError with code 1, after message 11 has already reset the progress
            // views.
            final Activity activityContext = helper.activity;

            final CustomAlertDialogLight alertDialog = new CustomAlertDialogLight(activityContext, true,
                    DialogButtonNumber.ONE);
            alertDialog.setDialogTitle(R.string.device_bind_faild_title);
            alertDialog.setMessage(R.string.device_bind_faild_text);
            alertDialog.setPositiveButton(R.string.i_know,
                    new BindFailedDialogListener(alertDialog));
            alertDialog.setOnKeyListener(new BindFailedKeyListener(activityContext));
            alertDialog.show();
            break;
        }
            
        //用户对于连接设备传来的状态
        case 9: {
            if (msg.obj == null)
                break;
            // For example, 42.7 is shown as "42%" because the int cast truncates.
            float newPercent = (Float) msg.obj;
            // Written as a negated >= so that NaN, which fails every comparison, is dropped along
            // with negative values.
            if (!(newPercent >= 0))
                break;
            
            if (newPercent == 0){
                // Posts 10, which runs after this case and shows the progress views and the
                // rotation.
                helper.handler.sendEmptyMessage(10);
            }
            
            if (helper.manualSync && helper.progressListener != null){
                helper.progressListener.onProgress(newPercent);
            }
            else{
                helper.progressText.setText((int) newPercent + "%");
                // Only logs the animation state; it does not restart the animation.
                if (helper.rotateAnimation != null) {
                    Logger.debug("ExerciseDeviceDataSyncHelper", "setSyncProgressUI hasEnded");
                    Logger.debug("ExerciseDeviceDataSyncHelper",
                            "mRotateAnimation.hasStarted() = " + helper.rotateAnimation.hasStarted());
                }
            }
            

            break;
        }
            
        // 手环数据同步失败
        case 11: {
            int status = msg.arg1;
            if (helper.manualSync && helper.progressListener != null){
                helper.progressListener.onError(status);
            }
            else{
                // The button returns only if the progress region was showing, so a failure before
                // any progress leaves the button's visibility as it was.
                boolean wasVisible = (helper.progressRegion.getVisibility() == View.VISIBLE);
                helper.progressImage.clearAnimation();
                helper.progressRegion.setVisibility(View.GONE);
                if (wasVisible){
                    helper.syncButton.setVisibility(View.VISIBLE);
                }
            }
            helper.logStep(7);
            // Every failure ends manual mode, so later progress goes to the built-in views.
            helper.manualSync = false;
            break;
        }
            
        //允许打开本地蓝牙
        case 13:
            if (msg.obj != null){
                // obj is parsed through its string form, so an Integer or a numeric string both
                // work, while a non-numeric value throws NumberFormatException; -1 equals
                // Activity.RESULT_OK.
                int requestCode = Integer.parseInt(String.valueOf(msg.obj));
                if (requestCode == -1){
                    // Restores the flag saved by onSuccess before retrying through message 12.
                    helper.manualSync = helper.savedManualSync;
                    helper.handler.sendEmptyMessage(12);
                }
                else{
                    Logger.debug("ExerciseDeviceDataSyncHelper", "Bluetooth not enabled");
                    ToastUtil.show(helper.activity, R.string.bluetoolth_turned_problem);
                    // A refusal goes down the failure path of message 11, with arg1 left at 0.
                    helper.handler.sendEmptyMessage(11);
                }
            }
            
            break;
            
        case 1: {
            int requestCode = -1;
            // Ends the manager's sync, passing -1.
            helper.syncManager.endSync(requestCode);
            break;
        }

        default:
            break;
        }
    }
    
}
