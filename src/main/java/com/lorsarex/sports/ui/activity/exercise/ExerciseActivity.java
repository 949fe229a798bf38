package com.lorsarex.sports.ui.activity.exercise;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.plan.DayPlan;
import com.lorsarex.sports.model.sport.ExerciseDeviceRealTimeData;
import com.lorsarex.sports.model.sport.ExerciseMetaData;
import com.lorsarex.sports.transaction.device.type.DeviceTypeMegor;
import com.lorsarex.sports.ui.adapter.home.ExerciseViewPagerAdapter;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight.DialogButtonNumber;

import java.util.ArrayList;

import unnamed.DeviceConnectionManager;
import unnamed.DialogCancelClickListener;
import unnamed.DialogDismissAndResetClickListener;
import unnamed.DialogDismissAndStartClickListener;
import unnamed.DialogDismissAndStopClickListener;
import unnamed.DialogDismissClickListener;
import unnamed.DialogHideClickListener;
import unnamed.DismissAndStopClickListener;
import unnamed.DistanceRecordView;
import unnamed.DrawerCloseListener;
import unnamed.DrawerOpenListener;
import unnamed.ExerciseHandler;
import unnamed.ExerciseInfoPanel;
import unnamed.ExerciseMapHelper;
import unnamed.ExerciseServiceManager;
import unnamed.ExerciseTabController;
import unnamed.HeartRateViewBuilder;
import unnamed.ImmediateExerciseSettingPanel;
import unnamed.LocationSettingsClickListener;
import unnamed.Logger;
import unnamed.MessageCenter;
import unnamed.PreferenceHelper;
import unnamed.SportsBaseActivity;
import unnamed.RealTimeDataListener;
import unnamed.ToastUtil;
import unnamed.UserBusiness;
import unnamed.ViewShowRunnable;
import unnamed.VisibilityAnimatorListener;
import unnamed.VoiceReminderSwitchListener;

/**
 * GPS 运动界面：地图轨迹、仪表盘（速度、步频、心率）、每公里用时、心率曲线；开始、暂停、继续、结束运动.
 * 界面的消息处理是 ExerciseHandler（MessageCenter 事件组 1），服务由 ExerciseServiceManager 绑定.
 */
public class ExerciseActivity extends SportsBaseActivity implements RealTimeDataListener, View.OnClickListener {

    /** 手环实时模式的连接状态 */
    public enum DeviceRealtimeModeState {
        NOT_CONNECTED, CONNECTED, CONNECTING
    }

    private static final String TAG = "ExerciseActivity";

    /** 当前运动类型：100 走，104 跑，106 骑车 */
    public int exerciseType = 100;
    /** 本次运动的方式，跑步（104）时即时运动可选马拉松目标 */
    public int exerciseMode;

    public View loadingLayout;
    public ImageView loadingImage;
    public View startButton;
    public View pauseButton;
    public View stopButton;

