/*
 * Shows one bound device passed in the intent and lets the user make it the default device or
 * unbind it. onCreate requires the serialized entity under "devie_app_entity" and closes the
 * screen without it. Otherwise it registers the handler for message 68, fills in the icon, name
 * and address, and starts the sync helper; onDestroy unregisters the handler and stops the helper.
 * The unbind button opens a confirmation dialog only after the network and sync checks pass, and
 * the listeners and the handler receive this instance.
 */
package com.lorsarex.sports.ui.activity.connect;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.transaction.device.DeviceBusiness;
import com.lorsarex.sports.ui.adapter.connect.ConnectTypeListAdapter;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;
import com.lorsarex.sports.widget.group.SlideButton;
import com.lorsarex.sports.widget.title.CustomTitleView;

import unnamed.DeviceAppBackListener;
import unnamed.DefaultSwitchListener;
import unnamed.UnbindConfirmListener;
import unnamed.UnbindCancelListener;
import unnamed.DeviceAppManagerHandler;
import unnamed.DeviceSyncHelper;
import unnamed.ToastUtil;
import unnamed.Logger;
import unnamed.MessageCenter;
import unnamed.DeviceConstants;
import unnamed.TrackerUtils;
import unnamed.DeviceSyncManager;
import unnamed.SportsBaseActivity;

	/**
	 * 手环设备管理
	 *
	 */
	public class DeviceAppManagerActivity extends SportsBaseActivity implements View.OnClickListener {

		/**
		 * Read from the intent in onCreate; it drives the default switch, the icon, the name and
		 * the address.
		 */
		private ConnectTypeListAdapter.DeviceAppEntity mDeviceAppEntity;
		private DeviceBusiness mDeviceBusiness;

		/**
		 * 手环图标
		 */
		private ImageView pedometerIcon;
		/**
		 * 手环名称
		 */
		private TextView nameText;
		/**
		 * 手环MAC
		 */
		private TextView addressText;
		/**
		 * 绑定手环
		 */
		private View pedometerLayout;
		/**
		 * 解绑按钮
		 */
		private Button unbindButton;
		/**
		 * 默认设备
		 */
		private SlideButton defaultSwitch;
		/**
		 * 手动同步按钮
		 */
		private Button syncButton;
		/**
		 * 数据手动同步容器
		 */
		private LinearLayout syncLayout;
		/**
		 * 同步助手
		 */
		private DeviceSyncHelper syncController;

		/**
		 * Built with this activity and registered with MessageCenter for message 68 from onCreate
		 * until onDestroy.
		 */
		private Handler handler = new DeviceAppManagerHandler(this);

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Without the entity nothing below can run, so the screen finishes and returns before
			// any registration or layout work.
			if (getIntent() != null && getIntent().getSerializableExtra("devie_app_entity") != null) {
				mDeviceAppEntity = (ConnectTypeListAdapter.DeviceAppEntity) getIntent().getSerializableExtra("devie_app_entity");
				Logger.info(TAG, "onCreate mDeviceAppEntity = " + mDeviceAppEntity);
			} else {
				Logger.error(TAG, "getIntent() is null");
				finish();
				return;
			}
			Logger.error(TAG,"mDeviceAppEntity = "+mDeviceAppEntity.typeCode);
			// Paired with the unregister call in onDestroy for the same id and handler.
			MessageCenter.register(68, handler);
			setContentView(R.layout.layout_device_app_manager);
			
			CustomTitleView titleView = (CustomTitleView)findViewById(R.id.layout_common_title);
			titleView.setTitleText(R.string.device_view_title);
			titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
			titleView.setLeftImgButtonClickListener(new DeviceAppBackListener(this));
			syncButton = (Button)findViewById(R.id.mSyncDeviceBtn);
			unbindButton = (Button)findViewById(R.id.btn_unbind);
			unbindButton.setOnClickListener(this);
			defaultSwitch = (SlideButton)findViewById(R.id.btn_set_default);
			defaultSwitch.setOnSwitchListener(new DefaultSwitchListener(this));


			// The sync button shows only for the default device; e.g. isDefault false leaves the
			// switch off and hides the button.
			if(mDeviceAppEntity.isDefault) {
				defaultSwitch.setChecked(true);
				syncButton.setVisibility(View.VISIBLE);
			} else {
				defaultSwitch.setChecked(false);
				syncButton.setVisibility(View.GONE);
			}

			pedometerLayout = findViewById(R.id.layout_pedometer);

			// Device details appear only when the entity has a non-empty address; an empty or null
			// address hides the whole block.
			if(!TextUtils.isEmpty(mDeviceAppEntity.address)){
				pedometerLayout.setVisibility(View.VISIBLE);

				pedometerIcon = (ImageView) findViewById(R.id.img_pedometer_icon);
				nameText = (TextView) findViewById(R.id.txt_name);
				addressText = (TextView) findViewById(R.id.txt_address);
				// The icon is chosen by type code: one code uses a fixed Utrak image, two others
				// use helpers that take the address, and any other code falls back to the tracker
				// helper.
				if ("000900011".equals(mDeviceAppEntity.typeCode)) {
					pedometerIcon.setImageResource(R.drawable.ic_tracker_utrak);
				} else if ("000200011".equals(mDeviceAppEntity.typeCode)) {
					TrackerUtils.setHuanyuIcon(pedometerIcon, mDeviceAppEntity.address);
				} else if ("000300011".equals(mDeviceAppEntity.typeCode)) {
					TrackerUtils.setMegorIcon(pedometerIcon,mDeviceAppEntity.address);
				} else {					
					TrackerUtils.setTrackerIcon(pedometerIcon, mDeviceAppEntity.address);
				}
				addressText.setText(mDeviceAppEntity.address);
				// connectTypeNames maps a type code to a string resource id; codes not in the map
				// show the generic unknown label.
				if (DeviceConstants.connectTypeNames.containsKey(mDeviceAppEntity.typeCode)) {
					nameText.setText(DeviceConstants.connectTypeNames.get(
							mDeviceAppEntity.typeCode).intValue());
				} else {
					nameText.setText(R.string.unknown);
				}
			} else {
				pedometerLayout.setVisibility(View.GONE);
			}

			syncLayout = (LinearLayout) findViewById(R.id.layout_device_sync);
			// The helper works inside syncLayout and is started with this activity's intent;
			// onDestroy stops it.
			syncController = new DeviceSyncHelper(this, syncLayout, true);
			syncController.start2(getIntent());

			mDeviceBusiness = DeviceBusiness.getInstance();
		}
		
		@Override
		protected void onResume() {
			super.onResume();
		}
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
			MessageCenter.unregister(68, handler);
			// The null check covers an onCreate that finished early, before the helper was
			// created.
			if (syncController != null) {
				syncController.stop();
			}
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_unbind:
					// Unbinding needs network access and no sync in progress; each failed check
					// shows a toast and leaves the dialog unopened.
					if(!isNetworkConnected()){
						//网络连接失败提示
						ToastUtil.show(this, R.string.error_network);
						break;
					}

					// The syncing flag on the shared DeviceSyncManager blocks unbinding while
					// device data is loading.
					if(DeviceSyncManager.getInstance().syncing){
						ToastUtil.show(this, R.string.device_data_loading);
						break;
					}
					CustomAlertDialogLight dialog = new CustomAlertDialogLight(DeviceAppManagerActivity.this,CustomAlertDialogLight.DialogButtonNumber.TWO);
					dialog.setTitle(R.string.dialog_alert_title);
					dialog.setMessage(R.string.connect_unbind_confirmation);
					// Both buttons get listeners that receive this activity and the dialog.
					dialog.setPositiveButton(R.string.confirm, new UnbindConfirmListener(this, dialog));
					dialog.setNegativeButton(R.string.cancel, new UnbindCancelListener(this, dialog));
					dialog.show();
					break;
				default:
					break;
			}
		}

		/**
		 * These static getters give outside code read access to this instance's private fields set
		 * in onCreate; they return null if onCreate ended early.
		 */
		public static ConnectTypeListAdapter.DeviceAppEntity getDeviceAppEntity(DeviceAppManagerActivity activity) {
			return activity.mDeviceAppEntity;
		}

		public static SlideButton getDefaultSwitch(DeviceAppManagerActivity activity) {
			return activity.defaultSwitch;
		}

		public static Button getUnbindButton(DeviceAppManagerActivity activity) {
			return activity.unbindButton;
		}

		public static Button getSyncButton(DeviceAppManagerActivity activity) {
			return activity.syncButton;
		}

		public static Handler getHandler(DeviceAppManagerActivity activity) {
			return activity.handler;
		}

}
