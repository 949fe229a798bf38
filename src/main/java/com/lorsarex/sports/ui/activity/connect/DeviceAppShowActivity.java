/*
 * Lists the user's bound devices. The adapter is filled from a cached list in preferences, or,
 * when nothing is cached, a loading dialog is shown and DeviceBusiness is asked for the list. A
 * handler is registered for message 28 from onCreate until onDestroy, and the back key returns to
 * HomeActivity when the screen was opened with the "INFO" flag set.
 */
package com.lorsarex.sports.ui.activity.connect;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ListView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.device.dto.MyDeviceAppListResp;
import com.lorsarex.sports.transaction.device.DeviceBusiness;
import com.lorsarex.sports.ui.activity.HomeActivity;
import com.lorsarex.sports.ui.adapter.connect.ConnectTypeListAdapter;
import com.lorsarex.sports.widget.title.CustomTitleView;

import unnamed.DeviceAppShowBackListener;
import unnamed.DeviceAppShowHandler;
import unnamed.PreferenceHelper;
import unnamed.MessageCenter;
import unnamed.SportsBaseActivity;

	/**
	 * 设备连接列表页面
	 *
	 */
	public class DeviceAppShowActivity extends SportsBaseActivity {

		/**
		 * Set from the "INFO" extra; true makes back open HomeActivity before this screen closes.
		 */
		private boolean fromHome = false;
		private ListView listView;
		private ConnectTypeListAdapter connectAdapter;
		private DeviceBusiness deviceBusiness;

		private Handler handler = new DeviceAppShowHandler(this);

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			MessageCenter.register(28, handler);

			setContentView(R.layout.layout_device_app_show);

			// Without an intent, fromHome stays false.
			if (getIntent() != null) {
				fromHome = getIntent().getBooleanExtra("INFO", false);
			}

			CustomTitleView titleView = (CustomTitleView)findViewById(R.id.layout_common_title);
			titleView.setTitleText(R.string.connect_title);
			titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
			titleView.setLeftImgButtonClickListener(new DeviceAppShowBackListener(this));

			listView = (ListView) findViewById(R.id.listview_connect_type);
			connectAdapter = new ConnectTypeListAdapter(this);
			listView.setAdapter(connectAdapter);

			deviceBusiness = DeviceBusiness.getInstance();

			/**
			 * 默认查询设备
			 */
			PreferenceHelper.init();
			// The cached response is stored under "pref_bind_device_app_list"; when it is present,
			// no request is made and no loading dialog appears.
			MyDeviceAppListResp deviceResponse = (MyDeviceAppListResp) PreferenceHelper.readObject("pref_bind_device_app_list");
			if(deviceResponse != null){
				connectAdapter.setDeviceAppList(deviceResponse);
				connectAdapter.notifyDataSetChanged();
			} else {
				// With no cache, the loading dialog is shown and the list is requested.
				showLoadingDialog(true, getString(R.string.group_search_waiting));
				deviceBusiness.requestDeviceAppList();
			}
		}
		
		@Override
		protected void onResume() {
			super.onResume();
		}
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
			MessageCenter.unregister(28, handler);
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back is consumed here by returning true, so the default handling does not also run;
			// other keys go to the superclass.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (fromHome) {
					Intent intent = new Intent(DeviceAppShowActivity.this, HomeActivity.class);
					startActivity(intent);
				}
				DeviceAppShowActivity.this.finish();
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}

		/**
		 * These static getters let outside code read this instance's adapter and its fromHome
		 * flag.
		 */
		public static ConnectTypeListAdapter getConnectAdapter(DeviceAppShowActivity activity) {
			return activity.connectAdapter;
		}

		public static boolean isFromHome(DeviceAppShowActivity activity) {
			return activity.fromHome;
		}

}
