package com.lorsarex.sports.ui.activity.home.content;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.device.dto.DeviceVersionResp;
import com.lorsarex.sports.model.plan.DayPlan;
import com.lorsarex.sports.model.sport.ExerciseDataInDay;
import com.lorsarex.sports.ui.activity.exercise.ExerciseActivity_;
import com.lorsarex.sports.ui.activity.exercise.ExerciseTypeActivity;
import com.lorsarex.sports.ui.adapter.home.ExerciseViewPagerAdapter;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;
import com.lorsarex.sports.widget.home.FitTaskMeasureView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import unnamed.AlertConfirmListener;
import unnamed.CacheManager;
import unnamed.DateUtils;
import unnamed.DayPlanAdapter;
import unnamed.DeviceConnectionManager;
import unnamed.ExerciseBusiness;
import unnamed.ExerciseItemClickListener;
import unnamed.ExercisePageChangeListener;
import unnamed.ExerciseServiceManager;
import unnamed.ExerciseViewHandler;
import unnamed.FirmwareUpgradeClickListener;
import unnamed.HomeTabClickListener;
import unnamed.Logger;
import unnamed.NumberFormatUtils;
import unnamed.PlanManager;
import unnamed.PreferenceHelper;
import unnamed.SettingsClickListener;
import unnamed.SoundLoadListener;
import unnamed.UserBusiness;

/**
 * 首页"今日计划"面板：两页的 ViewPager（进度环与今日数据、今日任务列表）和页码圆点，
 * 下面是手环与运动状态。数据按日期加载，界面更新都通过 ExerciseViewHandler 的消息（101–113）进行.
 */
public class ExerciseViewBuilder implements View.OnClickListener {

    public static final String TAG = "ExerciseViewBuilder";

    /** 当前任务（DayPlan）在偏好与缓存中的 key；没有当前任务时为空 */
    public static String currentPlanKey;

    private static final String CURRENT_PLAN_KEY = "KEY_HOME_CURRENT_DAY_PLAN";

    /** 自动翻到任务页的延迟（毫秒） */
    private static final long AUTO_SCROLL_DELAY = 3000L;

    public String currentDay;
    public Handler handler;
    /** onResume 时是否绑定运动状态 */
    public boolean bindOnResume = true;
    public final ServiceHelper serviceHelper;
    /** 目标达成的提示音 */
    public SoundPool soundPlayer;
    public ViewPager exerciseViewPager;

