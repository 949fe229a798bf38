/*
 * Lists nearby Bluetooth devices that match the selected device type and asks the user to confirm
 * binding one of them. The inherited deviceType drives every branch: it picks the title, decides
 * which scanned devices onDeviceFound adds to the adapter, and shapes the confirmation text built
 * in onItemClick. onScanStart empties the adapter's device list, each found device that passes the
 * filters is appended and the grid is redrawn, and a tap stops scanning before a dialog opens.
 */
package com.lorsarex.sports.ui.activity.connect;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.transaction.device.type.AbstractDeviceTypeRainbow;
import com.lorsarex.sports.transaction.device.type.AbstractDeviceTypeUtrak;
import com.lorsarex.sports.transaction.device.type.DeviceTypeHuanyuRainbow;
import com.lorsarex.sports.transaction.device.type.DeviceTypeMegor;
import com.lorsarex.sports.transaction.device.type.DeviceTypeRainbowIbody;
import com.lorsarex.sports.transaction.device.type.DeviceTypeTrackerIbody;
import com.lorsarex.sports.transaction.device.type.DeviceTypeTrackerX;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;
import com.lorsarex.sports.widget.title.CustomTitleView;

import java.util.Locale;

import unnamed.BindDevicesCloseListener;
import unnamed.BleDeviceFilter;
import unnamed.BaseBindActivity;
import unnamed.BluetoothDeviceAdapter;
import unnamed.ContactServiceListener;
import unnamed.DeviceBindClickListener;
import unnamed.RetryBindListener;

/**
 * 选择运动手环设备页面
 */
public class BluetoothBindDevicesActivity extends BaseBindActivity implements AdapterView.OnItemClickListener {

