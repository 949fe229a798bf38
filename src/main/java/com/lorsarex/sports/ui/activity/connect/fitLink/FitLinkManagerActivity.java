package com.lorsarex.sports.ui.activity.connect.fitLink;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.device.DeviceAllInfo;
import com.lorsarex.sports.model.device.DeviceMessageAlarmClock;
import com.lorsarex.sports.transaction.device.type.DeviceTypeMegor;
import com.lorsarex.sports.ui.activity.connect.DeviceAppManagerActivity;
import com.lorsarex.sports.ui.adapter.connect.ConnectTypeListAdapter;
import com.lorsarex.sports.widget.title.CustomTitleView;

import java.util.Locale;

import unnamed.BackClickListener;
import unnamed.DeviceConnectionManager;
import unnamed.FitLinkManagerHandler;
import unnamed.MessageCenter;
import unnamed.SportsBaseActivity;

/**
 * Megor（FOYO F1）手环设置：连接手环后读取电量、5 个闹钟、固件版本、久坐提醒（运动时段）和睡眠检测，
 * 开关的修改直接写到手环；结果都在消息 69 上（FitLinkManagerHandler）。
 */
public class FitLinkManagerActivity extends SportsBaseActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /** 固件版本信息（DeviceVersionResp）的 intent extra 键 */
    public static final String EXTRA_DEVICE_VERSION_RESP = "device_version_resp";

    private ConnectTypeListAdapter.DeviceAppEntity deviceAppEntity;
    private DeviceConnectionManager connectionManager;
    private DeviceAllInfo deviceAllInfo;

    private TextView stateText;
    private Button reconnectButton;
    private LinearLayout settingsLayout;
    private TextView batteryText;
    private LinearLayout alarmsLayout;
    private CheckBox exercisePeriodCheck;
    private CheckBox sleepCheck;
    private TextView firmwareText;

    /** 由程序设置开关时不写到手环 */
    private boolean updatingViews;

    private final Handler handler = new FitLinkManagerHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceAppEntity = (ConnectTypeListAdapter.DeviceAppEntity) getIntent().getSerializableExtra("devie_app_entity");
        if (deviceAppEntity == null) {
            finish();
            return;
        }
        setContentView(R.layout.layout_fitlink_manager);
        MessageCenter.register(69, handler);
        // 闹钟设置失败（100018）只发到 71/72
        MessageCenter.register(72, handler);

        CustomTitleView titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        titleView.setTitleText(R.string.connect_type_megor);
        titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
        titleView.setLeftImgButtonClickListener(new BackClickListener(this));

        stateText = (TextView) findViewById(R.id.txt_fitlink_state);
        reconnectButton = (Button) findViewById(R.id.btn_fitlink_reconnect);
        reconnectButton.setOnClickListener(this);
        settingsLayout = (LinearLayout) findViewById(R.id.layout_fitlink_settings);
        batteryText = (TextView) findViewById(R.id.txt_fitlink_battery);
        alarmsLayout = (LinearLayout) findViewById(R.id.layout_fitlink_alarms);
        exercisePeriodCheck = (CheckBox) findViewById(R.id.chk_fitlink_exercise_period);
        exercisePeriodCheck.setOnCheckedChangeListener(this);
        sleepCheck = (CheckBox) findViewById(R.id.chk_fitlink_sleep_check);
        sleepCheck.setOnCheckedChangeListener(this);
        firmwareText = (TextView) findViewById(R.id.txt_fitlink_firmware);
        firmwareText.setOnClickListener(this);
        findViewById(R.id.btn_fitlink_vibrate).setOnClickListener(this);
        findViewById(R.id.btn_fitlink_device_manage).setOnClickListener(this);

        connectionManager = DeviceConnectionManager.getInstance();
        connect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (deviceAppEntity != null) {
            MessageCenter.unregister(69, handler);
            MessageCenter.unregister(72, handler);
            connectionManager.disconnect3();
        }
    }

    /** 连接手环，结果为消息 69 的 100015 */
    public final void connect() {
        settingsLayout.setVisibility(View.GONE);
        reconnectButton.setVisibility(View.GONE);
        stateText.setText(R.string.fitlink_connecting);
        connectionManager.connectDevice(new DeviceTypeMegor(), deviceAppEntity.address);
    }

    /** 连接成功后读取手环的全部设置，结果为 100016（失败 100017） */
    public final void readDeviceInfo() {
        stateText.setText(R.string.fitlink_reading);
        sendToDevice(17, deviceAppEntity.typeCode);
    }

    /** 交给手环线程执行的命令；核心服务还没连上时视为读取失败 */
    private void sendToDevice(int what, Object obj) {
        Handler deviceHandler = connectionManager.handler;
        if (deviceHandler == null) {
            showFailure(R.string.fitlink_read_failed);
            return;
        }
        deviceHandler.sendMessage(deviceHandler.obtainMessage(what, obj));
    }

    /** 连接或读取失败 */
    public final void showFailure(int textRes) {
        dismissLoadingDialog();
        settingsLayout.setVisibility(View.GONE);
        stateText.setText(textRes);
        reconnectButton.setVisibility(View.VISIBLE);
    }

    /** 显示读到的手环设置 */
    public final void showDeviceInfo(DeviceAllInfo info) {
        deviceAllInfo = info;
        stateText.setText(R.string.fitlink_connected);
        settingsLayout.setVisibility(View.VISIBLE);
        batteryText.setText(getString(R.string.fitlink_battery, info.capacity));
        updatingViews = true;
        exercisePeriodCheck.setChecked(info.exercisEperiod);
        sleepCheck.setChecked(info.sleepCheckStatus);
        updatingViews = false;
        showFirmwareVersion();
        alarmsLayout.removeAllViews();
        if (info.alertClocks != null) {
            for (DeviceMessageAlarmClock clock : info.alertClocks) {
                View row = getLayoutInflater().inflate(R.layout.item_fitlink_alarm, alarmsLayout, false);
                row.setTag(clock);
                row.setOnClickListener(this);
                alarmsLayout.addView(row);
                bindAlarmRow(row, clock);
            }
        }
    }

    private void bindAlarmRow(View row, DeviceMessageAlarmClock clock) {
        ((TextView) row.findViewById(R.id.txt_alarm_time)).setText(
                String.format(Locale.US, "%02d:%02d", clock.hour, clock.minute));
        ((TextView) row.findViewById(R.id.txt_alarm_days)).setText(clock.getAlarmDayStr(this));
        CheckBox enable = (CheckBox) row.findViewById(R.id.chk_alarm_enable);
        enable.setOnCheckedChangeListener(null);
        enable.setChecked(clock.alarmEnable == DeviceMessageAlarmClock.ENABLE);
        enable.setTag(clock);
        enable.setOnCheckedChangeListener(this);
    }

    /** 闹钟已写到手环（100011） */
    public final void onAlarmClockSet(DeviceMessageAlarmClock clock) {
        if (deviceAllInfo == null || deviceAllInfo.alertClocks == null) {
            return;
        }
        for (int i = 0; i < deviceAllInfo.alertClocks.size(); i++) {
            if (deviceAllInfo.alertClocks.get(i).serialNum == clock.serialNum) {
                deviceAllInfo.alertClocks.set(i, clock);
                View row = alarmsLayout.getChildAt(i);
                if (row != null) {
                    row.setTag(clock);
                    bindAlarmRow(row, clock);
                }
            }
        }
    }

    /** 运动时段（久坐提醒）设置的结果（100002） */
    public final void onExercisePeriodResult(boolean success) {
        dismissLoadingDialog();
        if (success && deviceAllInfo != null) {
            deviceAllInfo.exercisEperiod = exercisePeriodCheck.isChecked();
        } else if (deviceAllInfo != null) {
            updatingViews = true;
            exercisePeriodCheck.setChecked(deviceAllInfo.exercisEperiod);
            updatingViews = false;
        }
    }

    /** 睡眠检测的结果（100020） */
    public final void onSleepCheckResult(boolean success, boolean status) {
        dismissLoadingDialog();
        updatingViews = true;
        sleepCheck.setChecked(success ? status : deviceAllInfo != null && deviceAllInfo.sleepCheckStatus);
        updatingViews = false;
        if (success && deviceAllInfo != null) {
            deviceAllInfo.sleepCheckStatus = status;
        }
    }

    /** 固件升级后的新版本 */
    public final void onFirmwareUpgraded(String version) {
        if (deviceAllInfo != null) {
            deviceAllInfo.firmVersion = version;
            deviceAllInfo.deviceVersionResp.currentVersion = version;
            deviceAllInfo.deviceVersionResp.isNewVersion = false;
            showFirmwareVersion();
        }
    }

    private void showFirmwareVersion() {
        String text = getString(R.string.firmware_current_version) + deviceAllInfo.firmVersion;
        if (deviceAllInfo.deviceVersionResp != null && deviceAllInfo.deviceVersionResp.isNewVersion) {
            text = text + "  " + getString(R.string.firmware_upgrade, deviceAllInfo.deviceVersionResp.version);
        }
        firmwareText.setText(text);
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof DeviceMessageAlarmClock) {
            Intent intent = new Intent(this, AlarmAddActivity.class);
            intent.putExtra(AlarmAddActivity.EXTRA_ALARM_CLOCK, (DeviceMessageAlarmClock) v.getTag());
            startActivity(intent);
            return;
        }
        switch (v.getId()) {
        case R.id.btn_fitlink_reconnect:
            connect();
            break;
        case R.id.btn_fitlink_vibrate:
            sendToDevice(9, null);
            break;
        case R.id.txt_fitlink_firmware:
            if (deviceAllInfo != null && deviceAllInfo.deviceVersionResp != null) {
                Intent intent = new Intent(this, FirmwareUpgradeActivity.class);
                intent.putExtra(EXTRA_DEVICE_VERSION_RESP, deviceAllInfo.deviceVersionResp);
                startActivity(intent);
            }
            break;
        case R.id.btn_fitlink_device_manage:
            Intent intent = new Intent(this, DeviceAppManagerActivity.class);
            intent.putExtra("devie_app_entity", deviceAppEntity);
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (updatingViews || deviceAllInfo == null) {
            return;
        }
        if (buttonView.getTag() instanceof DeviceMessageAlarmClock) {
            DeviceMessageAlarmClock clock = (DeviceMessageAlarmClock) buttonView.getTag();
            clock.targetEnable = isChecked ? DeviceMessageAlarmClock.ENABLE : DeviceMessageAlarmClock.DISABLE;
            connectionManager.sendAlarmClock(clock);
            return;
        }
        showLoadingDialog(false, getString(R.string.group_search_waiting));
        if (buttonView.getId() == R.id.chk_fitlink_exercise_period) {
            sendToDevice(3, String.valueOf(isChecked));
        } else if (buttonView.getId() == R.id.chk_fitlink_sleep_check) {
            // 1：进入睡眠检测；0：退出睡眠检测
            connectionManager.sendSleepCheckRequest(isChecked ? 1 : 0);
        }
    }
}