    private final View rootView;
    private final View exerciseMainView;
    private final Activity activity;
    private View progressPage;
    private View taskPage;
    private FitTaskMeasureView progressView;
    private ImageView dotOne;
    private ImageView dotTwo;
    private TextView planTitleText;
    private TextView stepsText;
    private TextView distanceText;
    private TextView caloriesText;
    private TextView startButton;
    private TextView addPlanButton;
    private ListView taskListView;
    private TextView deviceStateText;
    private TextView sportStateText;
    private TextView updateTimeText;
    private DayPlanAdapter taskAdapter;
    private List<DayPlan> dayPlans = new ArrayList<DayPlan>();
    private DayPlan currentPlan;
    private int currentPlanIndex = -1;
    private ExerciseDataInDay dayData;
    private boolean viewsInitialized;
    private boolean goalSoundPlayed;
    private int timedSoundCount;
    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            if (exerciseViewPager != null && !dayPlans.isEmpty()) {
                exerciseViewPager.setCurrentItem(1, true);
            }
        }
    };

    public ExerciseViewBuilder(View rootView, View exerciseMainView, Activity activity, String currentDay) {
        this.rootView = rootView;
        this.exerciseMainView = exerciseMainView;
        this.activity = activity;
        this.currentDay = TextUtils.isEmpty(currentDay) ? DateUtils.formatDay(Calendar.getInstance().getTime()) : currentDay;
        this.handler = new ExerciseViewHandler(this);
        this.serviceHelper = new ServiceHelper(this);
        this.handler.sendEmptyMessage(101);
    }

    /**
     * 正在记录的运动状态的定时刷新（消息 112）。bind 的参数是刷新间隔（毫秒），小于等于 0 时用默认的 5 秒.
     */
    public static final class ServiceHelper {
        private static final long DEFAULT_INTERVAL = 5000L;
        private final ExerciseViewBuilder builder;
        boolean bound;
        long interval = DEFAULT_INTERVAL;

        ServiceHelper(ExerciseViewBuilder builder) {
            this.builder = builder;
        }

        public void bind(int intervalMillis) {
            interval = intervalMillis > 0 ? intervalMillis : DEFAULT_INTERVAL;
            bound = true;
            builder.handler.removeMessages(112);
            builder.handler.sendEmptyMessage(112);
        }

        public void unbind() {
            bound = false;
            builder.handler.removeMessages(112);
        }
    }

    /** onResume：刷新当天数据与状态 */
    public final void refreshViews() {
        if (viewsInitialized) {
            handler.sendEmptyMessage(105);
            handler.sendEmptyMessage(109);
        }
    }

    /** 同步完成或切换页面后重新加载 */
    public final void refresh() {
        handler.sendEmptyMessage(101);
    }

    public static void initViews(ExerciseViewBuilder b) {
        if (b.viewsInitialized) {
            return;
        }
        b.viewsInitialized = true;
        View main = b.rootView;
        b.exerciseViewPager = (ViewPager) main.findViewById(R.id.mExerciseViewPager);
        b.dotOne = (ImageView) main.findViewById(R.id.img_home_dot_one);
        b.dotTwo = (ImageView) main.findViewById(R.id.img_home_dot_two);
        b.deviceStateText = (TextView) main.findViewById(R.id.txt_home_device_state);
        b.sportStateText = (TextView) main.findViewById(R.id.txt_home_sport_state);
        b.updateTimeText = (TextView) main.findViewById(R.id.txt_home_update_time);
        b.sportStateText.setOnClickListener(b);

        LayoutInflater inflater = LayoutInflater.from(b.activity);
        b.progressPage = inflater.inflate(R.layout.layout_home_exercise_page_progress, null);
        b.taskPage = inflater.inflate(R.layout.layout_home_exercise_page_tasks, null);
        b.progressView = (FitTaskMeasureView) b.progressPage.findViewById(R.id.mFistTaskMeasureCircle);
        b.planTitleText = (TextView) b.progressPage.findViewById(R.id.txt_home_plan_title);
        b.stepsText = (TextView) b.progressPage.findViewById(R.id.txt_home_steps);
        b.distanceText = (TextView) b.progressPage.findViewById(R.id.txt_home_distance);
        b.caloriesText = (TextView) b.progressPage.findViewById(R.id.txt_home_calories);
        b.startButton = (TextView) b.progressPage.findViewById(R.id.btn_home_start_exercise);
        b.startButton.setOnClickListener(b);
        b.taskListView = (ListView) b.taskPage.findViewById(R.id.list_home_tasks);
        b.addPlanButton = (TextView) b.taskPage.findViewById(R.id.btn_home_add_plan);
        b.addPlanButton.setOnClickListener(new HomeTabClickListener(b));
        b.taskAdapter = new DayPlanAdapter(b.activity, b.dayPlans);
        b.taskListView.setAdapter(b.taskAdapter);
        b.taskListView.setOnItemClickListener(new ExerciseItemClickListener(b));

        List<View> pages = new ArrayList<View>();
        pages.add(b.progressPage);
        pages.add(b.taskPage);
        b.exerciseViewPager.setAdapter(new ExerciseViewPagerAdapter(pages));
        b.exerciseViewPager.setOnPageChangeListener(new ExercisePageChangeListener(b));
    }

    /**
     * 加载当天的计划任务，找出第一个未完成的任务作为当前任务，并保存它（currentPlanKey）.
     */
    public static void initData(ExerciseViewBuilder b) {
        List<DayPlan> plans = PlanManager.getInstance().getDayPlans(b.currentDay);
        b.dayPlans.clear();
        if (plans != null) {
            for (DayPlan plan : plans) {
                if (plan != null && !DayPlan.EXERCISE_TYPE_NOT_PLAN.equals(plan.execerciseType)
                        && !"0".equals(plan.execerciseType)) {
                    b.dayPlans.add(plan);
                }
            }
        }
        b.currentPlan = null;
        b.currentPlanIndex = -1;
        for (int i = 0; i < b.dayPlans.size(); i++) {
            DayPlan plan = b.dayPlans.get(i);
            int percent = plan.completion == null ? 0 : plan.completion.percent;
            if (!plan.isFinished && percent < 100) {
                b.currentPlan = plan;
                b.currentPlanIndex = i;
                break;
            }
        }
        boolean today = b.currentDay.equals(DateUtils.formatDay(Calendar.getInstance().getTime()));
        if (today && b.currentPlan != null) {
            currentPlanKey = CURRENT_PLAN_KEY;
            PreferenceHelper.getInstance();
            PreferenceHelper.putObject(CURRENT_PLAN_KEY, b.currentPlan);
            CacheManager.getInstance();
            CacheManager.put(CURRENT_PLAN_KEY, b.currentPlan);
        } else if (today) {
            currentPlanKey = null;
        }
        b.taskAdapter.plans = b.dayPlans;
        b.taskAdapter.notifyDataSetChanged();
        b.addPlanButton.setVisibility(b.dayPlans.isEmpty() ? View.VISIBLE : View.GONE);
        b.startButton.setVisibility(today ? View.VISIBLE : View.GONE);
        if (b.currentPlan != null) {
            b.planTitleText.setText(b.currentPlan.getExerciseTypeDesc(b.activity) + " "
                    + b.currentPlan.exerciseGoal + b.currentPlan.getExerciseGoalTypeDesc(b.activity));
        } else if (!b.dayPlans.isEmpty()) {
            b.planTitleText.setText(R.string.home_plan_all_done);
        } else {
            b.planTitleText.setText(R.string.home_plan_none);
        }
        // 有任务时 3 秒后自动翻到任务页，用户先滑动则取消
        b.handler.removeCallbacks(b.autoScroll);
        if (!b.dayPlans.isEmpty() && b.exerciseViewPager.getCurrentItem() == 0) {
            b.handler.postDelayed(b.autoScroll, AUTO_SCROLL_DELAY);
        }
    }

    /** 今天显示当前时间，其他日期不显示 */
    public static void updateTime(ExerciseViewBuilder b) {
        if (b.updateTimeText == null) {
            return;
        }
        Calendar now = Calendar.getInstance();
        if (b.currentDay.equals(DateUtils.formatDay(now.getTime()))) {
            b.updateTimeText.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(now.getTime()));
        } else {
            b.updateTimeText.setText("");
        }
    }

    public static FitTaskMeasureView getProgressView(ExerciseViewBuilder b) {
        return b.progressView;
    }

    public static View getRootView(ExerciseViewBuilder b) {
        return b.rootView;
    }

    /** 重新读取计划与当天数据 */
    public static void refreshData(ExerciseViewBuilder b) {
        if (!b.viewsInitialized) {
            return;
        }
        initData(b);
        loadRecords(b);
    }

    /**
     * 读取当天的运动数据，显示步数、距离、热量，并刷新进度环.
     */
    public static void loadRecords(ExerciseViewBuilder b) {
        if (!b.viewsInitialized) {
            return;
        }
        b.dayData = ExerciseBusiness.getInstance().getDayData(SportApplication.getCurrentUserId(), b.currentDay, true);
        ExerciseDataInDay data = b.dayData;
        b.stepsText.setText(data == null ? "0" : String.valueOf(data.steps));
        b.distanceText.setText(data == null || TextUtils.isEmpty(data.distance) ? "0" : NumberFormatUtils.formatDistance(data.distance));
        b.caloriesText.setText(data == null || TextUtils.isEmpty(data.calories) ? "0" : NumberFormatUtils.formatCalories(data.calories));
        updateStatus(b);
    }

    /**
     * 进度环：有当前任务时显示任务完成百分比，否则按当天步数与步数目标；第一次达到 100% 时播放提示音.
     */
    public static void updateStatus(ExerciseViewBuilder b) {
        if (!b.viewsInitialized) {
            return;
        }
        int percent = 0;
        if (b.currentPlan != null && b.currentPlan.completion != null) {
            percent = b.currentPlan.completion.percent;
        } else if (b.currentPlan == null && !b.dayPlans.isEmpty()) {
            percent = 100;
        } else if (b.dayData != null && !TextUtils.isEmpty(b.dayData.exerciseGoal)) {
            try {
                float goal = Float.parseFloat(b.dayData.exerciseGoal);
                if (goal > 0) {
                    percent = (int) (100.0F * b.dayData.steps / goal);
                }
            } catch (NumberFormatException e) {
                Logger.warn(TAG, "bad exercise goal " + b.dayData.exerciseGoal);
            }
        }
        percent = Math.max(0, Math.min(100, percent));
        b.handler.sendMessage(b.handler.obtainMessage(103, percent, 0));
        boolean today = b.currentDay.equals(DateUtils.formatDay(Calendar.getInstance().getTime()));
        if (percent >= 100 && today && !b.goalSoundPlayed
                && PreferenceHelper.getBoolean("EXTRA_VOICE_REMINDER_SWITCH", true)) {
            b.goalSoundPlayed = true;
            b.timedSoundCount = 0;
            if (b.soundPlayer == null) {
                b.soundPlayer = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
                b.soundPlayer.setOnLoadCompleteListener(new SoundLoadListener(b));
            }
            b.soundPlayer.load(b.activity, R.raw.pollux, 1);
        }
    }

    /**
     * 手环状态：已连接、未连接；绑定了手环但蓝牙关闭时提示去设置打开；连接后检查固件版本（消息 110）.
     */
    public static void updateDevice(ExerciseViewBuilder b) {
        if (!b.viewsInitialized) {
            return;
        }
        DeviceConnectionManager manager = DeviceConnectionManager.getInstance();
        if (manager.isConnected()) {
            String name = TextUtils.isEmpty(manager.deviceName) ? b.activity.getString(R.string.home_device_wristband) : manager.deviceName;
            b.deviceStateText.setText(b.activity.getString(R.string.home_device_connected, name));
            b.handler.sendEmptyMessage(110);
        } else if (UserBusiness.isDefaultWristband()) {
            b.deviceStateText.setText(R.string.home_device_not_connected);
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null && !adapter.isEnabled()) {
                CustomAlertDialogLight dialog = new CustomAlertDialogLight(b.activity, CustomAlertDialogLight.DialogButtonNumber.TWO);
                dialog.setAlertTitle(R.string.dialog_alert_title);
                dialog.setAlertMessage(R.string.home_bluetooth_off);
                dialog.setPositiveButton(R.string.exercise_gps_settings, new SettingsClickListener(b, dialog));
                dialog.setNegativeButton(R.string.cancel, null);
                dialog.show();
            }
        } else {
            b.deviceStateText.setText("");
        }
    }

    /**
     * 正在记录 GPS 运动时显示"运动中"，点击回到运动界面；绑定期间定时刷新.
     */
    public static void updateSportState(ExerciseViewBuilder b) {
        if (b.viewsInitialized) {
            boolean recording = ExerciseServiceManager.getInstance().isServiceRecording();
            b.sportStateText.setVisibility(recording ? View.VISIBLE : View.GONE);
            b.startButton.setEnabled(!recording);
        }
        if (b.serviceHelper.bound) {
            b.handler.sendEmptyMessageDelayed(112, b.serviceHelper.interval);
        }
    }

    /** 有新固件：询问是否升级 */
    public static void onVersionChecked(ExerciseViewBuilder b, DeviceVersionResp resp) {
        if (b.activity.isFinishing()) {
            return;
        }
        CustomAlertDialogLight dialog = new CustomAlertDialogLight(b.activity, CustomAlertDialogLight.DialogButtonNumber.TWO);
        dialog.setAlertTitle(R.string.dialog_alert_title);
        dialog.setMessage(b.activity.getString(R.string.home_firmware_new_version, resp.version));
        dialog.setPositiveButton(R.string.home_firmware_upgrade, new FirmwareUpgradeClickListener(b, resp));
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    /** 提示音加载后 10 秒再播一次，共两次 */
    public static void playTimedSound(ExerciseViewBuilder b) {
        if (b.soundPlayer != null && b.timedSoundCount < 1) {
            b.timedSoundCount++;
            b.soundPlayer.play(1, 1, 1, 1, 0, 1);
        }
    }

    public static Handler getHandler(ExerciseViewBuilder b) {
        return b.handler;
    }

    public static Context getContext(ExerciseViewBuilder b) {
        return b.activity;
    }

    public static ImageView getDotOne(ExerciseViewBuilder b) {
        return b.dotOne;
    }

    public static ImageView getDotTwo(ExerciseViewBuilder b) {
        return b.dotTwo;
    }

    public static void stopAutoScroll(ExerciseViewBuilder b) {
        b.handler.removeCallbacks(b.autoScroll);
    }

    public static SoundPool getSoundPool(ExerciseViewBuilder b) {
        return b.soundPlayer;
    }

    /**
     * 确认开始第 position 个任务（运动类型 stickerType）：交给运动服务，进入运动界面.
     */
    public static void onAlertConfirmed(ExerciseViewBuilder b, int position, int stickerType) {
        if (position < 0 || position >= b.dayPlans.size()) {
            return;
        }
        DayPlan plan = b.dayPlans.get(position);
        plan.isImmediateType = false;
        Logger.info(TAG, "start plan task " + position + " type " + stickerType);
        ExerciseServiceManager.getInstance().setDayPlan(plan);
        PreferenceHelper.getInstance();
        PreferenceHelper.putBoolean("pref_do_immediate_sports_just_now", false);
        ExerciseActivity_.intent(b.activity).start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_home_start_exercise) {
            if (currentPlan != null) {
                int type;
                try {
                    type = Integer.parseInt(currentPlan.execerciseType);
                } catch (NumberFormatException e) {
                    type = 100;
                }
                CustomAlertDialogLight dialog = new CustomAlertDialogLight(activity, CustomAlertDialogLight.DialogButtonNumber.TWO);
                dialog.setAlertTitle(R.string.dialog_alert_title);
                dialog.setMessage(activity.getString(R.string.home_plan_start_task, currentPlan.getExerciseTypeDesc(activity)));
                dialog.setPositiveButton(R.string.exercise_start, new AlertConfirmListener(this, currentPlanIndex, type, dialog));
                dialog.setNegativeButton(R.string.cancel, null);
                dialog.show();
            } else {
                // 没有计划任务时做一次即时运动
                PreferenceHelper.getInstance();
                PreferenceHelper.putBoolean("pref_do_immediate_sports_just_now", true);
                activity.startActivity(new android.content.Intent(activity, ExerciseTypeActivity.class));
            }
        } else if (id == R.id.txt_home_sport_state) {
            ExerciseActivity_.intent(activity).start();
        }
    }
}
