package com.lorsarex.sports.ui.activity.connect;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.service.JasonicBLEService;
import com.lorsarex.sports.transaction.device.DeviceBusiness;
import com.lorsarex.sports.transaction.device.type.AbstractDeviceType;
import com.lorsarex.sports.widget.title.CustomTitleView;

import java.util.Locale;

import unnamed.AppLogger;
import unnamed.BackClickListener;
import unnamed.ConnectBindResult;
import unnamed.JasonicSyncManager;
import unnamed.NetworkUtils;
import unnamed.PreferenceHelper;
import unnamed.SportsBaseActivity;

/**
 * Utrak（Jasonic，Nordic UART）手环的绑定：连接所选手环，写入时间和目标，以 MAC 地址作设备码绑定，
 * 然后打开绑定结果页面。extras：device_obj（BluetoothDevice）、deviceType。
 */
public class JasonicBLEBindConfirmActivity extends SportsBaseActivity {

    private BluetoothDevice device;
    private AbstractDeviceType deviceType;
    private TextView stateText;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 113) {
                ConnectBindResult result = (ConnectBindResult) msg.obj;
                Intent intent = new Intent(JasonicBLEBindConfirmActivity.this, DeviceBindResultActivity.class);
                intent.putExtra("deviceType", deviceType);
                intent.putExtra("device_code", result.deviceCode);
                intent.putExtra("device_capacity", result.deviceCapacity);
                intent.putExtra("has_old_data", result.hasOldData);
                intent.putExtra("is_first_bind", result.isFirstBind);
                intent.putExtra("connect_type", 0);
                startActivity(intent);
                finish();
            } else if (msg.what == 161) {
                stateText.setText(R.string.jasonic_binding_failed);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_binding_progress);
        device = getIntent().getParcelableExtra("device_obj");
        deviceType = (AbstractDeviceType) getIntent().getSerializableExtra("deviceType");

        CustomTitleView titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        titleView.setTitleText(R.string.connect_type_utrak);
        titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
        titleView.setLeftImgButtonClickListener(new BackClickListener(this));
        stateText = (TextView) findViewById(R.id.txt_binding_state);
        stateText.setText(R.string.jasonic_binding_connecting);

        if (device == null) {
            finish();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                bind();
            }
        }, "jasonic-bind").start();
    }

    /** 在工作线程上执行绑定，结果以消息 113（成功）或 161（失败）交给 handler */
    private void bind() {
        JasonicSyncManager syncManager = JasonicSyncManager.getInstance();
        try {
            for (int i = 0; syncManager.bleService == null && i < 10; i++) {
                syncManager.bindServices();
                synchronized (syncManager.startLock) {
                    syncManager.startLock.wait(1000L);
                }
            }
            JasonicBLEService service = syncManager.bleService;
            if (service == null || !service.connect(device.getAddress())) {
                handler.sendEmptyMessage(161);
                return;
            }
            service.requestSetDate();
            service.requestSetGoal();
            String deviceCode = device.getAddress().toUpperCase(Locale.US);
            boolean isFirstBind = false;
            try {
                if (NetworkUtils.isNetworkAvailable(SportApplication.getInstance().getContext())) {
                    isFirstBind = DeviceBusiness.queryPedometer(deviceCode) == null;
                    DeviceBusiness.bindPedometer(deviceCode, deviceType);
                } else {
                    PreferenceHelper.getInstance().putString("bind_device_success_devicecode", deviceCode);
                    PreferenceHelper.getInstance().putValue("bind_device_success_devicetype", deviceType);
                }
            } catch (Exception e) {
                // 服务器绑定失败：留待下次同步时补交
                PreferenceHelper.getInstance().putString("bind_device_success_devicecode", deviceCode);
                PreferenceHelper.getInstance().putValue("bind_device_success_devicetype", deviceType);
            }
            syncManager.disconnectBle();
            ConnectBindResult result = new ConnectBindResult();
            result.deviceCode = deviceCode;
            result.deviceCapacity = -1;
            result.hasOldData = false;
            result.isFirstBind = isFirstBind;
            handler.sendMessage(handler.obtainMessage(113, result));
        } catch (Exception e) {
            AppLogger.getInstance().error("jasonic bind failed", e);
            handler.sendEmptyMessage(161);
        }
    }
}
