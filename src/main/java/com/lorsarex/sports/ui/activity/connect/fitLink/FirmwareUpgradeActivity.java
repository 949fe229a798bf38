/*
 * Shows whether the connected band's firmware is current, then downloads a newer firmware package,
 * checks its hash and starts DfuService to flash it, updating the screen from DFU broadcasts.
 * onCreate reads a DeviceVersionResp from the intent and registers two listeners: a download
 * handler under message id 70 and a local receiver for DFU progress, error and log actions. When
 * resuming an interrupted upgrade it starts the download at once; otherwise the upgrade button
 * opens a confirm dialog. The upgrading, upgradeCompleted and errorCount fields carry state
 * between the download, DFU and key handling. Public static accessors let the separate listener,
 * task and receiver classes reach this activity's private state.
 */
package com.lorsarex.sports.ui.activity.connect.fitLink;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.device.dto.DeviceVersionResp;
import com.lorsarex.sports.transaction.device.DeviceBusiness;
import com.lorsarex.sports.transaction.device.firmware.DfuService;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight.DialogButtonNumber;
import com.lorsarex.sports.widget.title.CustomTitleView;

import java.io.File;

import unnamed.AbortRetryTask;
import unnamed.BackClickListener;
import unnamed.CancelRetryListener;
import unnamed.CancelUpgradeListener;
import unnamed.ConfirmUpgradeListener;
import unnamed.DfuProgressReceiver;
import unnamed.DownloadHandler;
import unnamed.ExitAfterUpgradeTask;
import unnamed.FileHashUtil;
import unnamed.Logger;
import unnamed.MessageCenter;
import unnamed.PreferenceHelper;
import unnamed.RetryListener;
import unnamed.SportsBaseActivity;
import unnamed.TimeoutCancelListener;
import unnamed.TimeoutRestartListener;

/**
 * Handles clicks only for the upgrade button; every dialog button, the back button and the delayed
 * tasks use separate classes that receive this activity.
 */
public class FirmwareUpgradeActivity extends SportsBaseActivity implements View.OnClickListener 
{	
	/**
	 * Used as the tag in every Logger.log call here and exposed through getLogTag.
	 */
	private String						           logTag									= FirmwareUpgradeActivity.class.getSimpleName();
	
	private CustomTitleView 	titleView;

	/**
	 * Set once in onCreate from the intent extra; its hash, url and version fields drive the
	 * download check, the DFU success text and the message sent on completion.
	 */
	private DeviceVersionResp deviceVersion;
	
	
	private TextView 	upgradeTitle;
	
	private TextView 	updateSuccessDescription;

	private TextView 	description;
	
	private TextView 	versionDescription;
	
	private TextView 	actionText;
	
	private Button 	upgradeButton;
	
	private ProgressBar	fileProgressBar;

	private TextView	progressText;
	
	/**
	 * Counts DFU error reports; the retry dialog appears only when it reaches 1, so repeated
	 * errors do not stack dialogs until resetErrorCount sets it back to 0.
	 */
	private int 		errorCount;


	/**
	 * Read and written only through the static accessors; handleDownloadedFile uses its own
	 * parameter, not this field.
	 */
	private String filePath;

	/**
	 * True from startDfuService until completion, an error report or the timeout dialog; while
	 * true, onKeyDown ignores every key.
	 */
	private boolean upgrading;
	/**
	 * Set only when DFU reports completion (-6), after which the back key also sends message 69.
	 */
	private boolean upgradeCompleted;
	
	
	private LinearLayout upgradeLayout;
	
	private LinearLayout actionLayout;
	
	

	@Override
	protected void onCreate(final Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_firmware_upgrade);

		errorCount = 0;
		
		//注册下载监听器
		MessageCenter.registerHandler(70, handler);

		// The receiver stays registered until onDestroy, so DFU broadcasts still arrive while paused.
		LocalBroadcastManager.getInstance(this).registerReceiver(progressReceiver, makeDfuProgressIntentFilter());

		
		titleView = (CustomTitleView) findViewById(R.id.mCustomTitleView);
		titleView.setTitleText(R.string.fitlink_firmware_upgrade);
		titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
		titleView.setLeftImgButtonClickListener(new BackClickListener(this));
		
