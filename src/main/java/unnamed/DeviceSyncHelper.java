/*
 * Ties a screen's sync button and progress views to the shared DeviceSyncManager, and receives
 * that manager's callbacks as a DeviceSyncCallback. Every callback and every click becomes a
 * message on a SyncMessageHandler, so view changes run on the thread that built this helper, while
 * SyncThread and OtgScanThread do the slow work. start2 registers that handler with MessageCenter
 * and feeds in a USB attach intent; stop removes the registration. When manualSync is set and a
 * progressListener exists, progress, status and errors go to that listener instead of the built-in
 * views.
 */
package unnamed;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.ui.activity.LoginPageActivity_;
import com.lorsarex.sports.ui.activity.connect.DeviceAppManagerActivity;
import com.lorsarex.sports.ui.activity.connect.DeviceAppShowActivity;

/**
 * 手环同步管理器的帮助类
 * 
 */
public final class DeviceSyncHelper implements View.OnClickListener, DeviceSyncCallback {

    /**
     * 设备同步管理器单例
     *
     */
    public DeviceSyncManager syncManager;
    
    /**
     * Host screen, used as the context for dialogs, toasts and started activities; it is finished
     * when a USB intent arrives without a logged-in user.
     */
    Activity activity;
    
    /**
     * 同步按钮
     */
    View syncButton;

    /**
     * 同步进度区域
     */
    RelativeLayout progressRegion;

    /**
     * 显示正在同步的进度条
     */
    ImageView progressImage;

    /**
     * 显示正在同步的提示文字
     */
    TextView progressText;

    /**
     * 设置正在同步的动画
     */
    Animation rotateAnimation;

    /**
     * Created lazily by showDialog and reused after that.
     */
    protected LoadingDialog alertDialog;

    /**
     * 传给同步管理器的同步参数
     */
    boolean syncOnStart = true;
    
    /**
     * 统一收口的异步处理Handler
     */
    public Handler handler = new SyncMessageHandler(this);
            
    /**
     * 是否手动触发同步
     */
    public boolean manualSync;
    
    /**
     * 手动触发的时候，需要转ACTION_REQUEST_ENABLE的时候保存进来
     */
    boolean savedManualSync;
    
    /**
     * 手动同步时候的回调
     */
    public DeviceProgressListener progressListener;
    
    /**
     * 构造器
     * 
     * @param activity {@link Activity}
     * @param regions 对应的布局
     * @param syncOnStart 传给同步管理器的同步参数
     */
    public DeviceSyncHelper(Activity activity, LinearLayout regions, boolean syncOnStart) {
        this.activity = activity;
        this.syncOnStart = syncOnStart;
        this.syncManager = DeviceSyncManager.getInstance();

        // The layout passed as regions must hold all four views; a missing id yields null, and the
        // casts or setOnClickListener calls below then fail.
        syncButton = regions.findViewById(R.id.mSyncDeviceBtn);
        progressRegion = (RelativeLayout) regions.findViewById(R.id.mDeviceSyncProgressRegion);
        progressImage = (ImageView) progressRegion.findViewById(R.id.mDeviceSyncProgress);
        progressText = (TextView) progressRegion.findViewById(R.id.mSyncProgressText);

        syncButton.setOnClickListener(this);
        // The region gets this listener too, but its id matches no case in onClick, so tapping it
        // does nothing; only the button and the spinning image react.
        progressRegion.setOnClickListener(this);
        progressImage.setOnClickListener(this);
    }


    /** 
     * 启动：注册消息并处理intent
     * 
     * @param intent {@link Intent}
     */
    public final void start2(Intent intent) {
        // Registers the handler under id 29; stop removes the same registration, so each start2
        // should be paired with a stop.
        MessageCenter.register(29, handler);
        handleUsbIntent(intent);
    }
    
    /**
     * 停止
     */
    public final void stop() {
        MessageCenter.unregister(29, handler);
    }
    
    @Override
    public final void onStart(){
        // The start of a sync is shown as 0% progress: message 9 carrying 0 makes the handler post
        // 10, which calls showSyncProgress(0).
        onProgress(0);
    }

    @Override
    public final void onStatus(int status){
        // The status travels in arg1 of message 11, the failure path that resets the progress
        // views or forwards the status to progressListener.onError.
        handler.sendMessage(handler.obtainMessage(11, status, 0));
    }
    
    /**
     * 请求打开蓝牙
     */
    @Override
    public final void onSuccess() {
        // manualSync is saved because the enable request leaves the screen; message 13 carrying -1
        // restores it before the sync is retried.
        savedManualSync = manualSync;
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Request code 1 identifies this Bluetooth enable request in the activity result.
        activity.startActivityForResult(intent, 1);
    }
    
    @Override
    public final void onFinish(){
        // Message 12 reruns the full entry check, which looks at the bound device and may start a
        // new SyncThread.
        handler.sendEmptyMessage(12);
    }
    
