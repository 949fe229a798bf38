/*
 * Runs the Bluetooth bind step for the device type passed in the Intent: it titles the screen by
 * device category, shows knock or tap instructions plus two tappable help links, then starts
 * binding on a new thread behind a loading dialog. A Handler is registered with MessageCenter
 * under key 8 from onCreate until onDestroy. Each help link opens a three-button dialog offering
 * retry, customer service and cancel. On destroy the connection and its services are stopped
 * unless clearShouldDisconnect has set the flag to false. saveBoundDevice appends a DeviceApp for
 * the stored bound device code to the cached device app list and writes that list back to
 * preferences.
 */
package com.lorsarex.sports.ui.activity.connect;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.device.Device;
import com.lorsarex.sports.model.device.DeviceApp;
import com.lorsarex.sports.model.device.dto.MyDeviceAppListResp;
import com.lorsarex.sports.transaction.device.type.AbstractDeviceType;
import com.lorsarex.sports.transaction.device.type.DeviceTypeHuanyuRainbow;
import com.lorsarex.sports.transaction.device.type.DeviceTypeMegor;
import com.lorsarex.sports.transaction.device.type.DeviceTypeRainbowIbody;
import com.lorsarex.sports.transaction.device.type.DeviceTypeTrackerIbody;
import com.lorsarex.sports.transaction.device.type.DeviceTypeTrackerX;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;
import com.lorsarex.sports.widget.title.CustomTitleView;

import java.util.ArrayList;

import unnamed.AppLogger;
import unnamed.PreferenceHelper;
import unnamed.MessageCenter;
import unnamed.DeviceConnectionManager;
import unnamed.SportsBaseActivity;
import unnamed.BindConfirmHandler;
import unnamed.BindConfirmCloseListener;
import unnamed.SelectAndKnockRunnable;
import unnamed.BindConfirmRetryListener;
import unnamed.BindConfirmCallServiceListener;
import unnamed.BindConfirmDismissListener;
import unnamed.BindConfirmReconnectListener;
import unnamed.BindConfirmDialListener;
import unnamed.BindConfirmCancelListener;

/**
 * 
 * @ClassName: BluetoothBindConfirmActivity
 * @Description: 蓝牙连接绑定界面
 *
 */