		// No null check follows: a missing extra makes the log call on the next line throw.
		deviceVersion = (DeviceVersionResp) getIntent().getSerializableExtra(FitLinkManagerActivity.EXTRA_DEVICE_VERSION_RESP);
		
		Logger.log(logTag ,  "onCreate --> deviceVersionResp = " + deviceVersion.toString());

		
		upgradeTitle = (TextView)findViewById(R.id.tv_fitlink_manager_firmware_upgrade_title);
		
		updateSuccessDescription = (TextView)findViewById(R.id.tv_fitlink_manager_firmware_upgrade_update_success_description);
		
		description = (TextView)findViewById(R.id.tv_fitlink_manager_firmware_upgrade_description);
		
		versionDescription = (TextView)findViewById(R.id.tv_fitlink_manager_firmware_upgrade_version_description);
		
		actionText = (TextView)findViewById(R.id.tv_fitlink_manager_firmware_upgrade_action);
		
		upgradeButton = (Button)findViewById(R.id.btn_firmware_upgrade);
		upgradeButton.setOnClickListener(this);
		
		
		upgradeLayout = (LinearLayout)findViewById(R.id.ll_fitlink_manager_firmware_upgrade);
		
		actionLayout = (LinearLayout)findViewById(R.id.ll_fitlink_manager_firmware_upgrade_action);
		
		//下载进度条
		fileProgressBar = (ProgressBar) findViewById(R.id.progressbar_file);
		progressText = (TextView) findViewById(R.id.textviewProgress);
		
		// Resume path: hides the version panel, shows the progress panel and starts downloading
		// from the url without a confirm dialog.
		if(deviceVersion.isContinueFirmwareUpgrade)
		{
			upgradeLayout.setVisibility(View.GONE);
			actionLayout.setVisibility(View.VISIBLE);
			actionText.setText(getString(R.string.fitlink_firmware_upgrade_downloading));
			DeviceBusiness.getInstance().downloadFirmware(deviceVersion.url);
		}
		else
		{
			// Already up to date: hiding the description and button leaves no way to start an
			// upgrade from this screen.
			if(deviceVersion.isNewVersion == false)//当前版本是最新版本
			{
				upgradeTitle.setText(getString(R.string.fitlink_firmware_upgrade_current_version_description));
				versionDescription.setText(getString(R.string.fitlink_firmware_upgrade_current_version) + deviceVersion.currentVersion);
				
				description.setVisibility(View.GONE);
				upgradeButton.setVisibility(View.GONE);
			}
			else
			{
				// A newer version exists: the title is formatted with the new version, and the
				// visible button leads to onClick.
				upgradeTitle.setText(getString(R.string.firmware_upgrade,deviceVersion.version));
				
				description.setText(getString(R.string.fitlink_firmware_upgrade_description) + deviceVersion.clientdesc_zh);
				versionDescription.setText(getString(R.string.firmware_current_version) + deviceVersion.currentVersion);

			}
		}
		
		
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		MessageCenter.unregisterHandler(70, handler);

