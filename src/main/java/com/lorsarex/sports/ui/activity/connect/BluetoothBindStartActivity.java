/*
 * First step of binding: shows a title and instructions for the inherited deviceType, toggles a
 * scanning indicator as scans start and stop, and hands over to BluetoothBindDevicesActivity in
 * onProceed. Found devices are ignored here; the device list is built on the next screen, which
 * receives the same deviceType through the intent.
 */
package com.lorsarex.sports.ui.activity.connect;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.transaction.device.type.AbstractDeviceTypeUtrak;
import com.lorsarex.sports.transaction.device.type.DeviceTypeHuanyuRainbow;
import com.lorsarex.sports.transaction.device.type.DeviceTypeMegor;
import com.lorsarex.sports.transaction.device.type.DeviceTypeTrackerIbody;
import com.lorsarex.sports.transaction.device.type.DeviceTypeTrackerX;
import com.lorsarex.sports.widget.title.CustomTitleView;

import unnamed.BaseBindActivity;
import unnamed.BindStartBackListener;

/**
 * 蓝牙绑定开始页面
 */
public class BluetoothBindStartActivity extends BaseBindActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bluetooth_bind_start);

		CustomTitleView customTitleView = (CustomTitleView) findViewById(R.id.layout_common_title);
		// The title is picked exactly as on the device list screen: rainbow by default, and the
		// first matching type wins.
		String deviceName = getString(R.string.connect_device_title, getString(R.string.device_category_rainbow));
		if (deviceType instanceof DeviceTypeTrackerIbody) {
			deviceName = getString(R.string.connect_device_title, getString(R.string.device_category_tracker));
		} else if (deviceType instanceof DeviceTypeTrackerX) {
			deviceName = getString(R.string.connect_device_title, getString(R.string.device_category_tracker_x));
		} else if (deviceType instanceof DeviceTypeHuanyuRainbow) {
			deviceName = getString(R.string.connect_device_title, getString(R.string.device_category_huanyu_rainbow));
		} else if (deviceType instanceof AbstractDeviceTypeUtrak) {
			deviceName = getString(R.string.connect_device_title, getString(R.string.device_category_utrak));
		} else if (deviceType instanceof DeviceTypeMegor) {
			deviceName = getString(R.string.connect_device_title, getString(R.string.device_category_megor));
		}
		customTitleView.setTitleText(deviceName);
		customTitleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
		customTitleView.setLeftImgButtonClickListener(new BindStartBackListener(this));
		
		// Utrak gets its own binding instructions; all other types, Megor included, show the
		// general text.
		String bleBindContent = getString(R.string.connect_by_ble_binding_content);
		if (deviceType instanceof AbstractDeviceTypeUtrak) {
			bleBindContent = getString(R.string.connect_jasonic_by_ble_bind_content);
		} else if (deviceType instanceof DeviceTypeMegor) {
			bleBindContent = getString(R.string.connect_by_ble_binding_content);
		}
		TextView bleContent = (TextView) findViewById(R.id.txt_ble_binding_content);
		bleContent.setText(bleBindContent);
	}

	@Override
	public final void onProceed() {
		// The "deviceType" extra carries the chosen type forward, and finish() removes this
		// screen, so going back from the device list does not return here.
		Intent intent = new Intent(BluetoothBindStartActivity.this, BluetoothBindDevicesActivity.class);
		intent.putExtra("deviceType", deviceType);
		startActivity(intent);
		finish();
	}

	/**
	 * Devices reported during a scan are not listed on this screen.
	 */
	@Override
	public final void onDeviceFound(BluetoothDevice device) {
	}

	@Override
	public final void onScanStart() {
		// The scanning layout is visible only between onScanStart and onScanStop.
		findViewById(R.id.layout_scaning).setVisibility(View.VISIBLE);
	}

	@Override
	public final void onScanStop() {
		findViewById(R.id.layout_scaning).setVisibility(View.GONE);
	}

}