	/**
	 * Grid of scan results; its item clicks are routed back to onItemClick on this activity.
	 */
	private GridView deviceListView;
	/**
	 * Holds the matched devices; onScanStart clears its devices list directly, and onDeviceFound
	 * appends to it.
	 */
	private BluetoothDeviceAdapter deviceAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bluetooth_bind_devices);

		CustomTitleView customTitleView = (CustomTitleView) findViewById(R.id.layout_common_title);
		// The title defaults to the rainbow category; the checks below run in order and the first
		// matching type replaces it, so any other type keeps the default.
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
		customTitleView.setLeftImgButtonClickListener(new BindDevicesCloseListener(this));

		deviceListView = (GridView) findViewById(R.id.list_device);
		deviceListView.setOnItemClickListener(this);

		deviceAdapter = new BluetoothDeviceAdapter(this, deviceType);
		deviceListView.setAdapter(deviceAdapter);
	}

	@Override
	public final void onProceed() {
	}

	@Override
	public final void onDeviceFound(BluetoothDevice device) {

		// All name checks and the exclusion checks are computed up front; which of them matters
		// depends on the branch taken for deviceType.
		boolean isRainbowByName = BleDeviceFilter.isRainbowName(device.getName());
		boolean isTrackerByName = BleDeviceFilter.isTrackerName(device.getName());
		boolean isMegorByName = BleDeviceFilter.isMegorName(device.getName());

		// 命中任一设备过滤条件的设备不显示
		boolean isUnknownByDevice = BleDeviceFilter.isRainbowDeviceExcluded(device) 
				|| BleDeviceFilter.isTrackerDeviceExcluded(device) 
				|| BleDeviceFilter.isMegorDeviceExcluded(device);

		// Three branches: Rainbow types need a rainbow name plus a model code taken from the name,
		// Megor needs a megor name plus a code, and every other type needs only a tracker name; in
		// all three a device hit by any exclusion filter is dropped.
		if (deviceType instanceof AbstractDeviceTypeRainbow) {
			if (isRainbowByName && !isUnknownByDevice) {
				// Only the two Rainbow subtypes below add devices; any other Rainbow type passes
				// the filters here but is never listed.
				if (deviceType instanceof DeviceTypeHuanyuRainbow) {
					// Takes the text after "ibody" with spaces removed, e.g. "iBody ibody 0201AB"
					// gives "0201AB", which passes. Names without "ibody", or with
					// nothing after it, are skipped.
					String[] deviceNameParts = device.getName().replaceAll(" ", "").split("ibody");
					if (deviceNameParts.length > 1 && deviceNameParts[1].toUpperCase(Locale.getDefault())
							.startsWith("0201")) {
						deviceAdapter.addDevice(device);
						deviceAdapter.notifyDataSetChanged();
					}
				} else if (deviceType instanceof DeviceTypeRainbowIbody) {
					// For RainbowIbody the code is the text after "ibody" with spaces removed, or
					// else the third dash-separated part of a name containing "ibod"; e.g. "ibody
					// 0101CD" gives "0101CD" and is added. With neither marker the code stays
					// empty, and the device is skipped.
					String deviceNameCode = "";
					if (device.getName().indexOf("ibody") >= 0) {
						deviceNameCode = device.getName().replaceAll(" ", "").split("ibody")[1].toUpperCase(Locale.getDefault());
					} else if (device.getName().indexOf("ibod") >= 0) {
						deviceNameCode = device.getName().split("-")[2].toUpperCase(Locale.getDefault());
					}
					if (deviceNameCode.startsWith("0101")) {
						deviceAdapter.addDevice(device);
						deviceAdapter.notifyDataSetChanged();
					}
				}
			}
		} else if (deviceType instanceof DeviceTypeMegor) {
			if(isMegorByName && !isUnknownByDevice) {
				if (deviceType instanceof DeviceTypeMegor) {
					// Spaces are removed before splitting on the lowercase "megor", so "megor
					// 0301AB" yields ["", "0301AB"]; the code "0301AB" passes the check.
					String[] deviceNameArray = device.getName().replaceAll(" ", "").split("megor");
					String deviceNameCode = deviceNameArray[1].toUpperCase(Locale.getDefault());
					if (deviceNameCode.startsWith("0301")) {
						deviceAdapter.addDevice(device);
						deviceAdapter.notifyDataSetChanged();
					}
				}
			}
		} else {
			// Tracker-style types, Utrak included, list every device the tracker name filter
			// accepts, without checking a code.
			if (isTrackerByName && !isUnknownByDevice) {
				deviceAdapter.addDevice(device);
				deviceAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public final void onScanStart() {
		// Empties the adapter's list so each scan starts from nothing, then redraws the grid.
		deviceAdapter.devices.clear();
		deviceAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onScanStop() { }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Scanning is stopped before either dialog opens.
		stopScan();
		
		// The last position is handled as the "my device is not listed" entry rather than as a
		// device, so only positions 0 to getCount() - 2 reach the bind confirmation.
		if (position == (deviceAdapter.getCount() - 1)) {
			// The message defaults to the general text; Megor and Utrak get their own wording. The
			// dialog offers retry, contact service and cancel.
			int resMsgId = R.string.connect_by_ble_scan_no_myself_msg;
			if (deviceType instanceof DeviceTypeMegor) {
				resMsgId = R.string.connect_by_ble_scan_no_myself_msg_megor;
			} else if (deviceType instanceof AbstractDeviceTypeUtrak) {
				resMsgId = R.string.connect_jasonic_by_ble_bind_content;
			}
			CustomAlertDialogLight dialog = new CustomAlertDialogLight(this, CustomAlertDialogLight.DialogButtonNumber.THREE);
			dialog.setTitle(R.string.connect_by_ble_scan_no_myself);
			dialog.setMessage(resMsgId);
			dialog.setPositiveButton(R.string.connect_ry_again, new RetryBindListener(this, dialog));
			dialog.setNeutralButton(R.string.connect_contact_customer_service, new ContactServiceListener(this, dialog));
			dialog.setNegativeButton(R.string.cancel, null);
			dialog.show();
		} else {
			BluetoothDevice device = (BluetoothDevice) deviceAdapter.getItem(position);
			// The dialog text is a type label plus an identifier. Utrak uses the device name, or a
			// fallback label when the name is empty, followed by its address, e.g. "<name>
			// AA:BB:CC:DD:EE:FF". Tracker types keep the default rainbow label with nothing
			// appended.
			String deviceName = getString(R.string.connect_type_rainbow);
			if (deviceType instanceof AbstractDeviceTypeUtrak) {
				if (TextUtils.isEmpty(device.getName())) {
					deviceName = getString(R.string.connect_type_utrak);
				} else {
					deviceName = device.getName();
				}
			} else if (deviceType instanceof DeviceTypeHuanyuRainbow) {
				deviceName = getString(R.string.connect_type_huanyu_rainbow);
			} else if (deviceType instanceof DeviceTypeRainbowIbody) {
				deviceName = getString(R.string.connect_type_rainbow);
			} else if (deviceType instanceof DeviceTypeMegor) {
				deviceName = getString(R.string.connect_type_megor);
			}
			// Rainbow and Megor types append the code taken from the name the same way
			// onDeviceFound derived it, so "ibody 0101CD" shows as the label followed by "0101CD".
			if (deviceType instanceof AbstractDeviceTypeUtrak) {
				deviceName = deviceName + " " + device.getAddress();
			} else if (deviceType instanceof DeviceTypeRainbowIbody) {
				if (device.getName().indexOf("ibody") >= 0) {
					deviceName = deviceName + " " + device.getName().replaceAll(" ", "").split("ibody")[1].toUpperCase(Locale.getDefault());
				} else if (device.getName().indexOf("ibod") >= 0) {
					deviceName = deviceName + " " + device.getName().split("-")[2].toUpperCase(Locale.getDefault());
				}					
			} else if (deviceType instanceof DeviceTypeHuanyuRainbow) {
				if (device.getName().indexOf("ibody") >= 0) {
					deviceName = deviceName + " " + device.getName().replaceAll(" ", "").split("ibody")[1].toUpperCase(Locale.getDefault());
				}
			} else if (deviceType instanceof DeviceTypeMegor) {
				if (device.getName().indexOf("megor") >= 0) {
					deviceName = deviceName + " " + device.getName().replaceAll(" ", "").split("megor")[1].toUpperCase(Locale.getDefault());
				}
			}
			CustomAlertDialogLight dialog = new CustomAlertDialogLight(this, CustomAlertDialogLight.DialogButtonNumber.TWO);
			dialog.setTitle(R.string.device_confirm_bind_title);
			dialog.setMessage(deviceName);
			// The chosen device is handed to DeviceBindClickListener together with the dialog, so
			// binding can only start from the positive button.
			dialog.setPositiveButton(R.string.continues, new DeviceBindClickListener(this, dialog, device));
			dialog.setNegativeButton(R.string.cancel, null);
			dialog.show();
		}
	}

}