public class BluetoothBindConfirmActivity extends SportsBaseActivity implements
        View.OnClickListener {

    /**
     * Read from the "device_obj" extra; binding starts only when it is present.
     */
    private BluetoothDevice bluetoothDevice;

    // ble连接服务管理类
    private DeviceConnectionManager connectManager;

    /**
     * Drives the title, tip text and icon, dialog titles and the app type set in createDeviceApp.
     */
    private AbstractDeviceType deviceType;

    /**
     * Starts true, so leaving the screen tears the connection down unless clearShouldDisconnect
     * set it to false first.
     */
    private boolean shouldDisconnect = true;

    /**
     * The same instance is registered in onCreate and unregistered in onDestroy, so it must not be
     * replaced in between.
     */
    private Handler messageHandler = new BindConfirmHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 注册消息传递机制
        MessageCenter.registerHandler(8, this.messageHandler);
        // layout
        setContentView(R.layout.layout_bluetooth_bind_confirm);

        AbstractDeviceType deviceType = (AbstractDeviceType) getIntent()
                .getSerializableExtra("deviceType");
        if (deviceType == null) {
            finish();
        }
        this.deviceType = deviceType;

        // 标题栏
        CustomTitleView tvMainTopTitle = (CustomTitleView) findViewById(R.id.layout_common_title);
        // The default title names the rainbow category; the instanceof chain replaces it for four
        // other types, and the first match wins.
        String title = getString(R.string.connect_device_title,
                getString(R.string.device_category_rainbow));

        if (this.deviceType instanceof DeviceTypeTrackerIbody) {
            title = getString(R.string.connect_device_title,
                    getString(R.string.device_category_tracker));
        } else if (this.deviceType instanceof DeviceTypeTrackerX) {
            title = getString(R.string.connect_device_title,
                    getString(R.string.device_category_tracker_x));
        } else if (this.deviceType instanceof DeviceTypeHuanyuRainbow) {
            title = getString(R.string.connect_device_title,
                    getString(R.string.device_category_huanyu_rainbow));
        } else if (this.deviceType instanceof DeviceTypeMegor) {
            title = getString(R.string.connect_device_title,
                    getString(R.string.device_category_megor));
        }

        tvMainTopTitle.setTitleText(title);
        // 左按钮
        tvMainTopTitle
                .setLeftImageButtonRes(R.drawable.btn_general_back_selector);
        tvMainTopTitle
                .setLeftImgButtonClickListener(new BindConfirmCloseListener(this));

        // 未产生神秘反应弹出
        findViewById(R.id.txt_usb_bind_no_knockme).setOnClickListener(this);
        findViewById(R.id.txt_usb_bind_knockme_no_resp).setOnClickListener(this);

        // 设置提示用户点击机器的内容
        int bindTipIconImageRes = R.drawable.ic_knock_me;
        int bindTipContent = R.string.connect_by_ble_bind_confirm_content;
        // Megor devices get the tap variants of the icon and text; every other type keeps the
        // knock variants.
        if (deviceType instanceof DeviceTypeMegor) {
            bindTipIconImageRes = R.drawable.ic_tap_me;
            bindTipContent = R.string.connect_by_ble_bind_confirm_content_megor;
        }
        ((TextView) findViewById(R.id.txt_ble_binding_content))
                .setText(bindTipContent);
        ((ImageView) findViewById(R.id.img_ble_binding_icon))
                .setImageResource(bindTipIconImageRes);

        SpannableString noKnockTipContent = new SpannableString(
                getString(R.string.connect_by_ble_no_knockme_title));
        if (deviceType instanceof DeviceTypeMegor) {
            noKnockTipContent = new SpannableString(
                    getString(R.string.connect_by_ble_no_tapme_title));
        }
        // Colours only the text between the first “ and the last ”; for a“bc”d, t1 is 1 + 1 = 2
        // and t2 is 4, so "bc" is coloured.
        int t1 = noKnockTipContent.toString().indexOf("“") + 1;
        int t2 = noKnockTipContent.toString().lastIndexOf("”");
        noKnockTipContent.setSpan(new ForegroundColorSpan(getResources()
                .getColor(R.color.black_dark2)), t1, t2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findViewById(R.id.txt_usb_bind_no_knockme))
                .setText(noKnockTipContent);

        SpannableString noRespTipContent = new SpannableString(
                getString(R.string.connect_by_ble_knockme_no_resp_title));
        if (deviceType instanceof DeviceTypeMegor) {
            noRespTipContent = new SpannableString(
                    getString(R.string.connect_by_ble_tapme_no_resp_title));
        }
        // Same quote-bounded colouring for the second help link.
        int t3 = noRespTipContent.toString().indexOf("“") + 1;
        int t4 = noRespTipContent.toString().lastIndexOf("”");
        noRespTipContent.setSpan(new ForegroundColorSpan(getResources()
                .getColor(R.color.black_dark2)), t3, t4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findViewById(R.id.txt_usb_bind_knockme_no_resp))
                .setText(noRespTipContent);

        // 获取选中的设备
        this.bluetoothDevice = getIntent().getParcelableExtra("device_obj");
        // The connection manager gets the device type before startBinding, so the binding runnable
        // works with the right type.
        if (this.bluetoothDevice == null) {
            finish();
        } else {
            AppLogger.getInstance().log(
                    "mBluetoothDevice address: "
                            + this.bluetoothDevice.getAddress());
            this.connectManager = DeviceConnectionManager.getInstance();
            this.connectManager.setDeviceType(this.deviceType);
            this.startBinding();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销消息传递机制
        MessageCenter.unregisterHandler(8, this.messageHandler);
        // Skipped once clearShouldDisconnect has run, which keeps the connection open after this
        // screen closes.
        if (this.shouldDisconnect) {
            // 断开蓝牙摇一摇绑定连接
            DeviceConnectionManager.getInstance().disconnect3();
            DeviceConnectionManager.getInstance().stopServices();
        }
    }

    /**
     * 启动BLE绑定
     */
    private void startBinding() {
        // The loading dialog appears first, then SelectAndKnockRunnable runs off the main thread.
        showLoadingDialog(false, getString(R.string.bluetoolth_connecting2));
        runInNewThread(new SelectAndKnockRunnable(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 未产生神秘反应textview
        case R.id.txt_usb_bind_no_knockme:
            // 显示
            showNoKnockDialog();
            break;
        // 神秘反应但无信息传送
        case R.id.txt_usb_bind_knockme_no_resp:
            // 显示
            CustomAlertDialogLight dialog2 = new CustomAlertDialogLight(
                    BluetoothBindConfirmActivity.this,
                    CustomAlertDialogLight.DialogButtonNumber.THREE);
            // The title reuses the link's string as plain text, without the colour span.
            SpannableString tips = new SpannableString(
                    getString(R.string.connect_by_ble_knockme_no_resp_title));
            if (this.deviceType instanceof DeviceTypeMegor) {
                tips = new SpannableString(
                        getString(R.string.connect_by_ble_tapme_no_resp_title));
            }
            dialog2.setTitleText(tips.toString());
            dialog2.setMessageRes(R.string.connect_by_ble_knockme_no_resp_msg);
            dialog2.setPositiveButton(R.string.connect_ry_again,
                    new BindConfirmReconnectListener(this, dialog2));
            dialog2.setNeutralButton(R.string.connect_contact_customer_service,
                    new BindConfirmDialListener(this, dialog2));
            dialog2.setNegativeButton(R.string.cancel,
                    new BindConfirmCancelListener(this, dialog2));
            dialog2.show();
            break;
        default:
            break;
        }
    }

    /**
     * Builds the dialog for the first help link; also reachable from other classes through the
     * static showNoKnockDialog.
     */
    private void showNoKnockDialog() {
        CustomAlertDialogLight dialog = new CustomAlertDialogLight(
                BluetoothBindConfirmActivity.this,
                CustomAlertDialogLight.DialogButtonNumber.THREE);

        SpannableString content = new SpannableString(
                getString(R.string.connect_by_ble_no_knockme_title));
        if (this.deviceType instanceof DeviceTypeMegor) {
            content = new SpannableString(
                    getString(R.string.connect_by_ble_no_tapme_title));
        }

        dialog.setTitleText(content.toString());
        dialog.setMessageText(getString(R.string.connect_by_ble_no_knockme_msg));
        dialog.setPositiveButton(R.string.connect_ry_again, new BindConfirmRetryListener(this, dialog));
        dialog.setNeutralButton(R.string.connect_contact_customer_service, new BindConfirmCallServiceListener(this, dialog));
        dialog.setNegativeButton(R.string.cancel, new BindConfirmDismissListener(this, dialog));
        dialog.show();
    }

    /**
     * Builds a DeviceApp for deviceCode with device id "-1" and appends it to deviceAppList in
     * place. For RainbowIbody and Megor it writes one fixed app type code to both the app and
     * respDAL's default; other types leave both unchanged.
     */
    private DeviceApp createDeviceApp(MyDeviceAppListResp respDAL,
            ArrayList<DeviceApp> deviceAppList, String deviceCode) {
        DeviceApp deviceApp = new DeviceApp();
        // new rainbow app type
        if (this.deviceType instanceof DeviceTypeRainbowIbody) {
            respDAL.defaultDeviceAppType = "000200011";
            deviceApp.deviceAppType = "000200011";
        }
        // megor
        else if (this.deviceType instanceof DeviceTypeMegor) {
            respDAL.defaultDeviceAppType = "000300011";
            deviceApp.deviceAppType = "000300011";
        }
        Device device = new Device();
        device.deviceCode = deviceCode;
        device.deviceid = "-1";
        deviceApp.device = device;
        // The new app is added to the list here.
        deviceAppList.add(deviceApp);
        return deviceApp;
    }

    public static void saveBoundDevice(BluetoothBindConfirmActivity activity) {
        // Nothing is saved unless a non-empty code is stored under
        // "bind_device_success_devicecode".
        String deviceCode = PreferenceHelper.getInstance().getString(
                "bind_device_success_devicecode", null);
        if (!TextUtils.isEmpty(deviceCode)) { // 有绑定成功的设备编码时才保存
            MyDeviceAppListResp respDAL = (MyDeviceAppListResp) PreferenceHelper
                    .getInstance().getObject("pref_bind_device_app_list");
            ArrayList<DeviceApp> deviceAppList = null;
            DeviceApp cDeviceApp = null;
            // A missing, null or empty cached list is replaced with a fresh response and list;
            // otherwise the cached list is extended. Each call appends exactly one new DeviceApp.
            if (respDAL == null || respDAL.deviceAppList == null
                    || respDAL.deviceAppList.size() == 0) { // 本地无数据
                respDAL = new MyDeviceAppListResp();
                deviceAppList = new ArrayList<DeviceApp>();
                cDeviceApp = activity.createDeviceApp(respDAL, deviceAppList, deviceCode);
            } else {
                deviceAppList = respDAL.deviceAppList;
                cDeviceApp = activity.createDeviceApp(respDAL, deviceAppList, deviceCode);
            }
            // Needed for the first branch, where the fresh list is not yet attached to the new
            // response before the whole object is written back.
            respDAL.deviceAppList = deviceAppList;
            PreferenceHelper.putObject("pref_bind_device_app_list",
                    respDAL);
        }
    }

    public static AbstractDeviceType getDeviceType(BluetoothBindConfirmActivity activity) {
        return activity.deviceType;
    }

    public static void showNoKnockDialog(BluetoothBindConfirmActivity activity) {
        activity.showNoKnockDialog();
    }

    /**
     * The assignment expression yields its new value, so this always returns false.
     */
    public static boolean clearShouldDisconnect(BluetoothBindConfirmActivity activity) {
        return activity.shouldDisconnect = false;
    }

    public static BluetoothDevice getBluetoothDevice(BluetoothBindConfirmActivity activity) {
        return activity.bluetoothDevice;
    }

    public static DeviceConnectionManager getConnectManager(BluetoothBindConfirmActivity activity) {
        return activity.connectManager;
    }

    /**
     * Restarts binding from other classes, showing the loading dialog again.
     */
    public static void startBinding(BluetoothBindConfirmActivity activity) {
        activity.startBinding();
    }
}
