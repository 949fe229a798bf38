package com.lorsarex.sports.ui.activity.connect;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.transaction.device.type.AbstractDeviceType;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;
import com.lorsarex.sports.widget.title.CustomTitleView;

import unnamed.BackClickListener;
import unnamed.ConnectBindResult;
import unnamed.MessageCenter;
import unnamed.SportsBaseActivity;
import unnamed.UsbBindingDismissClickListener;
import unnamed.UsbDeviceManager;

/**
 * USB 数据线绑定：在工作线程上读设备码并绑定（UsbDeviceManager.bindDevice），
 * 进度在消息 27 上：112 设备已应答，113 绑定成功（ConnectBindResult），114 失败。
 */
public class UsbBindingActivity extends SportsBaseActivity {

    private AbstractDeviceType deviceType;
    private TextView stateText;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 112:
                stateText.setText(R.string.usb_binding_answered);
                break;
            case 113:
                ConnectBindResult result = (ConnectBindResult) msg.obj;
                Intent intent = new Intent(UsbBindingActivity.this, DeviceBindResultActivity.class);
                intent.putExtra("deviceType", deviceType);
                intent.putExtra("device_code", result.deviceCode);
                intent.putExtra("device_capacity", result.deviceCapacity);
                intent.putExtra("has_old_data", result.hasOldData);
                intent.putExtra("is_first_bind", result.isFirstBind);
                intent.putExtra("connect_type", 1);
                startActivity(intent);
                finish();
                break;
            case 114:
                stateText.setText(R.string.usb_binding_failed);
                CustomAlertDialogLight dialog = new CustomAlertDialogLight(UsbBindingActivity.this,
                        CustomAlertDialogLight.DialogButtonNumber.ONE);
                dialog.setTitle(R.string.device_bind_faild_title);
                dialog.setMessage(R.string.usb_binding_failed);
                dialog.setPositiveButton(R.string.i_know, new UsbBindingDismissClickListener(UsbBindingActivity.this, dialog));
                dialog.show();
                break;
            default:
                break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_binding_progress);
        deviceType = (AbstractDeviceType) getIntent().getSerializableExtra("deviceType");

        CustomTitleView titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        titleView.setTitleText(R.string.usb_binding_title);
        titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
        titleView.setLeftImgButtonClickListener(new BackClickListener(this));
        stateText = (TextView) findViewById(R.id.txt_binding_state);
        stateText.setText(R.string.usb_binding_connecting);

        MessageCenter.register(27, handler);
        final UsbDeviceManager usbManager = UsbDeviceManager.getInstance();
        usbManager.connect();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 阻塞到串口服务绑定完成
                usbManager.getUsbManager();
                usbManager.bindDevice(deviceType);
            }
        }, "usb-bind").start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageCenter.unregister(27, handler);
    }
}
