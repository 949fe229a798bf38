package com.lorsarex.sports.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ToggleButton;

import com.lorsarex.sports.R;
import com.lorsarex.sports.widget.title.CustomTitleView;

import unnamed.BindDeviceClickListener;
import unnamed.BleDeviceFilter;
import unnamed.ConnectDeviceClickListener;
import unnamed.ConnectMegorClickListener;
import unnamed.DebugModeActivityBase;
import unnamed.DebugModeActivityIntentBuilder;
import unnamed.DeviceConnectionManager;
import unnamed.DoNothingFirstClickListener;
import unnamed.DoNothingSecondClickListener;
import unnamed.FinishActivityClickListener;
import unnamed.GetFirmwareVersionClickListener;
import unnamed.GetHeartRateRangeClickListener;
import unnamed.GetUserInfoClickListener;
import unnamed.LoggerToggleListener;
import unnamed.MessageCenter;
import unnamed.PreferenceHelper;
import unnamed.RequestExercisePeriodClickListener;
import unnamed.ResetDeviceClickListener;
import unnamed.SendTestListClickListener;
import unnamed.SetAlarmClocksClickListener;
import unnamed.SetHeartRateRangeClickListener;
import unnamed.SetTimeModeClickListener;
import unnamed.StartBackgroundTaskClickListener;
import unnamed.StartRealTimeModeClickListener;
import unnamed.UserBusiness;
import unnamed.VibrateDeviceClickListener;

/**
 * 设备调试页面（AndroidAnnotations 风格的生成子类）：每个按钮向 DeviceConnectionManager 的
 * handler 发一个命令，结果（消息 -1）由 resultHandler 写到日志。
 */
public final class DebugModeActivity_ extends DebugModeActivityBase {

    public static DebugModeActivityIntentBuilder intent(Context context) {
        return new DebugModeActivityIntentBuilder(context);
    }

    /**
     * "连接设备"：在后台扫描并连接默认手环（结果为 RESULT_CONNECT 100015）；连接时绑定核心服务，
     * 其余按钮所用的 DeviceConnectionManager handler 由此建立。
     */
    public static void connectDevice() {
        String deviceCode = UserBusiness.getDefaultDeviceUniqueId();
        DeviceConnectionManager.getInstance().connectDevice(BleDeviceFilter.getDeviceType(deviceCode), deviceCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_debug_mode);
        MessageCenter.register(-1, resultHandler);

        titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        titleView.setTitleText(R.string.debug_mode_title);
        loggerToggle = (ToggleButton) findViewById(R.id.tgl_debug_logger);
        loggerToggle.setChecked(PreferenceHelper.getBoolean("pref_is_log_open", false));
        loggerToggle.setOnCheckedChangeListener(new LoggerToggleListener(this));

        findViewById(R.id.btn_debug_connect).setOnClickListener(new ConnectDeviceClickListener(this));
        findViewById(R.id.btn_debug_bind).setOnClickListener(new BindDeviceClickListener(this));
        findViewById(R.id.btn_debug_connect_megor).setOnClickListener(new ConnectMegorClickListener(this));
        findViewById(R.id.btn_debug_test_list).setOnClickListener(new SendTestListClickListener(this));
        findViewById(R.id.btn_debug_set_alarms).setOnClickListener(new SetAlarmClocksClickListener(this));
        findViewById(R.id.btn_debug_nothing_first).setOnClickListener(new DoNothingFirstClickListener(this));
        findViewById(R.id.btn_debug_reset).setOnClickListener(new ResetDeviceClickListener(this));
        findViewById(R.id.btn_debug_realtime).setOnClickListener(new StartRealTimeModeClickListener(this));
        findViewById(R.id.btn_debug_vibrate).setOnClickListener(new VibrateDeviceClickListener(this));
        findViewById(R.id.btn_debug_firmware).setOnClickListener(new GetFirmwareVersionClickListener(this));
        findViewById(R.id.btn_debug_user_info).setOnClickListener(new GetUserInfoClickListener(this));
        findViewById(R.id.btn_debug_set_hr).setOnClickListener(new SetHeartRateRangeClickListener(this));
        findViewById(R.id.btn_debug_get_hr).setOnClickListener(new GetHeartRateRangeClickListener(this));
        findViewById(R.id.btn_debug_time_mode).setOnClickListener(new SetTimeModeClickListener(this));
        findViewById(R.id.btn_debug_nothing_second).setOnClickListener(new DoNothingSecondClickListener(this));
        findViewById(R.id.btn_debug_exercise_period).setOnClickListener(new RequestExercisePeriodClickListener(this));
        findViewById(R.id.btn_debug_disconnect).setOnClickListener(new StartBackgroundTaskClickListener(this));
        findViewById(R.id.btn_debug_close).setOnClickListener(new FinishActivityClickListener(this));
    }
}
