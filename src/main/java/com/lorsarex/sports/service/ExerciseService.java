/*
 * Runs an exercise session as an Android service. Between startLogging and stopLogging it filters
 * location fixes and step-sensor callbacks into two ExerciseMetaData accumulators, segmentMetaData
 * and totalMetaData, both guarded by stateLock. The step sensor counts steps only until the first
 * accepted GPS fix arrives; after that, fix-to-fix distance also yields step and calorie
 * estimates. Progress is pushed to listeners through MessageCenter, persisted through
 * ExerciseServiceManager's crash-state calls and the sport database, and checked against the
 * current DayPlan goal, which can hand over to the next plan in the day. While logging, a
 * once-a-second StateCheckTask, a 10-second repeating alarm, a partial wake lock and a foreground
 * notification stay active; pauseLogging stops only the timer and the listeners.
 */
package com.lorsarex.sports.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationProvider;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.db.provider.SportProvider;
import com.lorsarex.sports.model.plan.DayPlan;
import com.lorsarex.sports.model.plan.ExerciseCompletion;
import com.lorsarex.sports.model.sport.ExerciseDeviceRealTimeData;
import com.lorsarex.sports.model.sport.ExerciseLogData;
import com.lorsarex.sports.model.sport.ExerciseMetaData;
import com.lorsarex.sports.model.sport.ExerciseRecord;
import com.lorsarex.sports.model.sport.dto.ExerciseDistanceRecord;
import com.lorsarex.sports.model.sport.dto.SportRecordMin;
import com.lorsarex.sports.receiver.ExerciseAlarmreceiver;
import com.lorsarex.sports.ui.activity.exercise.ExerciseActivity_;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.ExerciseBusiness;
import unnamed.ExerciseServiceManager;
import unnamed.InputValidator;
import unnamed.DateUtils;
import unnamed.LogUploadTask;
import unnamed.Logger;
import unnamed.LocalBinder;
import unnamed.MessageCenter;
import unnamed.MessageHandler;
import unnamed.GpsStatusListener;
import unnamed.NetworkUtils;
import unnamed.PlanManager;
import unnamed.PreferenceHelper;
import unnamed.ReminderSoundLoadListener;
import unnamed.ScreenStateReceiver;
import unnamed.SportDbManager;
import unnamed.StateCheckTask;
import unnamed.StepSensorListener;
import unnamed.TrackerUtils;
import unnamed.UserBusiness;
import unnamed.AppContextHolder;
import unnamed.VoicePlayer;

/**
 * The service registers itself as the location callback in startGpsUpdates and as the geocode
 * callback in onCreate. Helper classes such as StateCheckTask, StepSensorListener,
 * ScreenStateReceiver and MessageHandler receive this instance in their constructors, which gives
 * them access to the public fields below.
 */
public class ExerciseService extends Service implements AMapLocationListener, OnGeocodeSearchListener {

    /**
     * 按公里播报历史进度key
     */
    public static String KEY_LAST_KM_VOICE_TIME = "EXE_LAST_KM_VOICE_TIME";
    /**
     * 公里位置key
     */
    private static String KEY_WHOLE_KM_NUMBER = "EXE_WHOLE_KM_NUMBER";
    /**
     * 每公里用时key
     */
    private static String KEY_EACH_KM_TIME = "EXE_LAST_EACH_KM_TIME";
    /**
     * 保存 dayplan 的key，主要是为了更新进度和status
     */
    public static String KEY_EXE_DAY_PLAN = "EXE_DAY_PLAN";
    /**
     * 即时跑目标类型key
     */
    public static String KEY_IMMEDIATE_GOAL_TYPE = "EXE_IMMEDIATE_GOAL_TYPE";
    /**
     * Cleared while switching to the next day plan so that sensor and GPS data are ignored.
     */
    public static volatile boolean loggingEnabled = true;
    /**
     * Reflection signatures of the foreground methods
     */
    private static final Class<?>[] setForegroundParamTypes = {boolean.class};
    private static final Class<?>[] startForegroundParamTypes = {int.class, Notification.class};
    private static final Class<?>[] stopForegroundParamTypes = {boolean.class};

    /**
     * 数据实体
     */
    public ExerciseMetaData segmentMetaData;
    /**
     * 本条轨迹的累计总值
     */
    public ExerciseMetaData totalMetaData;
    /**
     * 设备实时数据
     */
    public ExerciseDeviceRealTimeData deviceRealTimeData;
    public boolean started;

    /**
     * 当前dayplan 也可能已经发生更改
     */
    public DayPlan dayPlan;
    /**
     * Created in onCreate as a MessageHandler for this service. onLocationChanged keeps message
     * 1009 pending 30 s ahead of the newest accepted fix, and onGoalProgress posts 1008. The field
     * is set to null in onDestroy, so these posts need a live service.
     */
    public Handler handler;
    /**
     * ExerciseBusiness singleton whose dbManager writes track records, kilometre records and
     * per-minute records in this class.
     */
    public ExerciseBusiness sportManager;
    private static final String TAG = "ExerciseService";
    /**
     * 定位请求间隔（毫秒）
     */
    private static final int LOG_INTERVAL = 8 * 1000;
    /**
     * 定位请求最小距离（米）
     */
    private static final int DISTANCE = 5;