		if (progressReceiver != null)
			LocalBroadcastManager.getInstance(this).unregisterReceiver(progressReceiver);
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
	}
	
	
	/**
	 * 事件监听
	 */
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		//固件升级
		case R.id.btn_firmware_upgrade:
			// Confirm is the left button and cancel the right; the two listeners decide what
			// happens next.
			CustomAlertDialogLight dialog = new CustomAlertDialogLight(this, DialogButtonNumber.TWO);
			dialog.setTitleText(R.string.upgrade_dialog_title);
			dialog.setMessageText(R.string.upgrade_dialog_title_2);
			dialog.setLeftButton(R.string.firmware_confirm_upgrade, new ConfirmUpgradeListener(this,dialog));
			dialog.setRightButton(R.string.cancel, new CancelUpgradeListener(this,dialog));
			dialog.show();
			break;

		default:
			break;
		}		
	}

	
	
	/**
	 * 禁止升级时按退出键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent paramKeyEvent) 
	{
		// Returning false without calling super skips the base class key handling, so back does
		// not leave the screen while a DFU runs.
		if(upgrading)
			return false;
		else
		{
			// After a finished upgrade, back sends message 69 with 1, while completion itself sent
			// 69 with 0 and the version.
			if (keyCode == KeyEvent.KEYCODE_BACK && upgradeCompleted )
			{
				MessageCenter.sendMessage(69, 1);
			}
			boolean isClickExitSoftBtn = super.onKeyDown(keyCode, paramKeyEvent);
			
			return isClickExitSoftBtn;
			
		}
	}
	
	

	/**
	 * Field initializers run during construction, before onCreate, so the registration in onCreate
	 * always receives a non-null handler.
	 */
	private Handler         handler = new DownloadHandler(this);
	
	
	/**
	 * 固件升级包下载完成后校验并开始升级
	 */
	private void handleDownloadedFile(String filePath, String deviceAddress)
	{
		// Clears the download progress before verifying, so the bar can show DFU percentages
		// later.
		progressText.setText("");
		fileProgressBar.setProgress(0);
		
		// An empty path and a hash mismatch both lead to the same timeout dialog, which offers a
		// retry.
		if(TextUtils.isEmpty(filePath))
		{
			Logger.log(logTag ,  "deviceVersionFilePath == null" );
			
			showConnectTimeoutDialog();
		}
		else 
		{
			//验证hash值
			String locality = FileHashUtil.getHash(new File(filePath));
			// The expected hash from the server response is compared with the hash computed from
			// the file; a null expected hash would throw here.
			if(deviceVersion.hash.equals(locality) == false)
			{
				Logger.log(logTag ,  "handleMessage locality value != handleMessage deviceVersionResp.hash" );
				
				showConnectTimeoutDialog();
			}
			else 
			{
				//升级文件hash值验证成功，保存这个最新升级文件在本地

				PreferenceHelper.getInstance();
				// The path is stored only after the hash matches, so the preference never points
				// at a package that failed the check.
				PreferenceHelper.put("firmware_upgrade_newest_version", filePath);
				
				// With no device address the method only logs: no dialog is shown, DFU does not
				// start and upgrading stays false.
				if(TextUtils.isEmpty(deviceAddress))
				{
					Logger.log(logTag ,  "deviceAddress == null" );
				}
				else 
				{
					startDfuService(filePath, deviceAddress);
				}
				
				
			}
			
		}
	}
	
	
	/**
	 * 显示连接手环更新固件连接超时对话框
	 */
	private void showConnectTimeoutDialog() 
	{
		// Clearing the flag re-enables the back key while the dialog is up.
		upgrading = false;
		
		fileProgressBar.setProgress(0);
		
		// The dialog is built on this activity.
		CustomAlertDialogLight dialog = new CustomAlertDialogLight(this,DialogButtonNumber.TWO);
		dialog.setTitleText(R.string.connecting_interrupt);
		dialog.setMessageText(R.string.connecting_over_time_restart_try);
		// Here retry is the right button and cancel the left, the reverse of the confirm dialog in
		// onClick.
		dialog.setRightButton(R.string.restart_try, new TimeoutRestartListener(this,dialog));
		dialog.setLeftButton(R.string.cancel, new TimeoutCancelListener(this,dialog));
		dialog.show();
	}
	
	
    /**
     * 开始升级服务
     */
    private void startDfuService(String filePath ,String deviceAddress)
	{
		// Set before the service starts so the key lock already applies when the first DFU
		// broadcast arrives.
		upgrading = true;
		
		
    	// The intent targets DfuService through the application context; the extras carry the
    	// address, MIME type, file type, file path and bond setting.
    	final Intent service = new Intent(SportApplication.getInstance().getContext(), DfuService.class);
		service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS", deviceAddress);
		service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_MIME_TYPE", "application/octet-stream");
		service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_TYPE", 4);
		service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_PATH",filePath);
		service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_KEEP_BOND", false);
		startService(service);
	}
    
    
	/**
	 * 广播收到通知后更新进度条
	 */
	private final BroadcastReceiver progressReceiver = new DfuProgressReceiver(this);
	

	private void updateProgressBar(final int progress, final boolean error) 
	{
		// Negative values are DFU states, as the case labels note; any other value is a
		// percentage, or an error report when error is true.
		switch (progress) 
		{
			case -1: // connecting
				actionText.setText(getString(R.string.firmware_upgrading));
				progressText.setText(R.string.firmware_upgrading_notice);
				Logger.log(logTag ,  "updateProgressBar Connecting" );
				break;
			case -2: // starting
				Logger.log(logTag ,  "updateProgressBar Starting DFU" );
				break;
			case -4: // validating
				Logger.log(logTag ,  "updateProgressBar Validating" );
				break;
			case -5: // disconnecting
				Logger.log(logTag ,  "updateProgressBar disconnecting" );
				break;
			// Completion clears the error flag set at -3, swaps back to the version panel showing
			// the new version, announces it with message 69 and schedules ExitAfterUpgradeTask
			// after 200 ms.
			case -6: // completed
				Logger.log(logTag ,  "updateProgressBar Done" );
				
				//清除发送固件升级异常
				PreferenceHelper.getInstance();
				PreferenceHelper.put("is_firmware_upgrade_error",false);
				
				actionLayout.setVisibility(View.GONE);
				upgradeLayout.setVisibility(View.VISIBLE);
				
				updateSuccessDescription.setVisibility(View.VISIBLE);
				
				description.setVisibility(View.GONE);
				
				upgradeButton.setVisibility(View.GONE);
				
				upgrading = false;
				upgradeCompleted = true;
				
				//更新当前版本
				upgradeTitle.setText(getString(R.string.fitlink_firmware_upgrade_update_success));

				updateSuccessDescription.setText(R.string.fitlink_firmware_upgrade_current_version_description);
				versionDescription.setText(getString(R.string.firmware_current_version) + deviceVersion.version);
				
				//通知版本号已更新
				MessageCenter.sendMessage(69, 0, deviceVersion.version);
				
				//延迟退出当前界面
				new Handler().postDelayed(new ExitAfterUpgradeTask(this), 200L);
				break;
			// An abort schedules AbortRetryTask after 200 ms instead of showing the error dialog.
			case -7: // aborted
				actionText.setText(getString(R.string.firmware_upgrading));
				Logger.log(logTag ,  "updateProgressBar ABORTED" );
				new Handler().postDelayed(new AbortRetryTask(this), 200L);
				break;
			// On entering the bootloader the error flag is set and deviceVersion is saved; only -6
			// clears the flag, so an upgrade that stops between the two leaves it set.
			case -3: // starting bootloader
				Logger.log(logTag ,  "updateProgressBar Starting bootloader" );
				
				//记录发送固件升级异常
				PreferenceHelper.getInstance();
				PreferenceHelper.put("is_firmware_upgrade_error",true);
				
				//记录当前手环版本为最新版本，即将替换当前版本
				PreferenceHelper.getInstance();
				PreferenceHelper.putObject("device_version_resp", deviceVersion);
				break;
			default:
				// progress is in percents
				if (error) 
				{
					Logger.log(logTag ,  "updateProgressBar error" );
					upgrading = false;
					
					errorCount ++;
					// Only the first error shows this dialog; with errorCount at 2 or more, the
					// error is just logged.
					if( 1 == errorCount )
					{
						actionText.setText(R.string.firmware_upgrading_error);	
						
						final CustomAlertDialogLight dialog = new CustomAlertDialogLight(this, DialogButtonNumber.TWO);
						dialog.setTitleText(R.string.connecting_interrupt);
						dialog.setMessageText(R.string.make_sure_bluetooth_is_open);
						dialog.setLeftButton(R.string.restart_try, new RetryListener(this,dialog));
						dialog.setRightButton(R.string.cancel, new CancelRetryListener(this,dialog));
						// Touching outside cannot dismiss it, so the user must choose retry or
						// cancel.
						dialog.setCanceledOnTouchOutside(false);
						dialog.show();
					}
				}
				else 
				{
					// Example: progress 42 with no error sets the bar to 42 and shows the progress
					// string formatted with 42.
					fileProgressBar.setProgress(progress);
					progressText.setText(getString(R.string.progress, progress));	
				}
				
			    break;
		}
	}
	
	/**
	 * 创建要广播接收的部分操作，主要是升级进度状态，升级日志，升级成功或失败
	 * 
	 * @return
	 */
	private static IntentFilter makeDfuProgressIntentFilter() 
	{
		// Registered through LocalBroadcastManager in onCreate, so only in-process broadcasts of
		// these three actions reach the receiver.
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_PROGRESS");
		intentFilter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR");
		intentFilter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_LOG");
		return intentFilter;
	}
	
	
	// 供监听器、广播接收器和下载处理器访问界面状态
	public static String getLogTag(FirmwareUpgradeActivity activity)
	{
		return activity.logTag;
	}
	
	/**
	 * Returns its argument so a caller can assign and use the value in one expression.
	 */
	public static String setFilePath(FirmwareUpgradeActivity activity, String filePath)
	{
		activity.filePath = filePath;
		return filePath;
	}
	
	/**
	 * Exposes the private progress handler to the helper classes, which cannot call private
	 * methods of this class.
	 */
	public static void updateProgressBar(FirmwareUpgradeActivity activity, int progress, boolean error)
	{
		activity.updateProgressBar(progress, error);
	}
	
	public static void handleDownloadedFile(FirmwareUpgradeActivity activity, String filePath, String deviceAddress)
	{
		activity.handleDownloadedFile(filePath, deviceAddress);
	}
	
	/**
	 * Like setFilePath, it returns the value it stored.
	 */
	public static boolean setUpgrading(FirmwareUpgradeActivity activity, boolean upgrading)
	{
		activity.upgrading = upgrading;
		return upgrading;
	}
	
	public static ProgressBar getFileProgressBar(FirmwareUpgradeActivity activity)
	{
		return activity.fileProgressBar;
	}
	
	public static void startDfuService(FirmwareUpgradeActivity activity, String filePath, String deviceAddress)
	{
		activity.startDfuService(filePath, deviceAddress);
	}
	
	public static TextView getProgressText(FirmwareUpgradeActivity activity)
	{
		return activity.progressText;
	}
	
	public static String getFilePath(FirmwareUpgradeActivity activity)
	{
		return activity.filePath;
	}
	
	public static DeviceVersionResp getDeviceVersion(FirmwareUpgradeActivity activity)
	{
		return activity.deviceVersion;
	}
	
	public static void showConnectTimeoutDialog(FirmwareUpgradeActivity activity)
	{
		activity.showConnectTimeoutDialog();
	}
	
	public static boolean isUpgrading(FirmwareUpgradeActivity activity)
	{
		return activity.upgrading;
	}
	
	public static boolean isUpgradeCompleted(FirmwareUpgradeActivity activity)
	{
		return activity.upgradeCompleted;
	}
	
	public static LinearLayout getUpgradeLayout(FirmwareUpgradeActivity activity)
	{
		return activity.upgradeLayout;
	}
	
	public static LinearLayout getActionLayout(FirmwareUpgradeActivity activity)
	{
		return activity.actionLayout;
	}
	
	public static TextView getActionText(FirmwareUpgradeActivity activity)
	{
		return activity.actionText;
	}
	
	/**
	 * Clearing the count lets the next DFU error show the retry dialog again.
	 */
	public static int resetErrorCount(FirmwareUpgradeActivity activity)
	{
		activity.errorCount = 0;
		return 0;
	}
	
	public static TextView getUpgradeTitle(FirmwareUpgradeActivity activity)
	{
		return activity.upgradeTitle;
	}
	
	public static TextView getDescription(FirmwareUpgradeActivity activity)
	{
		return activity.description;
	}
	
	public static TextView getVersionDescription(FirmwareUpgradeActivity activity)
	{
		return activity.versionDescription;
	}
}