    private Handler handler;
    private ExerciseServiceManager serviceManager;
    private ExerciseMapHelper mapHelper;
    private ExerciseTabController tabController;
    private MapView mapView;
    private SlidingDrawer drawer;
    private ImageView drawerArrow;
    private View maskView;
    private TextView sportTypeText;
    private TextView gpsStateText;
    private ProgressBar goalProgressBar;
    private RelativeLayout settingContainer;
    private CustomAlertDialogLight confirmDialog;
    private CustomAlertDialogLight gpsDialog;
    private Animation fadeOutAnimation;
    private Animation fadeInAnimation;
    private AnimationDrawable loadingAnimation;
    private DeviceRealtimeModeState deviceModeState = DeviceRealtimeModeState.NOT_CONNECTED;
    private ExerciseDeviceRealTimeData realTimeData;
    private long trackId = -1L;
    /** 1 表示进入界面后提示设置运动目标 */
    private int tipsStep;
    /** 去系统设置打开 GPS 后，回到界面时再检查一次 */
    private boolean checkGpsOnResume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_exercise);
        handler = new ExerciseHandler(this);
        MessageCenter.register(1, handler);
        serviceManager = ExerciseServiceManager.getInstance();

        DayPlan dayPlan = serviceManager.getDayPlan();
        if (dayPlan == null) {
            // 没有计划时按即时运动（走）处理
            dayPlan = new DayPlan();
            dayPlan.isImmediateType = true;
            dayPlan.execerciseType = "100";
            serviceManager.setDayPlan(dayPlan);
        }
        try {
            exerciseType = Integer.parseInt(dayPlan.execerciseType);
        } catch (NumberFormatException e) {
            exerciseType = 100;
        }
        exerciseMode = exerciseType;

        View rootView = findViewById(R.id.layout_exercise_root);
        mapView = (MapView) findViewById(R.id.exercise_map);
        mapView.onCreate(savedInstanceState);
        mapHelper = new ExerciseMapHelper(this, mapView.getMap(), handler, exerciseType);

        loadingLayout = findViewById(R.id.layout_exercise_loading);
        loadingImage = (ImageView) findViewById(R.id.img_exercise_loading);
        startButton = findViewById(R.id.btn_exercise_start);
        pauseButton = findViewById(R.id.btn_exercise_pause);
        stopButton = findViewById(R.id.btn_exercise_stop);
        startButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        findViewById(R.id.btn_exercise_back).setOnClickListener(this);
        maskView = findViewById(R.id.view_exercise_mask);
        sportTypeText = (TextView) findViewById(R.id.txtSportTypeDesc);
        gpsStateText = (TextView) findViewById(R.id.txt_gps_state);
        goalProgressBar = (ProgressBar) findViewById(R.id.pb_exercise_goal);

        drawer = (SlidingDrawer) findViewById(R.id.exercise_drawer);
        drawerArrow = (ImageView) findViewById(R.id.img_drawer_arrow);
        drawer.setOnDrawerOpenListener(new DrawerOpenListener(this));
        drawer.setOnDrawerCloseListener(new DrawerCloseListener(this));

        CheckBox voiceSwitch = (CheckBox) findViewById(R.id.chk_voice_reminder);
        PreferenceHelper.getInstance();
        voiceSwitch.setChecked(PreferenceHelper.getBoolean("EXTRA_VOICE_REMINDER_SWITCH", true));
        voiceSwitch.setOnCheckedChangeListener(new VoiceReminderSwitchListener(this));

        initPages(rootView);

        settingContainer = (RelativeLayout) findViewById(R.id.layout_immediate_setting);
        if (dayPlan.isImmediateType) {
            settingContainer.setVisibility(View.VISIBLE);
            new ImmediateExerciseSettingPanel(this, settingContainer,
                    (ViewPager) findViewById(R.id.immediate_setting_pager));
            tipsStep = 1;
        } else {
            settingContainer.setVisibility(View.GONE);
        }
        refreshSportType(dayPlan);

        if (serviceManager.isServiceRecording() || ExerciseServiceManager.restoreStateWhenCrash() != null) {
            // 从通知栏回到界面，或进程被杀后恢复：直接接上正在记录的运动
            settingContainer.setVisibility(View.GONE);
            tryStartLogging(this);
        } else if (dayPlan.isDeviceRealtimeMode) {
            setDeviceModeState(this, DeviceRealtimeModeState.CONNECTING);
            refreshDeviceState(this);
            showLoadingDialog(true, getString(R.string.exercise_device_connecting));
            // 先连接默认手环；连接结果 100015（消息 1）由 ExerciseHandler 开始实时模式
            DeviceConnectionManager.getInstance().connectDevice(new DeviceTypeMegor(),
                    UserBusiness.getDefaultDeviceUniqueId());
        }
    }

    /**
     * 仪表盘、每公里用时、心率曲线、音乐四个页面；心率曲线页在手环连接后加入.
     */
    private void initPages(View rootView) {
        LayoutInflater inflater = getLayoutInflater();
        ViewPager viewPager = (ViewPager) findViewById(R.id.exercise_view_pager);
        tabController = new ExerciseTabController(this, viewPager, rootView);
        tabController.dashboardPage = inflater.inflate(R.layout.layout_exercise_dashboard, null);
        tabController.kmTimePage = inflater.inflate(R.layout.layout_exercise_time_per_km, null);
        tabController.heartCurvePage = inflater.inflate(R.layout.layout_exercise_heart_curve, null);
        tabController.musicPage = inflater.inflate(R.layout.layout_exercise_music, null);
        tabController.pageViews = new ArrayList<View>();
        tabController.pageViews.add(tabController.dashboardPage);
        tabController.pageViews.add(tabController.kmTimePage);
        tabController.pageViews.add(tabController.musicPage);
        tabController.pagerAdapter = new ExerciseViewPagerAdapter(tabController.pageViews);
        viewPager.setAdapter(tabController.pagerAdapter);
        viewPager.setOnPageChangeListener(tabController.pageChangeListener);
        tabController.dashboard = new ExerciseInfoPanel(this, tabController.dashboardPage);
        tabController.dashboard.listener = tabController;
        tabController.timePerKmView = new DistanceRecordView(this, tabController.kmTimePage);
        tabController.deviceStatusView = new HeartRateViewBuilder(this, tabController.heartCurvePage);
    }

    /** 标题下的运动类型与目标说明 */
    private void refreshSportType(DayPlan dayPlan) {
        if (dayPlan == null) {
            return;
        }
        String text = dayPlan.getExerciseTypeDesc(this);
        if (!TextUtils.isEmpty(dayPlan.exerciseGoal) && dayPlan.exerciseGoalType > 0) {
            text = text + " " + dayPlan.exerciseGoal + dayPlan.getExerciseGoalTypeDesc(this);
            goalProgressBar.setVisibility(View.VISIBLE);
        } else {
            goalProgressBar.setVisibility(View.GONE);
        }
        sportTypeText.setText(text);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_exercise_start) {
            settingContainer.setVisibility(View.GONE);
            tryStartLogging(this);
        } else if (id == R.id.btn_exercise_pause) {
            // 记录中则暂停，暂停中则继续
            handler.sendMessage(handler.obtainMessage(11, Boolean.valueOf(!serviceManager.isServiceRecording())));
        } else if (id == R.id.btn_exercise_stop) {
            showStopDialog();
        } else if (id == R.id.btn_exercise_back) {
            onBackPressed();
        }
    }

    /** 手环实时数据开始 */
    @Override
    public void onStart2() {
        Logger.info(TAG, "device realtime data started");
    }

    /** 手环实时数据：交给运动服务计算（消息 15） */
    @Override
    public void onData(ExerciseDeviceRealTimeData realData) {
        handler.sendMessage(handler.obtainMessage(15, realData));
    }

    /** 手环实时数据暂停：按未连接显示（消息 14） */
    @Override
    public void onPause2() {
        handler.sendEmptyMessage(14);
    }

    /** 手环实时数据结束：按未连接显示（消息 14） */
    @Override
    public void onStop2() {
        handler.sendEmptyMessage(14);
    }

    @Override
    public void onBackPressed() {
        if (serviceManager.bound) {
            showStopDialog();
        } else {
            super.onBackPressed();
        }
    }

    /** 确认结束运动：结束，或继续运动 */
    private void showStopDialog() {
        confirmDialog = new CustomAlertDialogLight(this, DialogButtonNumber.TWO);
        confirmDialog.setAlertTitle(R.string.dialog_alert_title);
        confirmDialog.setAlertMessage(R.string.exercise_stop_confirm);
        confirmDialog.setPositiveButton(R.string.exercise_stop, new DialogDismissAndStopClickListener(this));
        confirmDialog.setNegativeButton(R.string.exercise_continue, new DialogHideClickListener(this));
        confirmDialog.show();
        maskView.post(new ViewShowRunnable(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        if (checkGpsOnResume) {
            checkGpsOnResume = false;
            if (isGpsEnabled()) {
                if (gpsDialog != null) {
                    gpsDialog.dismiss();
                }
                tryStartLogging(this);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        MessageCenter.unregister(1, handler);
        handler.removeCallbacksAndMessages(null);
        DeviceConnectionManager.getInstance().removeListener(this);
        tabController.deviceStatusView.stopRefresh();
        ExerciseTabController.releaseSession();
        mapView.onDestroy();
        super.onDestroy();
    }

    private boolean isGpsEnabled() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 动画显示或隐藏一个按钮；隐藏结束后暂停与结束按钮不可见.
     */
    public final void setViewVisibility(View view, boolean show) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", show ? 0.0F : 1.0F, show ? 1.0F : 0.0F);
        animator.setDuration(300L);
        animator.addListener(new VisibilityAnimatorListener(this, show));
        if (show) {
            view.setVisibility(View.VISIBLE);
        }
        animator.start();
    }

    public static void animateViewVisibility(View view, boolean show) {
        if (show) {
            view.setVisibility(View.VISIBLE);
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", show ? 0.0F : 1.0F, show ? 1.0F : 0.0F);
        animator.setDuration(300L);
        animator.start();
    }

    /**
     * 即时运动目标改变后重新设置 dayplan：偏好 "&lt;uid&gt;_PRE_IMMEDIATE_GOAL" 为 "时:分"（时长目标，单位分钟）
     * 或 "公里.小数"（距离目标，单位米），空表示没有目标.
     */
    public final void refreshGoal() {
        DayPlan dayPlan = serviceManager.getDayPlan();
        if (dayPlan == null) {
            return;
        }
        String goal = PreferenceHelper.getString(SportApplication.getCurrentUserId() + "_PRE_IMMEDIATE_GOAL", "");
        if (TextUtils.isEmpty(goal)) {
            dayPlan.exerciseGoal = null;
            dayPlan.exerciseGoalType = 0;
        } else if (goal.contains(":")) {
            String[] parts = goal.split(":");
            int minutes = Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
            dayPlan.exerciseGoal = String.valueOf(minutes);
            dayPlan.exerciseGoalType = 4;
        } else {
            dayPlan.exerciseGoal = String.valueOf((int) (Float.parseFloat(goal) * 1000.0F));
            dayPlan.exerciseGoalType = 2;
        }
        dayPlan.isFinished = false;
        serviceManager.setDayPlan(dayPlan);
        refreshSportType(dayPlan);
        Logger.info(TAG, "refreshGoal " + goal + " -> " + dayPlan.exerciseGoal + " type " + dayPlan.exerciseGoalType);
    }

    /** 已记录的距离（米），还没有开始记录时为 0 */
    public final float getRecordedDistance() {
        ExerciseMetaData data = serviceManager.getMetaData();
        return data == null ? 0.0F : data.distance;
    }

    /** 已记录的时长（秒），还没有开始记录时为 0 */
    public final long getRecordedDuration() {
        ExerciseMetaData data = serviceManager.getMetaData();
        return data == null ? 0L : data.duration;
    }

    public static Handler getHandler(ExerciseActivity a) {
        return a.handler;
    }

    public static ExerciseServiceManager getServiceManager(ExerciseActivity a) {
        return a.serviceManager;
    }

    public static ExerciseMapHelper getMapHelper(ExerciseActivity a) {
        return a.mapHelper;
    }

    public static ExerciseTabController getTabController(ExerciseActivity a) {
        return a.tabController;
    }

    public static long getTrackId(ExerciseActivity a) {
        return a.trackId > 0L ? a.trackId : a.mapHelper.trackId;
    }

    /** 抽屉打开或关闭时地图镜头的偏移，为抽屉内容高度的一半 */
    public static float getScrollOffset(ExerciseActivity a) {
        return a.drawer.getContent().getHeight() / 2.0F;
    }

    public static ImageView getDrawerArrow(ExerciseActivity a) {
        return a.drawerArrow;
    }

    public static CustomAlertDialogLight getConfirmDialog(ExerciseActivity a) {
        return a.confirmDialog;
    }

    public static CustomAlertDialogLight getGpsDialog(ExerciseActivity a) {
        return a.gpsDialog;
    }

    /** 对话框显示时的半透明遮罩 */
    public static void setRecordingPanelVisible(ExerciseActivity a, boolean visible) {
        a.maskView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** 结束运动：保存轨迹；有轨迹时（消息 3）截图后打开详情，否则直接关闭界面 */
    public static void finishExercise(ExerciseActivity a) {
        if (a.deviceModeState == DeviceRealtimeModeState.CONNECTED) {
            DeviceConnectionManager.getInstance().stopRealTimeMonitor();
        }
        PreferenceHelper.getInstance();
        PreferenceHelper.putBoolean("KEY_OF_IS_REALTIME_MODE", false);
        a.showLoadingDialog(false, a.getString(R.string.sport_uploading));
        a.trackId = a.serviceManager.stopLogging(false);
        Logger.info(TAG, "finishExercise trackId = " + a.trackId);
        if (a.trackId <= 0L) {
            a.dismissLoadingDialog();
            a.finish();
        }
    }

    /** 检查 GPS 后开始记录（手环实时模式不需要 GPS） */
    public static void tryStartLogging(ExerciseActivity a) {
        DayPlan dayPlan = a.serviceManager.getDayPlan();
        boolean deviceMode = dayPlan != null && dayPlan.isDeviceRealtimeMode;
        if (!deviceMode && !a.isGpsEnabled()) {
            a.gpsDialog = new CustomAlertDialogLight(a, DialogButtonNumber.TWO);
            a.gpsDialog.setAlertTitle(R.string.dialog_alert_title);
            a.gpsDialog.setAlertMessage(R.string.exercise_gps_disabled);
            a.gpsDialog.setPositiveButton(R.string.exercise_gps_settings, new LocationSettingsClickListener(a));
            a.gpsDialog.setNegativeButton(R.string.cancel, new DismissAndStopClickListener(a));
            a.gpsDialog.show();
            return;
        }
        a.handler.sendEmptyMessage(10);
        a.handler.sendEmptyMessage(22);
        a.gpsStateText.setText(R.string.exercise_gps_searching);
    }

    /** 已打开系统定位设置，回到界面时再检查 GPS */
    public static void checkGpsEnabled(ExerciseActivity a) {
        a.checkGpsOnResume = true;
    }

    /** 没有打开 GPS：还没开始记录时关闭界面 */
    public static void onGpsDialogDismissed(ExerciseActivity a) {
        if (!a.serviceManager.isServiceRecording()) {
            a.finish();
        }
    }

    /** 地图消息：obj 为 LatLng 时镜头移过去 */
    public static void handleMapMessage(ExerciseActivity a, Message message) {
        if (message.obj instanceof LatLng) {
            a.mapHelper.moveTo((LatLng) message.obj, true);
        }
    }

    /** 下一项运动开始：按新的运动类型刷新仪表盘与说明 */
    public static void onNextTaskStart(ExerciseActivity a) {
        a.tabController.dashboard.refreshChart();
        a.goalProgressBar.setProgress(0);
        DayPlan dayPlan = a.serviceManager.getDayPlan();
        a.refreshSportType(dayPlan);
        if (dayPlan != null) {
            ToastUtil.showToast(a, a.getString(R.string.exercise_next_task, dayPlan.getExerciseTypeDesc(a)));
        }
    }

    public static void resumeRecording(ExerciseActivity a) {
        if (a.serviceManager.bound && a.serviceManager.exerciseService != null) {
            a.serviceManager.exerciseService.resumeLogging();
            ((TextView) a.pauseButton).setText(R.string.exercise_pause);
        }
    }

    public static void pauseRecording(ExerciseActivity a) {
        if (a.serviceManager.bound && a.serviceManager.exerciseService != null) {
            PreferenceHelper.getInstance();
            PreferenceHelper.putBoolean("key_of_exercise_pause", true);
            a.serviceManager.exerciseService.pauseLogging();
            ((TextView) a.pauseButton).setText(R.string.exercise_resume);
        }
    }

    public static Animation getFadeOutAnimation(ExerciseActivity a) {
        return a.fadeOutAnimation;
    }

    public static void setFadeOutAnimation(ExerciseActivity a, Animation animation) {
        a.fadeOutAnimation = animation;
    }

    public static Animation getFadeInAnimation(ExerciseActivity a) {
        return a.fadeInAnimation;
    }

    public static void setFadeInAnimation(ExerciseActivity a, Animation animation) {
        a.fadeInAnimation = animation;
    }

    public static AnimationDrawable getLoadingAnimation(ExerciseActivity a) {
        return a.loadingAnimation;
    }

    public static void setLoadingAnimation(ExerciseActivity a, AnimationDrawable animation) {
        a.loadingAnimation = animation;
    }

    public static void setDeviceModeState(ExerciseActivity a, DeviceRealtimeModeState state) {
        a.deviceModeState = state;
        a.tabController.dashboard.deviceModeState = state;
    }

    /**
     * 按手环连接状态刷新界面：连接后仪表盘显示心率并加入心率曲线页；没连上且还没开始记录时询问是否只用 GPS.
     */
    public static void refreshDeviceState(ExerciseActivity a) {
        DeviceRealtimeModeState state = a.deviceModeState;
        ExerciseInfoPanel dashboard = a.tabController.dashboard;
        a.tabController.onDeviceModeChanged(state);
        if (state == DeviceRealtimeModeState.CONNECTED) {
            if (!dashboard.heartRateMode) {
                dashboard.heartRateMode = true;
                dashboard.refreshChart();
                a.tabController.onConnectionChanged(true);
            }
        } else if (state == DeviceRealtimeModeState.NOT_CONNECTED) {
            if (dashboard.heartRateMode) {
                dashboard.heartRateMode = false;
                dashboard.refreshChart();
            }
            DayPlan dayPlan = a.serviceManager.getDayPlan();
            if (dayPlan != null && dayPlan.isDeviceRealtimeMode && !a.serviceManager.bound) {
                dayPlan.isDeviceRealtimeMode = false;
                a.serviceManager.setDayPlan(dayPlan);
                a.confirmDialog = new CustomAlertDialogLight(a, DialogButtonNumber.TWO);
                a.confirmDialog.setAlertTitle(R.string.dialog_alert_title);
                a.confirmDialog.setAlertMessage(R.string.exercise_device_not_connected);
                a.confirmDialog.setPositiveButton(R.string.exercise_start, new DialogDismissAndStartClickListener(a));
                a.confirmDialog.setNegativeButton(R.string.cancel, new DialogDismissClickListener(a));
                a.confirmDialog.show();
            }
        }
    }

    public static void resetHeartRate(ExerciseActivity a) {
        a.tabController.deviceStatusView.showRate(0);
    }

    public static ExerciseDeviceRealTimeData getRealTimeData(ExerciseActivity a) {
        return a.realTimeData;
    }

    public static void setRealTimeData(ExerciseActivity a, ExerciseDeviceRealTimeData data) {
        a.realTimeData = data;
    }

    /** 手环实时模式每秒一次：取最新的设备数据刷新仪表盘 */
    public static void onDataTick(ExerciseActivity a) {
        ExerciseDeviceRealTimeData data = a.serviceManager.getRealTimeData();
        if (data != null) {
            a.tabController.updateMetrics(a.serviceManager.getMetaData(), data, false);
        }
    }

    public static int getTipsStep(ExerciseActivity a) {
        return a.tipsStep;
    }

    /**
     * GPS 状态：1 开始搜索，3 已定位，2 停止或 1009 信号丢失.
     */
    public static void handleTrackStatus(ExerciseActivity a, int status) {
        switch (status) {
            case 1:
                a.gpsStateText.setText(R.string.exercise_gps_searching);
                break;
            case 3:
                a.gpsStateText.setText(R.string.exercise_gps_ok);
                break;
            case 2:
            case 1009:
                a.gpsStateText.setText(R.string.exercise_gps_weak);
                break;
            default:
                break;
        }
    }

    /**
     * 目标进度（百分比）；即时运动达成目标时询问是否结束.
     */
    public static void handleTrackEvent(ExerciseActivity a, int percent) {
        // Asked once, when the bar first reaches 100; a progress may jump past 100.
        boolean goalReached = percent >= 100 && a.goalProgressBar.getProgress() < 100;
        a.goalProgressBar.setProgress(Math.min(percent, 100));
        DayPlan dayPlan = a.serviceManager.getDayPlan();
        if (goalReached && dayPlan != null && dayPlan.isImmediateType) {
            a.confirmDialog = new CustomAlertDialogLight(a, DialogButtonNumber.TWO);
            a.confirmDialog.setAlertTitle(R.string.dialog_alert_title);
            a.confirmDialog.setAlertMessage(R.string.exercise_goal_reached);
            a.confirmDialog.setPositiveButton(R.string.exercise_stop, new DialogDismissAndResetClickListener(a));
            a.confirmDialog.setNegativeButton(R.string.exercise_continue, new DialogCancelClickListener(a));
            a.confirmDialog.show();
            a.maskView.post(new ViewShowRunnable(a));
        }
    }
}
