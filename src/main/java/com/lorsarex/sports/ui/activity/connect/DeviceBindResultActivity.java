package com.lorsarex.sports.ui.activity.connect;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.transaction.device.type.AbstractDeviceType;
import com.lorsarex.sports.widget.title.CustomTitleView;

import unnamed.BleDeviceFilter;
import unnamed.DeviceConnectionManager;
import unnamed.DeviceConstants;
import unnamed.DeviceSyncHelper;
import unnamed.DeviceSyncManager;
import unnamed.SportsBaseActivity;
import unnamed.ToastUtil;

/**
 * 绑定结果页面：显示绑定的设备、设备码和电量；设备上有旧数据时可以立即同步。
 * extras：deviceType、device_code、device_capacity（-1 为未知）、has_old_data、is_first_bind、
 * connect_type（0 蓝牙，1 USB 数据线）。
 */
public class DeviceBindResultActivity extends SportsBaseActivity implements View.OnClickListener {

    private int connectType;
    private DeviceSyncHelper syncHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_device_bind_result);

        Intent intent = getIntent();
        AbstractDeviceType deviceType = (AbstractDeviceType) intent.getSerializableExtra("deviceType");
        String deviceCode = intent.getStringExtra("device_code");
        int capacity = intent.getIntExtra("device_capacity", -1);
        boolean hasOldData = intent.getBooleanExtra("has_old_data", false);
        boolean isFirstBind = intent.getBooleanExtra("is_first_bind", false);
        connectType = intent.getIntExtra("connect_type", 0);

        CustomTitleView titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        titleView.setTitleText(R.string.device_bind_result_title);

        Integer icon = DeviceConstants.deviceIcons.get(BleDeviceFilter.getDeviceAppType(deviceType));
        if (icon != null) {
            ((ImageView) findViewById(R.id.img_bind_result_device)).setImageResource(icon);
        }
        ((TextView) findViewById(R.id.txt_bind_result_code)).setText(
                getString(R.string.device_bind_result_code, deviceCode == null ? "" : deviceCode));
        TextView capacityText = (TextView) findViewById(R.id.txt_bind_result_capacity);
        if (capacity >= 0) {
            capacityText.setText(getString(R.string.device_bind_result_capacity, capacity));
        } else {
            capacityText.setVisibility(View.GONE);
        }
        if (isFirstBind) {
            findViewById(R.id.txt_bind_result_first).setVisibility(View.VISIBLE);
        }
        if (hasOldData) {
            LinearLayout syncLayout = (LinearLayout) findViewById(R.id.layout_device_sync);
            syncLayout.setVisibility(View.VISIBLE);
            syncHelper = new DeviceSyncHelper(this, syncLayout, true);
        }
        findViewById(R.id.btn_bind_result_done).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (syncHelper != null) {
            syncHelper.stop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            done();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_bind_result_done) {
            done();
        }
    }

    /** 结束绑定：放开蓝牙连接，回到设备列表 */
    private void done() {
        if (DeviceSyncManager.getInstance().syncing) {
            ToastUtil.show(this, R.string.device_data_loading);
            return;
        }
        if (connectType == 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DeviceConnectionManager.getInstance().disconnect3();
                }
            }, "bind-disconnect").start();
        }
        Intent intent = new Intent(this, DeviceAppShowActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