    @Override
    public final void onError(int code){
        // Message 11 is queued before any follow-up, so the progress views reset first;
        // sendEmptyMessage leaves arg1 at 0. Code 0 opens the device app screen and code 1 queues
        // message 7, the bind failure dialog; any other code only resets.
        handler.sendEmptyMessage(11);
        if (code == 0){
            Intent intent = new Intent(activity, DeviceAppShowActivity.class);
            activity.startActivity(intent);
        }
        else if (code == 1){
            handler.sendEmptyMessage(7);
        }   
    }
    
    @Override
    public final void onProgress(float progress){
        // The float is boxed into obj; the handler drops null, negative and NaN values.
        handler.sendMessage(handler.obtainMessage(9, Float.valueOf(progress)));
    }
    
    
    /**
     * 
     * 处理usb设备插入事件的入口<br>
     * 判断是否已经登录，判断网络，取出USB设备<br>
     * 
     * @param intent {@link Intent}用来Parse出{@link UsbDevice}
     */
    public final void handleUsbIntent(Intent intent) {
        // A null intent is ignored. Checks run in order: logged-in user, then network, then the
        // attached device, and only the last path posts to the handler.
        if (intent != null) {
            String userId = SportApplication.getCurrentUserId();
            if (TextUtils.isEmpty(userId)) {
                Logger.debug("ExerciseDeviceDataSyncHelper", "please login first");
                
                String message = activity.getString(R.string.otg_login_first);
                ToastUtil.show(activity, message);
                
                //退出登录流程
                activity.finish();
                UserBusiness.getInstance().logout();
                MessageCenter.report(0, 21);

                /**
                 * 设置FLAG_ACTIVITY_CLEAR_TOP
                 */
                Intent homeIntent = new Intent(activity, LoginPageActivity_.class);
                // CLEAR_TOP removes the activities above an existing login screen, so the user
                // lands on it after logout.
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(homeIntent);
                
            } 
            else if (!NetworkUtils.isNetworkAvailable()) {
                // Without a network the device is never read; only this report is made.
                AppContextHolder.getInstance().report(0, 1);
            }
            else {
                UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (usbDevice != null) {
                    // Message 4 checks the vendor and product ids and starts OtgScanThread if the
                    // device is supported and no sync is running.
                    handler.sendMessage(handler.obtainMessage(4, usbDevice));
                }
            }
        }
    }


    /**
     * 显示同步进度条
     */
    final void showSyncProgress(final int percent) {
        // With a manual-sync listener the percent goes to the listener, and the built-in views
        // stay untouched.
        if (manualSync && progressListener != null){
            progressListener.onStatus(percent);
        }
        else{

            syncButton.setVisibility(View.GONE);
            // Resets the label to 0% for a new sync (percent 0) or when nothing has been shown
            // yet; otherwise the last value stays until message 9 updates it.
            if (TextUtils.isEmpty(progressText.getText()) ||percent == 0){
                progressText.setText("0%");
            }
            
            progressRegion.setVisibility(View.VISIBLE);

            // A fresh rotation is loaded and started on every call; message 11 clears it from
            // progressImage.
            rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.device_sync_circle_rotate);
            LinearInterpolator lir = new LinearInterpolator();
            rotateAnimation.setInterpolator(lir);
            progressImage.startAnimation(rotateAnimation);
        }
        
        // Step 6 marks that progress is shown; step 7 is logged on failure in message 11.
        logStep(6);    

    }
    
    final void logStep(int step){
        // The step is reported only when the host is DeviceAppManagerActivity and is dropped
        // otherwise.
        if (activity instanceof DeviceAppManagerActivity) {
            MessageCenter.report(68, step);
        }
    }
    


    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.mDeviceSyncProgress:
            // A running sync only triggers a toast here; the posted message 12 checks syncing
            // again and then starts no new sync.
            if (syncManager.syncing) {
                AppLogger.getInstance().log("isSyncGoing return true, will not sync");
                ToastUtil.show(activity, R.string.device_data_loading);
            }

            handler.sendEmptyMessage(12);
            // Cleared before the posted message is handled, so the run it starts reports to the
            // built-in views rather than to progressListener.
            manualSync = false;
            break;

        case R.id.mSyncDeviceBtn:
            /**
             * 当firmware更新发生错误时，不允许继续同步
             */
            PreferenceHelper.getInstance();
            // A stored firmware upgrade error blocks syncing and shows BleBindDialogHelper's
            // dialog instead; no message is posted.
            if (PreferenceHelper.getBoolean("is_firmware_upgrade_error", false)) {
                AppLogger.getInstance().log("isFirmwareUpgradeError return true, will not sync");
                BleBindDialogHelper.show(activity);
                return;
            }

            if (syncManager.syncing) {
                AppLogger.getInstance().log("isSyncGoing return true, will not sync");
                ToastUtil.show(activity, R.string.device_data_loading);
            }

            EventTracker.track(activity, "connect_device_clicked_1");
            handler.sendEmptyMessage(12);
            manualSync = false;
            break;

        default:
            break;
        }
    }
    
    public final void showDialog(String message){
         // Built once with the first message; later calls reuse it and do not apply their own
         // message.
         if (alertDialog == null) {
             alertDialog = new LoadingDialog(activity, message, true);
            }
         alertDialog.show();
    }
    
    public final void dismissDialog(){
        // Does nothing if the dialog was never created or is already hidden.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }
    
}
