package com.lorsarex.sports.ui.activity.connect.fitLink;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TimePicker;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.device.DeviceMessageAlarmClock;
import com.lorsarex.sports.widget.title.CustomTitleView;

import unnamed.AlarmAddHandler;
import unnamed.BackClickListener;
import unnamed.DeviceConnectionManager;
import unnamed.MessageCenter;
import unnamed.SportsBaseActivity;

/**
 * 编辑手环的一个闹钟：时间和重复的星期，保存后写到手环并打开该闹钟；结果在消息 71 上。
 */
public class AlarmAddActivity extends SportsBaseActivity implements View.OnClickListener {

    /** 要编辑的闹钟（DeviceMessageAlarmClock）的 intent extra 键 */
    public static final String EXTRA_ALARM_CLOCK = "alarm_clock";

    private static final int[] DAY_IDS = {R.id.chk_alarm_day_sun, R.id.chk_alarm_day_mon, R.id.chk_alarm_day_tue,
            R.id.chk_alarm_day_wed, R.id.chk_alarm_day_thu, R.id.chk_alarm_day_fri, R.id.chk_alarm_day_sat};

    private DeviceMessageAlarmClock clock;
    private TimePicker timePicker;
    private final CheckBox[] dayChecks = new CheckBox[7];

    private final Handler handler = new AlarmAddHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clock = (DeviceMessageAlarmClock) getIntent().getSerializableExtra(EXTRA_ALARM_CLOCK);
        if (clock == null) {
            finish();
            return;
        }
        setContentView(R.layout.layout_alarm_add);
        MessageCenter.register(71, handler);

        CustomTitleView titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        titleView.setTitleText(R.string.fitlink_alarm_title);
        titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
        titleView.setLeftImgButtonClickListener(new BackClickListener(this));

        timePicker = (TimePicker) findViewById(R.id.tp_alarm_time);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(clock.hour);
        timePicker.setCurrentMinute(clock.minute);
        int[] days = {clock.sundyEnable, clock.mondyEnable, clock.tuesdayEnable, clock.wednesdayEnable,
                clock.thursdayEnable, clock.fridayEnable, clock.saturdayEnable};
        for (int i = 0; i < 7; i++) {
            dayChecks[i] = (CheckBox) findViewById(DAY_IDS[i]);
            dayChecks[i].setChecked(days[i] == 1);
        }
        findViewById(R.id.btn_alarm_everyday).setOnClickListener(this);
        findViewById(R.id.btn_alarm_workday).setOnClickListener(this);
        findViewById(R.id.btn_alarm_save).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (clock != null) {
            MessageCenter.unregister(71, handler);
        }
    }

    private void showDays() {
        int[] days = {clock.sundyEnable, clock.mondyEnable, clock.tuesdayEnable, clock.wednesdayEnable,
                clock.thursdayEnable, clock.fridayEnable, clock.saturdayEnable};
        for (int i = 0; i < 7; i++) {
            dayChecks[i].setChecked(days[i] == 1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_alarm_everyday:
            clock.setEveryDay();
            showDays();
            break;
        case R.id.btn_alarm_workday:
            clock.setWorkDay();
            showDays();
            break;
        case R.id.btn_alarm_save:
            int[] days = new int[7];
            for (int i = 0; i < 7; i++) {
                days[i] = dayChecks[i].isChecked() ? 1 : 0;
            }
            clock.updateAlarmClork(days);
            clock.hour = timePicker.getCurrentHour();
            clock.minute = timePicker.getCurrentMinute();
            clock.targetEnable = DeviceMessageAlarmClock.ENABLE;
            showLoadingDialog(false, getString(R.string.group_search_waiting));
            DeviceConnectionManager.getInstance().sendAlarmClock(clock);
            break;
        default:
            break;
        }
    }

    /** 收到设置结果后关闭等待框 */
    public final void hideLoading() {
        dismissLoadingDialog();
    }
}