    // 保存dayplan集合
    private List<DayPlan> dayPlans;
    // 1002 logging, 1003 paused, 1004 stopped
    public int loggingState = 1004;
    // Guards the metadata shared with the timer and sensor threads
    public final Object stateLock = new Object();
    private NotificationManager notificationManager;
    private Notification notification;
    private SensorManager sensorManager;
    private StepSensorListener stepSensorListener;
    private LocationManagerProxy locationManager;
    private PowerManager.WakeLock wakeLock;
    private ExerciseLogData exerciseLog;
    private int sampleCount = 0;
    /**
     * Wall-clock start of a new session. When the first accepted GPS fix switches the step sensor
     * off, the delay since this moment, in whole seconds, is appended to EXT_PARAM3.
     */
    private long startTimeMillis;
    private boolean hasNewTrack = false;
    /**
     * Holds consecutive weak fixes for pickBestLocation, which returns null until three are
     * present and then empties it. Every accepted fix also empties it. The Vector's initial
     * capacity of 3 is not a size limit.
     */
    private Vector<AMapLocation> recentLocations;
    /**
     * Rolling window of the last three altitudes seen by isSaneAltitude, rejected ones included.
     */
    private Queue<Double> recentAltitudes;
    private LatLng lineStartPoint;     //起始点经纬度
    private LatLng lineEndPoint;     //终止点经纬度
    /**
     * "lat,lon" of the last logged point, without the trailing ';'. It is added to pausePoint in
     * pauseLogging and stored as longAndLat in kilometre records.
     */
    private String lastLocationText;
    // 体重
    private float userWeight;
    private GpsStatus.Listener gpsStatusListener = new GpsStatusListener(this);
    private BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);
    /**
     * True from startSensorListening until stopSensorListening. onLocationChanged reads it as "no
     * GPS fix accepted since sensors started", and turns the sensor off on the first accepted fix.
     */
    private boolean sensorRegistered;
    /**
     * Single-thread scheduler for StateCheckTask. A new one is made on each startStateCheckTimer,
     * and it is shut down and nulled by stopStateCheckTimer.
     */
    private ScheduledExecutorService scheduler;
    private SoundPool soundPool;
    private Vibrator vibrator;
    private StateCheckTask stateCheckTask;
    /**
     * Last fix that was logged, used as the base for distance, time and speed checks on the next
     * fix. It is set to null on pause, on stop and when GPS takes over from the step sensor, so
     * the next fix contributes no distance.
     */
    private AMapLocation lastLocation;
    private GeocodeSearch geocodeSearch;
    public Date lastDate;
    /** 设备实时数据的日期已变化，下一次数据需重置累计基准 */
    public boolean dateChanged;
    // step sensor
    public long lastSampleTime = 0;
    /**
     * Ring buffer of the last four step-to-step intervals in milliseconds; -1 marks an unfilled
     * slot. intervalIndex is the next slot to overwrite and wraps modulo 4.
     */
    private long[] intervalHistory = new long[]{-1, -1, -1, -1};
    private int intervalIndex = 0;
    public long[] reservedTimes = {-1, -1, -1, -1};
    public int pendingState = 0;
    public long lastPauseTime = 0;
    public int lastKnownState = -1;
    public float lastDistance = 0;
    public float lastSpeed = 0;
    private int stepBaseline;  // 以第一次测试值为依据
    double lastLatitude = 0.0;
    double lastLongitude = 0.0;

    /**
     * 整公里时记录里程段并语音播报
     */
    public void recordWholeKilometer(ExerciseMetaData data) {
        // A kilometre count at or beyond the value stored under KEY_WHOLE_KM_NUMBER is written to
        // the database as distance records, and the stored count and duration are advanced so the
        // next call measures the next kilometre from here. The integer cast floors the distance,
        // so 5400 m gives wholeKm 5.
        long duration = data.duration;
        int lastWholeKm = PreferenceHelper.getInstance().getInt(KEY_WHOLE_KM_NUMBER, 0);
        int wholeKm = (int) (data.distance / 1000.0F);
        DateFormat format = DateUtils.getDateTimeFormat();
        Calendar calendar = Calendar.getInstance();
        long lastKmVoiceTime = PreferenceHelper.getInstance().getLong(KEY_LAST_KM_VOICE_TIME, 0L);
        // A jump of more than one kilometre since the last call, for example stored 2 and now 5,
        // backfills records "3", "4" and "5". They all get the current time and no split times,
        // and the per-km baseline is reset to -1 so the next split is not compared with a stale
        // value.
        if (wholeKm - lastWholeKm > 1) {
            // 补录跳过的整公里
            ArrayList<ExerciseDistanceRecord> records = new ArrayList<>();
            int missing = wholeKm - lastWholeKm;
            for (int i = 0; i < missing; i++) {
                ExerciseDistanceRecord record = new ExerciseDistanceRecord();
                record.trackID = data.trackId;
                record.distance = String.valueOf(lastWholeKm + 1 + i);
                record.time = format.format(calendar.getTime());
                records.add(record);
            }
            Logger.info(TAG, "exerciseDistanceRecord = " + records);
            PreferenceHelper.getInstance().putLong(KEY_EACH_KM_TIME, -1L);
            ExerciseBusiness business = this.sportManager;
            if (records.size() > 0) {
                business.dbManager.saveDistanceRecords(records);
            }
        } else {
            ExerciseDistanceRecord record;
            // This branch covers a step of at most one kilometre, including none, and always
            // inserts one record for wholeKm. If the distance has already run more than 50 m past
            // the whole kilometre (3062 m gives 62 m), the record carries no coordinates or split
            // and the per-km baseline is reset.
            if (data.distance - wholeKm * 1000 > 50.0F) {
                record = new ExerciseDistanceRecord();
                record.trackID = data.trackId;
                record.distance = String.valueOf(wholeKm);
                record.time = format.format(calendar.getTime());
                PreferenceHelper.getInstance().putLong(KEY_EACH_KM_TIME, -1L);
            } else {
                record = new ExerciseDistanceRecord();
                record.trackID = data.trackId;
                record.distance = String.valueOf(wholeKm);
                record.time = format.format(calendar.getTime());
                record.longAndLat = lastLocationText;
                // Split time is the duration now minus the duration stored at the previous
                // kilometre. With 1500 s now and 1200 s stored, the split is 300.
                long kmTime = duration - lastKmVoiceTime;
                record.comsumingTimes = String.valueOf(kmTime);
                // A zero split is stored as "-0".
                if (kmTime == 0L) {
                    record.comsumingTimes = "-" + record.comsumingTimes;
                }
                // improveTimes is only filled when a previous split exists (stored value above 0).
                // It is the difference to that split, so 300 after 320 gives "-20".
                long lastEachKmTime = PreferenceHelper.getInstance().getLong(KEY_EACH_KM_TIME, -1L);
                if (lastEachKmTime > 0L) {
                    record.improveTimes = String.valueOf(kmTime - lastEachKmTime);
                }
                PreferenceHelper.getInstance().putLong(KEY_EACH_KM_TIME, kmTime);
            }
            Logger.info(TAG, "exerciseDistanceRecord = " + record.toString());
            SportDbManager dbManager = this.sportManager.dbManager;
            ContentValues values = SportDbManager.distanceRecordToValues(record);
            dbManager.resolver.insert(SportProvider.DISTANCE_RECORD_URI, values);
            // Only single records are announced through MessageCenter; the backfilled batch above
            // is saved without a notification.
            MessageCenter.notify(1, 24, record);
        }
        // Stored on every call, so the next call's backfill count and split time are measured from
        // this kilometre and this duration.
        PreferenceHelper.getInstance().putInt(KEY_WHOLE_KM_NUMBER, wholeKm);
        PreferenceHelper.getInstance().putLong(KEY_LAST_KM_VOICE_TIME, duration);
        // The same preference switch gates playReminderSound.
        if (PreferenceHelper.getInstance().getBoolean("EXTRA_VOICE_REMINDER_SWITCH", true)) {
            // splitDuration's three parts are spoken largest first, and parts[0] and parts[1] are
            // left out when zero. For example, {0, 25, 30} gives "25" plus the
            // home_list_sleep_unit_min text plus "30" plus the time_unit_sec text. The seconds
            // part is always spoken.
            int[] totalParts = DateUtils.splitDuration(duration);
            String totalText = totalParts[2] + getString(R.string.time_unit_sec);
            if (totalParts[1] > 0) {
                totalText = totalParts[1] + getString(R.string.home_list_sleep_unit_min) + totalText;
            }
            String totalTime = totalParts[0] > 0 ? totalParts[0] + getString(R.string.home_list_sleep_unit) + totalText
                    : totalText;
            String distanceText = getString(R.string.voice_reminder_has_moved_distance,
                    Integer.valueOf(wholeKm)) + totalTime + "\uff1b";
            int[] lastKmParts = DateUtils.splitDuration(duration - lastKmVoiceTime);
            String lastKmText = lastKmParts[2] + getString(R.string.time_unit_sec);
            if (lastKmParts[1] > 0) {
                lastKmText = lastKmParts[1] + getString(R.string.home_list_sleep_unit_min) + lastKmText;
            }
            String lastKmTime = lastKmParts[0] > 0
                    ? lastKmParts[0] + getString(R.string.home_list_sleep_unit) + lastKmText : lastKmText;
            String lastKmSentence = getString(R.string.voice_reminder_last_km_time) + lastKmTime + "\u3002";
            // The last-kilometre sentence is only added from the second kilometre on. The first
            // kilometre's split equals the total time, since the stored duration starts at 0 after
            // stopLogging.
            String speech = wholeKm > 1 ? distanceText + lastKmSentence : distanceText;
            VoicePlayer.getInstance().speak(speech);
        }
    }

    /**
     * 根据当前数据更新dayplan的目标进度
     */
    public void updateGoalProgress(ExerciseMetaData data) {
        // Progress combines the plan's earlier completion value (completion.data), the live value
        // from data, and hasFinishTime. hasFinishTime is the amount already credited to earlier
        // plans in this session, so each plan counts from zero. Nothing happens when data, dayPlan
        // or exerciseGoal is missing. A non-numeric completion.data or exerciseGoal throws
        // NumberFormatException.
        float exerciseValue = 0.0F;
        if (data != null && dayPlan != null) {
            if (dayPlan.completion == null) {
                dayPlan.completion = new ExerciseCompletion();
            }
            String done = dayPlan.completion.data;
            float doneValue;
            if (TextUtils.isEmpty(done)) {
                doneValue = 0.0F;
            } else {
                doneValue = Float.parseFloat(done);
            }
            if (!TextUtils.isEmpty(dayPlan.exerciseGoal)) {
                // Goal type 4 compares seconds with a goal in minutes. With duration 900 s,
                // nothing done earlier, hasFinishTime 0 and a goal of 30, progress is 100 × 900 /
                // 60 / 30 = 50.
                if (dayPlan.exerciseGoalType == 4) {
                    float timeValue = data.duration + doneValue - dayPlan.hasFinishTime;
                    float goal = Float.parseFloat(dayPlan.exerciseGoal);
                    int progress = (int) (100.0F * timeValue / 60.0F / goal);
                    Logger.info(TAG, "exerciseValue = " + timeValue + ", goal = " + goal + ", progress = " + progress);
                    // When the goal is met and a next plan exists, goal × 60 seconds are added to
                    // hasFinishTime, so the same duration counts toward the next plan from zero.
                    // findNextDayPlan runs before onGoalProgress, which may switch plans.
                    if (progress >= 100 && findNextDayPlan() != null) {
                        DayPlan plan = dayPlan;
                        plan.hasFinishTime = goal * 60.0F + plan.hasFinishTime;
                        Logger.info(TAG,
                                "done = " + doneValue + ", globalData.duration = " + data.duration
                                + ", hasfinishedExerciseTime=" + dayPlan.hasFinishTime);
                    }
                    dayPlan.completion.percent = progress;
                    onGoalProgress(progress);
                    MessageCenter.notify(1, 1007, Integer.valueOf(progress));
                } else {
                    int progress;
                    // Types 1 (steps) and 3 (calories) are plain ratios against the goal. Type 2
                    // (distance) converts metres to kilometres through formatDecimal's string and
                    // divides by the goal, also turned into kilometres. For 2500 m against a goal
                    // of 5000, that gives about 50. Any other type reports 0.
                    if (dayPlan.exerciseGoalType == 1) {
                        exerciseValue = doneValue + data.steps - dayPlan.hasFinishTime;
                        progress = (int) (100.0F * exerciseValue / Float.parseFloat(dayPlan.exerciseGoal));
                    } else if (dayPlan.exerciseGoalType == 2) {
                        exerciseValue = doneValue + data.distance - dayPlan.hasFinishTime;
                        String km = InputValidator.formatDecimal(exerciseValue / 1000.0F);
                        float goalKm = Float.parseFloat(dayPlan.exerciseGoal) / 1000.0F;
                        progress = (int) (Float.valueOf(km) / goalKm * 100.0F);
                    } else if (dayPlan.exerciseGoalType == 3) {
                        exerciseValue = doneValue + data.calories - dayPlan.hasFinishTime;
                        progress = (int) (100.0F * exerciseValue / Float.parseFloat(dayPlan.exerciseGoal));
                    } else {
                        progress = 0;
                    }
                    // exerciseValue already has the old hasFinishTime subtracted, so this addition
                    // leaves hasFinishTime equal to the full amount done so far. For example, 0
                    // plus 1000 steps gives 1000.
                    if (progress >= 100 && findNextDayPlan() != null) {
                        DayPlan plan = dayPlan;
                        plan.hasFinishTime = exerciseValue + plan.hasFinishTime;
                    }
                    dayPlan.completion.percent = progress;
                    onGoalProgress(progress);
                    MessageCenter.notify(1, 1007, Integer.valueOf(progress));
                }
                // The plan is persisted only on durations divisible by 15 or once the goal is met,
                // which limits preference writes.
                if (data.duration % 15L == 0L || dayPlan.completion.percent >= 100) {
                    PreferenceHelper.getInstance().putObject(KEY_EXE_DAY_PLAN, dayPlan);
                }
            }
        }
    }

    /**
     * 数据分钟化,将seconds 的数据，分配到对应的分钟，并更新数据库的全局数据
     *
     * @param seconds 需要分析的总秒数
     * @param stepCounts 总步数
     * @param disances 本段时间内的总行程/米
     * @param calories 总卡路里
     */
    public final ExerciseMetaData summarizeMinutes(int stepCounts, float disances, float calories, int seconds) {
        //计算平均
        int avgStepCount = Integer.parseInt(InputValidator.formatScale(0, stepCounts / seconds));
        // Spreads totals over `seconds` records. The step average uses integer division (301 steps
        // over 3 gives 100), and distance and calories use float division rounded by formatScale.
        // seconds must be at least 1, and savedTracks must hold at least seconds − 1 rows for this
        // track. Index 0 is only returned in tmp, while each later index updates an existing
        // stored row.
        float avgDistance = Float.parseFloat(InputValidator.formatScale(2, disances / (seconds)));
        float avgCalorie = Float.parseFloat(InputValidator.formatScale(2, calories / seconds));
        ExerciseMetaData tmp = new ExerciseMetaData();
        ExerciseBusiness sportManager = this.sportManager;
        long trackID = segmentMetaData.trackId;
        List<SportRecordMin> savedTracks = sportManager.dbManager.queryRecordMinList(trackID);
        for (int i = 0; i < seconds; i++) {
            if (i == 0) {
                //第一个位置，其余位置update
                tmp.steps = avgStepCount;
                tmp.distance = avgDistance;
                tmp.calories = avgCalorie;
            } else {
                // Index i updates the i-th row from the end. With seconds = 3, index 1 touches the
                // last row and index 2 the one before it.
                SportRecordMin lastOne = savedTracks.get(savedTracks.size() - i);
                lastOne.steps += avgStepCount;
                lastOne.distance += avgDistance;
                lastOne.calories += avgCalorie;
                // Each row is treated as one minute: speed in m/s is the row distance over 60, and
                // 3.6 × speed converts it to km/h for getMoveType.
                double speed = lastOne.distance / 60f;//单位米/秒
                int exerciseType = ExerciseBusiness.getMoveType(3.6 * speed);
                lastOne.speed = speed;
                lastOne.exerciseType = exerciseType + "";
                // Pace is the reciprocal of the kilometres covered in the minute, which gives
                // minutes per kilometre. For 200 m, 1 / 0.2 = 5. dayPlan must not be null here.
                lastOne.pace = InputValidator.formatPace(1 / (lastOne.distance / 1000.0f));
                lastOne.eIndex = this.dayPlan.eIndex;
                // back to db
                this.sportManager.updateRecordMin(segmentMetaData.trackId, lastOne.time, lastOne);
            }
        }
        return tmp;
    }

    /**
     * Returns the shared instance itself. The lock only makes the reference read visible, so
     * callers that mutate it still need to hold stateLock.
     */
    public final ExerciseMetaData getSegmentMetaDataSynced() {
        synchronized (stateLock) {
            return this.segmentMetaData;
        }
    }

    public final ExerciseMetaData getTotalMetaDataSynced() {
        synchronized (stateLock) {
            return this.totalMetaData;
        }
    }

    /**
     * Takes the pending device data once: the field is cleared under the lock, so a second call
     * returns null until new data is stored. If clone throws, the data is still dropped and null
     * is returned.
     */
    public final ExerciseDeviceRealTimeData takeDeviceRealTimeData() {
        synchronized (stateLock) {
            ExerciseDeviceRealTimeData rtd = null;
            try {
                if (deviceRealTimeData != null) {
                    rtd = this.deviceRealTimeData.clone();
                }
            } catch (CloneNotSupportedException e) {
                Logger.logException(TAG, e);
            }
            deviceRealTimeData = null;
            return rtd;
        }
    }

    /**
     * Reads loggingState without locking and is true only in state 1002. Paused (1003) and stopped
     * (1004) both return false.
     */
    public final boolean isLogging() {
        return (this.loggingState == 1002);
    }

    @Override
    public IBinder onBind(final Intent intent) {
        // A new LocalBinder is created for each bind.
        return new LocalBinder(this);
    }

    /**
     * Runs every fix through a chain of checks that can only turn it into null or a buffered
     * choice, then logs the surviving fix under stateLock. A fix is rejected for zero coordinates,
     * for a provider other than "gps", or for accuracy above 60.3 m. Fixes that are weak, too
     * close, or imply too high a speed go to pickBestLocation, which releases the most accurate of
     * three.
     */
    @Override
    public void onLocationChanged(final AMapLocation location) {
        if (location != null) {
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "onLocationChanged( Location " + location + " ) Provider:" + location.getProvider());
            }
            // Diagnostics: each fix appends its accuracy to EXT_PARAM1 and sampleCount to
            // EXT_PARAM2, separated by commas. A separator is skipped directly after a ';'.
            if (exerciseLog != null) {
                if (exerciseLog.EXT_PARAM1.length() > 0 && !exerciseLog.EXT_PARAM1.toString().endsWith(";")) {
                    exerciseLog.EXT_PARAM1.append(",");
                }
                exerciseLog.EXT_PARAM1.append(String.valueOf(location.getAccuracy()));
                if (exerciseLog.EXT_PARAM2.length() > 0 && !exerciseLog.EXT_PARAM2.toString().endsWith(";")) {
                    exerciseLog.EXT_PARAM2.append(",");
                }
                exerciseLog.EXT_PARAM2.append(String.valueOf(sampleCount));
            }
            // Determine if this location may need to be recorded
            AMapLocation bestLocation;
            // Simple check on some extreme variables...
            if (location != null && (location.getLatitude() == 0.0 || location.getLongitude() == 0.0)) {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG,
                            "A wrong location was received, 0.0 latitude and 0.0 longitude... ");
                }
                // Either coordinate being exactly 0.0 rejects the fix outright.
                bestLocation = null;
            } else {
                bestLocation = location;
            }
            // Only GPS locations are logged
            if (bestLocation != null && !"gps".equals(bestLocation.getProvider())) {
                // Only fixes whose provider is "gps" go on. Other fixes delivered by the "lbs"
                // request in startGpsUpdates are dropped.
                bestLocation = null;
            }
            // Do not log a waypoint which is more inaccurate then is configured to be acceptable
            if (bestLocation != null && bestLocation.getAccuracy() > 60.300000000000004) {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, String.format("A bad location was received, lots of inaccuracy... (%f is more then 1.34*max %f)", Float.valueOf(bestLocation.getAccuracy()), Double.valueOf(60.300000000000004)));
                }
                // Above 60.3 m accuracy the fix is dropped without buffering.
                bestLocation = null;
            }
            if (bestLocation != null && bestLocation.getAccuracy() > 45.0F) {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, String.format("A weak location was received, lots of inaccuracy... (%f is more then max %f)", Float.valueOf(bestLocation.getAccuracy()), Float.valueOf(45.0F)));
                }
                // Between 45 m and 60.3 m the fix is buffered. The result stays null until three
                // such fixes have arrived, and then it is the most accurate of them.
                bestLocation = pickBestLocation(bestLocation);
            }
            // A fix whose accuracy radius is larger than its distance from the last logged point
            // cannot be told apart from it, so it is also buffered.
            if (bestLocation != null && lastLocation != null && bestLocation.getAccuracy() > lastLocation.distanceTo(bestLocation)) {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG,
                            String.format("A weak location was received, not quite clear from the previous waypoint... (%f more then max %f)", Float.valueOf(bestLocation.getAccuracy()), Float.valueOf(lastLocation.distanceTo(bestLocation))));
                }
                bestLocation = pickBestLocation(bestLocation);
            }
            if (bestLocation != null && lastLocation != null) {
                // The time difference is divided as whole seconds before the float division.
                // Distance 200 m over 2 s gives 100 m/s, above the 90 m/s limit, so the fix is
                // buffered.
                float speed = (bestLocation.distanceTo(lastLocation) / ((bestLocation.getTime() - lastLocation.getTime()) / 1000));
                if (speed > 90) {
                    if (Logger.isDebugEnabled()) {
                        Logger.debug(TAG, "A strange location was received, a really high speed of " + speed + " m/s, prob wrong...");
                    }
                    bestLocation = pickBestLocation(bestLocation);
                    // If many strange locations are found we must reset the listeners
                    if (speed > 180) {
                        if (Logger.isDebugEnabled()) {
                            Logger.debug(TAG, "A strange location was received on GPS, reset the GPS listeners");
                        }
                        // Above 180 m/s the updates are torn down and requested again on a fresh
                        // proxy instance. startGpsUpdates also registers the step sensor again.
                        stopGpsUpdates();
                        locationManager = LocationManagerProxy.getInstance(this);
                        startGpsUpdates();
                    }
                }
            }
            // Check on speed, in case these is an original location update with speed
            if (bestLocation != null && bestLocation.getSpeed() > 90) {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "A strange speed, a really high speed, prob wrong...");
                }
                bestLocation.removeSpeed();
            }
            // Check on altitude, in case we want to skip altidude values far from the average of last three
            if (bestLocation != null && bestLocation.hasAltitude() && !isSaneAltitude(bestLocation.getAltitude())) {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "A strange altitude, a really big difference, prob wrong...");
                }
                // Only the altitude is removed; the rest of the fix is still logged.
                bestLocation.removeAltitude();
            }
            // Any accepted fix empties the buffer, so pickBestLocation only ever compares
            // consecutive rejected fixes.
            if (bestLocation != null) {
                recentLocations.clear();
            }
            // Coordinates, speed, altitude and bearing are rounded through InputValidator's string
            // formatters before logging.
            if (bestLocation != null) {
                // Lets see if we do some cleaning on the location object that is to be logged
                bestLocation.setLatitude(Double.valueOf(InputValidator.formatCoordinate(bestLocation.getLatitude())));
                bestLocation.setLongitude(Double.valueOf(InputValidator.formatCoordinate(bestLocation.getLongitude())));
                bestLocation.setSpeed(Float.valueOf(InputValidator.formatDecimal(bestLocation.getSpeed())));
                bestLocation.setAltitude(Double.valueOf(InputValidator.formatDecimal(bestLocation.getAltitude())));
                bestLocation.setBearing(Float.valueOf(InputValidator.formatDecimal(bestLocation.getBearing())));
            }
            if (bestLocation != null) {
                // The first accepted fix after sensors started turns the step sensor off.
                // lastLocation is cleared so the distance from any earlier fix is not counted.
                if (sensorRegistered) {
                    Logger.info(TAG, "GPS is ready, removeDetector...");
                    stopSensorListening();
                    lastLocation = null;
                    long fix = (System.currentTimeMillis() - this.startTimeMillis) / 1000;
                    if (exerciseLog != null) {
                        if (exerciseLog.EXT_PARAM3.length() > 0) {
                            exerciseLog.EXT_PARAM3.append(";");
                        }
                        exerciseLog.EXT_PARAM3.append(String.valueOf(fix));
                    }
                }
                // remove (if any) and post the delayed message again
                handler.removeMessages(1009);
                // Because 1009 is removed and posted again on each accepted fix, it only fires
                // after 30 s without one. Pause and stop also remove it.
                handler.sendEmptyMessageDelayed(1009, 30000L);

                // 第一次定位成功，请求一次逆地理编码，存入segment 与total 的startAddr
                if (segmentMetaData != null && segmentMetaData.startAddr == null) {
                    // A reverse-geocode query within 200 m is sent while startAddr is still null.
                    // Its result arrives in onRegeocodeSearched, which fills startAddr, so queries
                    // stop after the first answer.
                    double latitude = bestLocation.getLatitude();// 纬度
                    double longitude = bestLocation.getLongitude();// 经度
                    LatLonPoint point = new LatLonPoint(latitude,
                            longitude);
                    int pix = 200;
                    RegeocodeQuery query = new RegeocodeQuery(point, pix,
                            "autonavi");// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示坐标系
                    geocodeSearch.getFromLocationAsyn(query);
                }
                // Fixes are ignored while loggingEnabled is cleared during a plan switch, and
                // while paused. dayPlan must not be null once this block runs.
                if (loggingEnabled && loggingState != 1003) {
                    synchronized (stateLock) {
                        // Distance, steps and calories come from GPS only when the plan is not in
                        // device-realtime mode, or when its type is "106". Otherwise only the
                        // track and speed fields below are updated.
                        if (!dayPlan.isDeviceRealtimeMode || "106".equals(dayPlan.execerciseType)) {
                            // Calculate the distance between the two points (in meters)
                            float distance = 0;
                            float speed = 0;
                            long secs = 0;
                            if (lastLocation != null) {
                                lineStartPoint = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                                lineEndPoint = new LatLng(bestLocation.getLatitude(), bestLocation.getLongitude());
                                distance = AMapUtils.calculateLineDistance(lineStartPoint, lineEndPoint);
                                secs = (bestLocation.getTime() - lastLocation.getTime()) / 1000;
                                speed = (float) distance / (float) secs;
                            }
                            // getExerciseGoal is used as a step length in centimetres: step / 100
                            // gives metres per step.
                            float step = ExerciseBusiness.getExerciseGoal();

                            // update total data
                            totalMetaData.distance += distance;
                            // update segment data
                            segmentMetaData.distance += distance;
                            segmentMetaData.gpsTime += secs;

                            // Steps are the distance divided by the step length, rounded to a
                            // whole number. 35 m with a step of 70 gives 35 / 0.7 = 50 steps.
                            int currStepCount = Integer.parseInt(InputValidator.formatScale(0, distance / (step / 100)));
                            float currCalorie = 0f;
                            // Type "106" gets calories from distance and time and no steps. Other
                            // types add the derived steps and take calories per step from weight
                            // and step length.
                            if ("106".equals(dayPlan.execerciseType)) {
                                currCalorie = TrackerUtils.calcSpeedCalories(userWeight, distance, secs);
                            } else {
                                segmentMetaData.steps += currStepCount;
                                totalMetaData.steps += currStepCount;
                                currCalorie = TrackerUtils.calcStepCalories((int) userWeight, (int) step, currStepCount);
                            }

                            segmentMetaData.calories += currCalorie;
                            totalMetaData.calories += currCalorie;
                            // avgSpeed here is the speed between the last two fixes and is 0 for
                            // the first fix. momentSpeed is the fix's own reported speed.
                            segmentMetaData.avgSpeed = speed > 0 ? speed : 0;
                            totalMetaData.avgSpeed = speed > 0 ? speed : 0;
                            segmentMetaData.momentSpeed = bestLocation.getSpeed();
                            totalMetaData.momentSpeed = bestLocation.getSpeed();
                        }
                        // Track strings grow by "lat,lon;" for each fix, and the same point is
                        // appended to both accumulators.
                        String currPoint = bestLocation.getLatitude() + "," + bestLocation.getLongitude() + ";";
                        // 单点展示，备用
                        lastLocationText = bestLocation.getLatitude() + "," + bestLocation.getLongitude();
                        segmentMetaData.track += currPoint;
                        totalMetaData.track += currPoint;
                        // 如果是暂停后第一个点，记录为暂停点
                        if (!PreferenceHelper.getInstance().getBoolean("EXTRA_HAS_GOT_POINT_AFTER_PAUSE", true)) {
                            // The first point after a pause is added as "lat,lon;|". pauseLogging
                            // adds the point where the pause began as "lat,lon;".
                            totalMetaData.pausePoint += currPoint + "|";
                            PreferenceHelper.getInstance().putBoolean("EXTRA_HAS_GOT_POINT_AFTER_PAUSE", true);
                        }
                        // Listeners receive only the new point and its speed, not the accumulated
                        // totals.
                        ExerciseMetaData gpsMetaData = new ExerciseMetaData();
                        gpsMetaData.momentSpeed = bestLocation.getSpeed();
                        gpsMetaData.startTime = String.valueOf(System.currentTimeMillis());
                        gpsMetaData.track = currPoint;
                        // Altitudes are kept only in the segment, separated by ';'.
                        segmentMetaData.altitude += bestLocation.getAltitude() + ";";
                        MessageCenter.notify(1, 1, gpsMetaData);
                        if (Logger.isDebugEnabled()) {
                            Logger.info(TAG, "calculateGpsSportData:" + gpsMetaData.momentSpeed);
                        }
                        // Updated only when the fix is logged, so fixes ignored during a plan
                        // switch do not move the base point.
                        this.lastLocation = bestLocation;
                    }
                }
            }
        }
    }

    /**
     * The plain android.location overload is left empty; all handling is in the AMapLocation
     * overload above.
     */
    @Override
    public void onLocationChanged(Location arg0) {

    }

    @Override
    public void onProviderDisabled(String provider) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "onProviderDisabled( String " + provider + " )");
        }

    }

    @Override
    public void onProviderEnabled(final String provider) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "onProviderEnabled( String " + provider + " )");
        }
    }

    @Override
    public void onStatusChanged(final String provider, final int status, final Bundle extras) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "onProviderEnabled( String " + provider + " )");
        }
        // Only OUT_OF_SERVICE is logged as an error; other status changes are logged at debug
        // level only.
        if (status == LocationProvider.OUT_OF_SERVICE) {
            Logger.error(TAG, String.format("Provider %s changed to status %d", provider, status));
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // rCode 0 is treated as success, and the first POI's text becomes the address. If toString
        // throws, the formatted address is used instead. Any failure leaves the address as "", and
        // because startAddr is then no longer null, no new query is sent.
        String address = "";
        if (rCode == 0) {
            if (result != null && this.segmentMetaData != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getPois() != null
                    && result.getRegeocodeAddress().getPois().size() > 0) {
                PoiItem firstPoi = result.getRegeocodeAddress().getPois().get(0);
                try {
                    address = firstPoi.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (result.getRegeocodeAddress().getFormatAddress() != null) {
                        address = result.getRegeocodeAddress().getFormatAddress();
                    }
                }
            }
        }
        // Start and end address get the same first result. endAddr is only filled while empty, so
        // a later value is never overwritten here.
        if (this.segmentMetaData != null && this.segmentMetaData.startAddr == null) {
            this.segmentMetaData.startAddr = address;
            totalMetaData.startAddr = address;
        }
        if (this.segmentMetaData != null && TextUtils.isEmpty(this.segmentMetaData.endAddr)) {
            this.segmentMetaData.endAddr = address;
            totalMetaData.endAddr = address;
        }
    }

    //================================================================================
    // Service lifecycle
    //================================================================================

    @Override
    public void onCreate() {
        super.onCreate();

        if (Logger.isInfoEnabled()) {
            Logger.info(TAG, "onCreate");
        }

        // Created first, so callbacks registered below can post to it.
        handler = new MessageHandler(this, (byte) 0);

        sportManager = ExerciseBusiness.getInstance();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // startForeground and stopForeground are looked up by reflection, with setForeground as
        // the fallback. If neither exists, onCreate throws IllegalStateException. Exactly one path
        // is usable afterwards, which startForegroundCompat and updateForegroundState rely on.
        try {
            mStartForeground = getClass().getMethod("startForeground", startForegroundParamTypes);
            mStopForeground = getClass().getMethod("stopForeground", stopForegroundParamTypes);
        } catch (NoSuchMethodException e) {
            mStartForeground = mStopForeground = null;
            try {
                mSetForeground = getClass().getMethod("setForeground", setForegroundParamTypes);
            } catch (NoSuchMethodException ee) {
                throw new IllegalStateException("OS doesn't have Service.startForeground OR Service.setForeground!");
            }
        }
        // Runs once at creation, so the service starts out of the foreground state.
        updateForegroundState();
        locationManager = LocationManagerProxy.getInstance(this);

        /**
         * Here we configure a GeocodeSearch ... to reverse geocode to closest address location
         */
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);

        // Now create a motion sensor listener
        stepSensorListener = new StepSensorListener(this);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        // The service always starts in the stopped state, so startLogging will take its
        // restore-or-create path.
        loggingState = 1004;

        recentLocations = new Vector<AMapLocation>(3);
        recentAltitudes = new LinkedList<Double>();

        // segmentMetaData is still null here, so this reports state 1004 with a null track id.
        reportState();

        // One stream on the system audio channel. The sound loaded here is what playReminderSound
        // plays as sound ID 1.
        soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        soundPool.load(this, R.raw.pollux, 1);
        soundPool.setOnLoadCompleteListener(new ReminderSoundLoadListener(this));
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        IntentFilter screenIntentFilter = new IntentFilter();
        screenIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Maximum priority on the screen on, off and user-present filter; the receiver is removed
        // in onDestroy.
        screenIntentFilter.setPriority(Integer.MAX_VALUE);
        screenIntentFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenReceiver, screenIntentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Logger.isDebugEnabled()) {
            Logger.info(TAG, "onDestroy()");
        }
        if (isLogging()) {
            // Should not happen
            Log.e(TAG, "destroy in an activly logging service");
        }
        // Releases a wake lock left over if the service is destroyed without stopLogging.
        if (this.wakeLock != null) {
            this.wakeLock.release();
            this.wakeLock = null;
        }
        unregisterReceiver(screenReceiver);
        stopGpsUpdates();
        // Leaves the foreground state and removes its notification.
        updateForegroundState();
        handler = null;
        // 清除缓存的dayPlan
        PreferenceHelper.getInstance().putObject(KEY_EXE_DAY_PLAN, null);
        if (soundPool != null) {
            soundPool.release();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        if (Logger.isInfoEnabled()) {
            Logger.info(TAG, "onStartCommand");
        }
        // Restarted by the system without an action: nothing is restored here
        if (intent != null && intent.getAction() == null) {
        }
        // START_STICKY lets the system recreate the service after it is killed. The in-memory
        // session is not rebuilt here; startLogging's crash-state restore covers that.
        return Service.START_STICKY;
    }

    //================================================================================
    // Logging
    //================================================================================

    /**
     * Starts the logging of the GPS data
     */
    public final synchronized boolean startLogging() {
        // Synchronized on the service, like the other state-changing methods, so start, resume,
        // pause and stop cannot interleave. It acts only from stopped (1004) or paused (1003);
        // when already logging it does nothing and still returns true.
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "preStartLogging()");
        }
        // Inside stateLock a saved crash state is resumed as the same track. Without one, a new
        // session and a new database track record are created.
        if (loggingState == 1004 || loggingState == 1003) {
            synchronized (stateLock) {
                // 读取数据库，iF ExerciseMetaData != null 恢复全部数据，else需初始化一次所有数据
                ExerciseMetaData total = ExerciseServiceManager.restoreWholeStateWhenCrash();
                ExerciseMetaData segment = ExerciseServiceManager.restoreStateWhenCrash();

                // Both saved accumulators must exist to resume. A session in device-realtime mode
                // restarted from the stopped state is refused with false, and the state stays
                // 1004.
                if (segment != null && total != null) {
                    totalMetaData = total;
                    segmentMetaData = segment;
                    if (dayPlan != null && dayPlan.isDeviceRealtimeMode && loggingState == 1004) {
                        Logger.warn(TAG, "reStart logging, but pre isDeviceRealtimeMode = true");
                        return false;
                    }
                } else {
                    // Segment and total share the same start time string.
                    String date = DateUtils.getDateTimeFormat().format(Calendar.getInstance().getTime());
                    segmentMetaData = new ExerciseMetaData();
                    segmentMetaData.startTime = date;
                    totalMetaData = new ExerciseMetaData();
                    totalMetaData.startTime = date;

                    exerciseLog = new ExerciseLogData();
                    // dayPlan must not be null for a new session.
                    exerciseLog.EXT_PARAM_MAP.put("exertype", dayPlan.execerciseType);
                    this.startTimeMillis = System.currentTimeMillis();
                    exerciseLog.EXT_START_TIME = DateUtils.getLogTimeFormat().format(new Date(this.startTimeMillis));

                    // 新建轨迹记录，取得trackId
                    ExerciseBusiness business = this.sportManager;
                    long trackId;
                    if (segmentMetaData != null) {
                        ExerciseRecord record = new ExerciseRecord();
                        record.startTime = segmentMetaData.startTime;
                        record.isSend = 0;
                        // immediately is stored as "0" for an immediate-type plan and "1"
                        // otherwise.
                        DayPlan plan = ExerciseBusiness.getCurrentPlan();
                        if (plan != null) {
                            record.immediately = plan.isImmediateType ? "0" : "1";
                            record.programId = plan.programID;
                        }
                        SportDbManager dbManager = business.dbManager;
                        ContentValues values = SportDbManager.recordToValues(record);
                        Uri uri = dbManager.resolver.insert(SportProvider.EXERCISE_RECORD_URI, values);
                        // The new row id is taken from the last path segment of the insert URI, or
                        // -1 when the insert returned null. Both accumulators and listeners
                        // (message 25) get the same id.
                        if (uri != null) {
                            trackId = Long.valueOf(uri.getLastPathSegment());
                        } else {
                            trackId = -1L;
                        }
                    } else {
                        trackId = -1L;
                    }
                    totalMetaData.trackId = trackId;
                    segmentMetaData.trackId = trackId;
                    hasNewTrack = true;
                    // 当前激活的跑步或骑车会话的索引ID
                    MessageCenter.notify(1, 25, Long.valueOf(trackId));
                }
            }
            // The state is saved before the session is marked as logging and before any sensors
            // start.
            ExerciseServiceManager.getInstance().saveStateWhenCrash2();
            // Must be set before updateWakeLock and the notification text, which both read it.
            loggingState = 1002;
            // Weight is read on each start, so calorie formulas pick up a changed profile.
            this.userWeight = UserBusiness.getInstance().getHeightAndWeight()[1];
            // Starts the one-second StateCheckTask, GPS and step sensor, and then the partial wake
            // lock. The lock is taken only because loggingState is already 1002.
            startStateCheckTimer();
            // 里程监听
            startGpsUpdates();
            // 决定是否能锁屏
            updateWakeLock();
            //需要释放上次已近运动完成通知栏显示id
            notificationManager.cancel(R.layout.layout_exercise);
            String tickerText = this.getResources().getString(R.string.sport_logging);
            notification = new Notification(R.drawable.ic_launcher, tickerText, System.currentTimeMillis());
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notification.flags |= Notification.FLAG_NO_CLEAR;
            notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
            CharSequence contentTitle = this.getResources().getString(R.string.app_name);
            // loggingState was set to 1002 above, so the logging text is always used.
            CharSequence contentText = loggingState == 1002 ? this.getResources().getString(R.string.sport_logging) : this.getResources().getString(R.string.sport_paused);

            Intent notificationIntent = ExerciseActivity_.intent(this).get();
            notificationIntent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);

            notification.contentIntent =
                    PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setLatestEventInfo(this, contentTitle, contentText, notification.contentIntent);
            notificationManager.notify(R.layout.layout_exercise, notification);
            // The same id as the notification above, so foreground mode reuses it;
            // updateForegroundState removes it later.
            startForegroundCompat(R.layout.layout_exercise, notification);
            reportState();
            Logger.info(TAG, "--startCheckExerciseState--");
            Context appContext = SportApplication.getInstance().getContext();
            AlarmManager am = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
            // Repeating wake-up alarm every 10 s starting now, sent to ExerciseAlarmreceiver.
            // stopLogging cancels it with an equal PendingIntent.
            am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), 10 * 1000, createStateCheckIntent(appContext));
        }
        return true;
    }

    /**
     * Resumes logging of the GPS data
     */
    public final synchronized boolean resumeLogging() {
        // Acts only from the paused state and returns true in every other state without doing
        // anything. The wake lock, notification and alarm from startLogging stay in place through
        // a pause, so only the timer and listeners are restarted here.
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "preStartLogging()");
        }
        if (loggingState == 1003) {
            synchronized (stateLock) {
                // 读取数据库，恢复全部数据
                ExerciseMetaData total = ExerciseServiceManager.restoreWholeStateWhenCrash();
                ExerciseMetaData segment = ExerciseServiceManager.restoreStateWhenCrash();
                // Both accumulators are replaced from the crash store without a null check.
                // totalMetaData is read further down, so the restore must yield data.
                totalMetaData = total;
                segmentMetaData = segment;
                if (dayPlan != null && dayPlan.isDeviceRealtimeMode && loggingState == 1004) {
                    Logger.warn(TAG, "reStart logging, but pre isDeviceRealtimeMode = true");
                    return false;
                }
            }
            // Same order as startLogging: save, mark logging, then start the timer and listeners.
            ExerciseServiceManager.getInstance().saveStateWhenCrash2();
            loggingState = 1002;
            startStateCheckTimer();
            // 里程监听
            startGpsUpdates();
            // Clears the pause flag and tells listeners the resumed duration (1005), then sends an
            // empty data update (1).
            PreferenceHelper.getInstance().putBoolean("key_of_exercise_pause", false);
            MessageCenter.notify(1, 1005, Long.valueOf(totalMetaData.duration));
            MessageCenter.notify(1, 1, null);
        }
        return true;
    }


    /**
     * Pauses the logging of the GPS data.
     */
    public final synchronized void pauseLogging() {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "pauseLogging()");
        }
        // Set first, so a fix or step arriving during the steps below is already treated as
        // paused. The method does not check the previous state.
        loggingState = 1003;
        // Makes the next logged fix record itself as the resume point.
        PreferenceHelper.getInstance().putBoolean("EXTRA_HAS_GOT_POINT_AFTER_PAUSE", false);
        if (!TextUtils.isEmpty(lastLocationText)) {
            // Requires totalMetaData whenever a point has been logged.
            totalMetaData.pausePoint += lastLocationText;
            totalMetaData.pausePoint += ";";

        }

        stopStateCheckTimer();
        ExerciseServiceManager.getInstance().saveStateWhenCrash2();
        stopGpsUpdates();
        // Cleared so the first fix after resuming has no base point and adds no distance from
        // where the pause began.
        lastLocation = null;
        handler.removeMessages(1009);
    }

    /**
     * Stops the logging of the GPS data and releases the wake lock.
     */
    public final synchronized void stopLogging() {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "stopLogging()");
        }
        // Order matters: the state must be 1004 before updateWakeLock so that the lock is released
        // rather than renewed.
        stopStateCheckTimer();
        loggingState = 1004;
        updateWakeLock();
        stopGpsUpdates();
        lastLocation = null;
        updateForegroundState();
        reportState();
        Logger.info(TAG, "--stopCheckExerciseState--");
        Context seContext = SportApplication.getInstance().getContext();
        AlarmManager msAM = (AlarmManager) seContext.getSystemService(Context.ALARM_SERVICE);
        msAM.cancel(createStateCheckIntent(seContext));

        // split drops trailing empty strings, so "a,b;c,d;" gives ["a,b", "c,d"], and the last
        // point "c,d" is stored as EXTRA_LAST_TRACK.
        if (totalMetaData != null && !TextUtils.isEmpty(totalMetaData.track)) {
            String[] stopTrackPointArray = totalMetaData.track.split(";");
            String lastTrackPoint = stopTrackPointArray[stopTrackPointArray.length - 1];
            PreferenceHelper.getInstance().putString("EXTRA_LAST_TRACK", lastTrackPoint);
        }
        handler.removeMessages(1009);
        // 清除本次跑步步骤状态，全局缓存
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "clearCrashStateData()");
        }
        // Resets the kilometre counters read by recordWholeKilometer, so the next session
        // announces from kilometre one.
        PreferenceHelper.getInstance().putInt(KEY_WHOLE_KM_NUMBER, 0);
        PreferenceHelper.getInstance().putLong(KEY_LAST_KM_VOICE_TIME, 0L);
        PreferenceHelper.getInstance().putLong(KEY_EACH_KM_TIME, -1L);
        PreferenceHelper.getInstance().putBoolean("EXTRA_HAS_GOT_POINT_AFTER_PAUSE", true);
        // 重置即时跑缓存
        PreferenceHelper.getInstance().putString(SportApplication.getCurrentUserId() + "_PRE_IMMEDIATE_GOAL", "");
        // segmentMetaData and totalMetaData must not be null when stopping.
        synchronized (stateLock) {
            Calendar cal = Calendar.getInstance();
            segmentMetaData.endTime = DateUtils.getDateTimeFormat().format(cal.getTime());
            totalMetaData.endTime = DateUtils.getDateTimeFormat().format(cal.getTime());
        }

        // The diagnostic log goes to LogUploadTask only if AppContextHolder enables uploads.
        if (exerciseLog != null) {
            AppContextHolder holder = AppContextHolder.getInstance();
            ExerciseLogData logData = this.exerciseLog;
            if (holder.logUploadEnabled && logData != null) {
                new LogUploadTask(holder, logData).start();
            }
        }
    }

    /**
     * The state code itself is the MessageCenter message id, with the track id as payload, or null
     * before the first session.
     */
    private void reportState() {
        MessageCenter.notify(1, loggingState,
                segmentMetaData != null ? Long.valueOf(segmentMetaData.trackId) : null);
    }

    //================================================================================
    // GPS and motion sensor listeners
    //================================================================================

    private void startGpsUpdates() {
        // Stops any earlier registration first, so repeated starts never register the listeners
        // twice.
        stopGpsUpdates(); // in case old updates haven't been stopped

        locationManager.addGpsStatusListener(gpsStatusListener);
        // Requests updates every 8 s or 5 m, then registers the step sensor, which stays on until
        // the first accepted GPS fix.
        locationManager.requestLocationData("lbs", LOG_INTERVAL, DISTANCE, this);
        startSensorListening();
    }

    private void stopGpsUpdates() {
        locationManager.removeGpsStatusListener(gpsStatusListener);
        locationManager.removeUpdates(this);
        stopSensorListening();
    }

    private void startSensorListening() {
        // 设备指定实时 或者 骑车不需要计算步数，直接返回，相反跑步需要计算
        if (dayPlan != null) {
            // Type "106" and device-realtime plans get no step sensor. With dayPlan null the
            // sensor is still registered.
            if ("106".equals(dayPlan.execerciseType)
                    || dayPlan.isDeviceRealtimeMode) {
                return;
            }
        }
        Sensor sensor;
        // A step detector is used whenever present. The step counter is used only when no detector
        // exists, and the accelerometer when neither check passes.
        if (!NetworkUtils.supportsStepDetector(this) && NetworkUtils.supportsStepCounter(this)) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            Logger.info(TAG, "current motion sensor is Sensor.TYPE_STEP_COUNTER");
        } else if (NetworkUtils.supportsStepDetector(this)) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
            Logger.info(TAG, "current motion sensor is Sensor.TYPE_STEP_DETECTOR");
        } else {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Logger.info(TAG, "current motion sensor is Sensor.TYPE_ACCELEROMETER");
        }
        this.stepBaseline = 0;  // 初始化，下次需再次计算基数值
        // SENSOR_DELAY_FASTEST delivers events at the highest rate the device offers.
        sensorManager.registerListener(stepSensorListener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
        sensorRegistered = true;
    }

    /**
     * 彻底的unregisterListener
     */
    private void stopSensorListening() {
        // Unregistering by listener alone removes it from every sensor it was registered for.
        sensorManager.unregisterListener(stepSensorListener);
        Logger.info(TAG, "unregisterListener");
        sensorRegistered = false;
    }

    //================================================================================
    // State check timer
    //================================================================================

    private void startStateCheckTimer() {
        // Called only after the timer has been stopped (a new session, or after a pause), so a
        // single scheduler is live at a time.
        scheduler = Executors.newScheduledThreadPool(1);
        if (stateCheckTask != null) {
            stateCheckTask = null;
        }
        // 每秒执行一次的任务
        stateCheckTask = new StateCheckTask(this);
        // Runs immediately and then every second, at a fixed rate.
        scheduler.scheduleAtFixedRate(stateCheckTask, 0, 1, TimeUnit.SECONDS);

    }

    private void stopStateCheckTimer() {
        if (scheduler != null) {
            // shutdownNow also interrupts a running task. Nulling the field makes later calls
            // no-ops.
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    @SuppressLint("Wakelock")
    private void updateWakeLock() {
        // In the logging state any held lock is replaced by a freshly acquired partial wake lock,
        // which keeps the CPU running with the screen off. In any other state it is released.
        if (loggingState == 1002) {
            PowerManager powerManager =
                    (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    "ExerciseService");
            wakeLock.acquire();
        } else {
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
        }
    }

    private void updateForegroundState() {
        // On the newer API this calls stopForeground(true), which also removes the notification.
        // On the older one the notification is cancelled and setForeground(false) is invoked.
        if (mStopForeground != null) {
            mStopForegroundArgs[0] = Boolean.TRUE;
            invokeSafely(mStopForeground, mStopForegroundArgs);
        } else {
            notificationManager.cancel(R.layout.layout_exercise);
            mSetForegroundArgs[0] = Boolean.FALSE;
            invokeSafely(mSetForeground, mSetForegroundArgs);
        }
    }

    //================================================================================
    // Misc tools
    //================================================================================

    // 缓存三个点后取精度最好的一个
    private AMapLocation pickBestLocation(final AMapLocation location) {
        // Each call adds one fix and returns null while fewer than three are held.
        recentLocations.add(location);

        AMapLocation bestLocation = null;

        if (recentLocations.size() < 3) {
            // iF less then 3 samples we got a bad accuracy or bad prev
            //	should get the next one
            return bestLocation;
        }
        // Starting from the newest, the fix with the smallest accuracy value wins, and a fix with
        // accuracy beats one without. For accuracies 50, 48 and 52 in arrival order, the result is
        // 48.
        bestLocation = recentLocations.lastElement();
        for (AMapLocation testLocation : recentLocations) {
            if (testLocation.hasAccuracy() && bestLocation.hasAccuracy() && testLocation.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = testLocation;
            } else if (testLocation.hasAccuracy() && !bestLocation.hasAccuracy()) {
                bestLocation = testLocation;
            }
        }
        // The buffer is emptied after a choice, so the next pick needs three new fixes.
        synchronized (recentLocations) {
            recentLocations.clear();
        }
        return bestLocation;
    }

    private boolean isSaneAltitude(final double alt) {
        double totAlt = 0;
        double avgAlt = 0;

        // The new altitude is added before it is judged, so it is part of its own average. The
        // first sample is always sane.
        recentAltitudes.add(alt);

        // Keeps at most three samples by dropping the oldest.
        if (recentAltitudes.size() > 3) {
            double toRemove = recentAltitudes.poll();
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "addSaneAltitude remove altitude:" + toRemove);
            }
        }

        int numSamples = 0;

        for (Double sample : recentAltitudes) {
            totAlt = totAlt + sample;
            numSamples++;
        }

        // We will now compare the average altitude with the most recent altitude
        avgAlt = totAlt / numSamples;

        // For 100, 110 and 400, the average is 203.3 and the difference 196.7, so 400 passes. For
        // 100, 100 and 500, the average is 233.3 and 500 differs by 266.7, so it is rejected.
        double diffFromAverage = Math.abs(alt - avgAlt);
        if (diffFromAverage < 200) {
            return true;
        }

        return false;
    }

    private static PendingIntent createStateCheckIntent(Context context) {
        // Built the same way in startLogging and stopLogging, with the same receiver, action and
        // request code 0. The two PendingIntents therefore match, and AlarmManager.cancel removes
        // the alarm.
        Intent intent = new Intent(context, ExerciseAlarmreceiver.class);
        intent.setAction("action.exercise.state.check");
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    //================================================================================
    // Tools for backward compatible foreground management
    //================================================================================

    private Method mSetForeground;
    /**
     * Filled by reflection in onCreate. Exactly one of mStartForeground and mSetForeground is
     * usable afterwards, and the argument arrays are reused on each call.
     */
    private Method mStartForeground;
    private Method mStopForeground;
    private Object[] mSetForegroundArgs = new Object[1];
    private Object[] mStartForegroundArgs = new Object[2];
    private Object[] mStopForegroundArgs = new Object[1];

    /**
     * This is a wrapper around the new startForeground method, using the older
     * APIs if it is not available.
     */
    private void startForegroundCompat(int id, Notification notification) {
        // If we have the new startForeground API, then use it.
        if (mStartForeground != null) {
            // Runs startForeground(id, notification) through reflection.
            mStartForegroundArgs[0] = Integer.valueOf(id);
            mStartForegroundArgs[1] = notification;
            invokeSafely(mStartForeground, mStartForegroundArgs);
            return;
        }

        // Fall back on the old API.
        mSetForegroundArgs[0] = Boolean.TRUE;
        // On the old API the service is flagged as foreground and the notification is posted
        // separately.
        invokeSafely(mSetForeground, mSetForegroundArgs);
        notificationManager.notify(id, notification);
    }

    private void invokeSafely(Method method, Object[] args) {
        try {
            // Invocation and access errors are only logged. method must not be null.
            method.invoke(this, args);
        } catch (InvocationTargetException e) {
            // Should not happen.
            Logger.logException("ApiDemos", "Unable to invoke method", e);
        } catch (IllegalAccessException e) {
            // Should not happen.
            Logger.logException("ApiDemos", "Unable to invoke method", e);
        }
    }

    /**
     * StepSensorListener reads this baseline; startSensorListening resets it to 0 on each
     * registration.
     */
    public void setStepBaseline(int stepBaseline) {
        this.stepBaseline = stepBaseline;
    }

    int getSampleCount() {
        return sampleCount;
    }

    // 每个传感器步点回调一次
    public void calculateAccelerometerData() {
        // Ignored during a plan switch, for device-realtime plans and for type "106". When
        // loggingEnabled is true, dayPlan must not be null.
        if (!loggingEnabled || dayPlan.isDeviceRealtimeMode || "106".equals(dayPlan.execerciseType)) {
            return;
        }
        Logger.info(TAG, "mLoggingState:" + loggingState);
        // Paused sessions drop steps; every other state counts them.
        if (this.loggingState != 1003) {
            synchronized (stateLock) {
                // Each step adds one step, one step length in metres (getExerciseGoal / 100) and
                // the calories for one step to both accumulators.
                segmentMetaData.steps += 1;
                totalMetaData.steps += 1;
                float currStepsLen = ExerciseBusiness.getExerciseGoal();
                float stepValue = currStepsLen / 100;
                segmentMetaData.distance += stepValue;
                totalMetaData.distance += stepValue;
                segmentMetaData.calories += TrackerUtils.calcStepCalories((int) userWeight, (int) currStepsLen, 1);
                totalMetaData.calories += TrackerUtils.calcStepCalories((int) userWeight, (int) currStepsLen, 1);
                Logger.info(TAG, "calories=" + segmentMetaData.calories + ",total calories = " + totalMetaData.calories);

                //临时采样法：移动平均法SMA
                long step_sample_interval = 0; //每分钟步数
                long currentTime = System.currentTimeMillis();

                // The first step of a run only sets lastSampleTime, which leaves the cadence at 0.
                if (lastSampleTime > 0) {
                    long sample_interval = currentTime - lastSampleTime;
                    intervalHistory[intervalIndex] = sample_interval;
                    intervalIndex = (intervalIndex + 1) % intervalHistory.length;

                    long total_interval = 0;
                    boolean fullhistory = true;
                    for (int i = 0; i < intervalHistory.length; i++) {
                        if (intervalHistory[i] < 0) {
                            fullhistory = false;
                            break;
                        }
                        total_interval += intervalHistory[i];
                    }

                    //采用4步平均更新，默认步频
                    if (fullhistory && total_interval > 0 && intervalHistory.length != 0) {
                        // Cadence is reported only once all four slots hold intervals, which takes
                        // five steps. Otherwise it is -1, which gives a speed of 0. Four intervals
                        // of 500 ms give 60000 / 500 = 120 steps per minute.
                        long avg_interval = total_interval / intervalHistory.length;
                        step_sample_interval = avg_interval != 0 ? 60 * 1000 / avg_interval : -1;
                    }
                    else{
                        step_sample_interval = -1;
                    }
                }
                lastSampleTime = currentTime;
                // Steps per minute × step length in centimetres / 6000 gives metres per second.
                // 120 × 70 / 6000 = 1.4 m/s.
                float pace = step_sample_interval * currStepsLen / 6000.0F;
                if (pace > 0) {
                    segmentMetaData.avgSpeed = pace;
                } else {
                    segmentMetaData.avgSpeed = 0;
                }
                if (pace > 0) {
                    totalMetaData.avgSpeed = pace;
                } else {
                    totalMetaData.avgSpeed = 0;
                }
                segmentMetaData.momentSpeed = segmentMetaData.avgSpeed;
                totalMetaData.momentSpeed = totalMetaData.avgSpeed;
                // Listeners get only a time and speed snapshot, not the accumulated steps.
                ExerciseMetaData sensorData = new ExerciseMetaData();
                sensorData.startTime = String.valueOf(currentTime);
                sensorData.avgSpeed = (pace > 0) ? pace : 0;
                MessageCenter.notify(1, 1, sensorData);
                if (Logger.isDebugEnabled()) {
                    Logger.info(TAG, "calculateAccelerometerData:" + segmentMetaData.toString());
                }
            }
        }
    }

    /**
     * Called from updateGoalProgress after the percentage is stored. isFinished makes the sound,
     * vibration and plan switch happen at most once per plan.
     */
    private void onGoalProgress(int percent) {

        // Fires once per plan when progress reaches 100 or more.
        if (percent >= 100 && dayPlan != null && !dayPlan.isFinished) {
            dayPlan.isFinished = true;
            playReminderSound();
            vibrate();
            // Only non-immediate plans with a next plan in the list switch.
            if (!dayPlan.isImmediateType) {
                DayPlan next = findNextDayPlan();
                if (next != null) {
                    // loggingEnabled is static, so clearing it makes onLocationChanged and
                    // calculateAccelerometerData ignore data until it is set again.
                    loggingEnabled = false;// 暂停接收事件
                    MessageCenter.notify(1, 13);
                    // The next plan is handed to the handler as message 1008 after 10.2 s.
                    handler.sendMessageDelayed(handler.obtainMessage(1008, next), 10200);

                }
            }
        }
    }

    /**
     * The current plan's eIndex is used as its position in the day's list. The next plan is at
     * eIndex + 1, and it is skipped if its type is "0". For eIndex 0 in a list of three, list[1]
     * is returned.
     */
    private DayPlan findNextDayPlan() {
        DayPlan dp = dayPlan;
        List<DayPlan> list = getDayPlans();
        if (dp != null && !dp.isImmediateType && list != null && list.size() > 1) {
            int index = dp.eIndex;
            index++;
            if (index < list.size()) {
                DayPlan nextPlan = list.get(index);
                if (nextPlan != null && !"0".equals(nextPlan.execerciseType)) {
                    return nextPlan;
                }
            }
        }
        return null;
    }

    /**
     * Loaded once per service instance for the plan's completion date, or today if that is
     * missing. A null result from PlanManager is tried again on the next call.
     */
    public final List<DayPlan> getDayPlans() {
        if (dayPlans == null) {
            String date = DateUtils.formatDate(Calendar.getInstance()
                    .getTime());
            if (dayPlan != null && dayPlan.completion != null && !TextUtils.isEmpty(dayPlan.completion.date)) {
                date = dayPlan.completion.date;
            }
            dayPlans = PlanManager.getInstance()
                    .getDayPlans(date);
        }
        return dayPlans;
    }

    public final void playReminderSound() {
        boolean playSound = PreferenceHelper.getInstance().getBoolean("EXTRA_VOICE_REMINDER_SWITCH", true);
        if (playSound) {
            // Plays the preloaded sample at full volume, once, at normal rate, if the voice switch
            // is on.
            soundPool.play(1, 1.0F, 1.0F, 1, 0, 1.0F);
        }
    }

    public final void vibrate() {
        // Pattern {100, 800}: waits 100 ms, vibrates for 800 ms, and does not repeat (-1).
        long[] pattern = {100, 800};
        vibrator.vibrate(pattern, -1);
    }
}
