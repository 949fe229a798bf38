/*
 * Keeps one process-wide handle on ExerciseService. bindService starts and binds the service, and
 * ExerciseServiceConnection fills exerciseService and bound; the other methods reach the service
 * through those two fields under lock. checkServiceState restores the day plan from preferences,
 * then resumes or starts logging, and calls stopLogging(false) when that fails.
 * calculateDeviceRealtimeData turns cumulative device readings into deltas, adds them to the
 * service's segment and total metadata and derives a speed from recent step intervals. stopLogging
 * reads both metadata sets and saves or discards the track. It then unbinds and stops the service
 * and clears the crash copies written by saveStateWhenCrash2.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.text.TextUtils;
import android.util.Log;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.plan.DayPlan;
import com.lorsarex.sports.model.sport.ExerciseDeviceRealTimeData;
import com.lorsarex.sports.model.sport.ExerciseMetaData;
import com.lorsarex.sports.model.sport.dto.SportRecordMin;
import com.lorsarex.sports.service.ExerciseService;

import java.util.Calendar;
import java.util.List;

/**
 * 管理运动服务的绑定、状态判断与运动数据的处理
 */
public final class ExerciseServiceManager {

    private final String TAG ="ExerciseServiceManager" ;

	/**
	 * Application context from SportApplication, used to bind, unbind and stop the service.
	 */
	private Context context;

    // 线程安全锁
    final public Object lock = new Object();

	// 判断服务器是否绑定
    public boolean bound = false;

    /**
     * A new connection is created by each bindService call that binds. stopLogging needs it again
     * for unbindService and sets it to null afterwards.
     */
    private ServiceConnection serviceConnection;

    /**
     * Set by ExerciseServiceConnection on connect and set to null in stopLogging. Methods here
     * read it only after checking bound.
     */
    public ExerciseService exerciseService;

    /**
     * Created eagerly when the class is initialized, so SportApplication must already provide its
     * context at that point.
     */
    private static ExerciseServiceManager INSTANCE = new ExerciseServiceManager();

    private ExerciseServiceManager() {
        context = SportApplication.getInstance().getContext();
        trackRecorder = ExerciseBusiness.getInstance();
    }

    public static ExerciseServiceManager getInstance() {
        return INSTANCE;
    }

	// 绑定服务器的运动数据
    public final void bindService() {
        // The bound check and the connection setup run under lock so they do not interleave with
        // the connection callbacks. The inner block on the same lock is reentrant and checks bound
        // again.
        synchronized (lock) {
            // When already bound, only the plan restore and the start or resume step run again.
            if (bound) {
                checkServiceState();
            } else {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "mBound is false , should startup And BindService firstly");
                }

                synchronized (lock) {
                    if (!bound) {
                        serviceConnection = new ExerciseServiceConnection(this);
                        Intent serviceIntent = new Intent(context, ExerciseService.class);
                        // BIND_AUTO_CREATE creates the service if needed. bound stays false until
                        // onServiceConnected arrives later, so exerciseService is not available
                        // when this returns.
                        context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

                        if (Logger.isInfoEnabled()) {
                            Logger.info(TAG, "start bind service");
                        }
                    } else {
                        Logger.error(TAG, "Attempting to connect whilst already connected");
                    }
                }
            }
        }
    }

    /**
     * True only when bound and the service reports that it is logging; false before the connection
     * callback arrives.
     */
    public final boolean isServiceRecording() {
        synchronized (lock) {
            return bound && exerciseService.isLogging();
        }
    }

    /**
     * Device mode is loggingState 1003. In that state checkServiceState resumes instead of
     * starting, and calculateDeviceRealtimeData only records baselines.
     */
    public final boolean isDeviceMode() {
        synchronized (lock) {
            return bound
                    && exerciseService.loggingState == 1003;
        }
    }

    /**
     * Runs after each connect and on each bindService while bound. When the service has no day
     * plan, one is filled from the KEY_EXE_DAY_PLAN preference before logging begins. If
     * resumeLogging or startLogging returns false, stopLogging(false) saves what exists, unbinds
     * and stops the service.
     */
    public final void checkServiceState() {
        synchronized (lock) {
            if (bound) {
                if (exerciseService.dayPlan == null) {
        			PreferenceHelper.getInstance();
        			if (PreferenceHelper.getObject(ExerciseService.KEY_EXE_DAY_PLAN) != null) {
                		PreferenceHelper.getInstance();
                        DayPlan dayPlan = (DayPlan)PreferenceHelper.getObject(ExerciseService.KEY_EXE_DAY_PLAN);
                        exerciseService.dayPlan = dayPlan;
        			}
                }
                if (isDeviceMode()) {
                    boolean status = exerciseService.resumeLogging();
                    if (!status) {
                        stopLogging(false);
                    }
                } else {
                    boolean status = exerciseService.startLogging();
                    if (!status) {
                        stopLogging(false);
                    }
                }
            }
        }
    }

    /**
     * Track store and message handler that stopLogging uses to save or delete the recorded track.
     */
    public ExerciseBusiness trackRecorder;

    /**
     * Preference key for the crash copy of the service's total metadata (see saveStateWhenCrash2).
     */
    private static String WHOLE_TRACK_DATA_KEY = "pref_exercise_whole_track_data";

    /**
     * Preference key for the crash copy of the service's segment metadata.
     */
    private static String EXERCISE_DATA_KEY = "pref_exercise_data";

    /**
     * Returns the saved track's id, or -1 when not bound, when cancelled or when the save fails.
     * Both metadata sets are read before unbinding, because the getters return null once bound is
     * false.
     */
    public final long stopLogging(boolean isCancel) {
        long trackId = -1;
        synchronized (lock) {
            if (bound) {
                Logger.info(TAG, "stopGPSLogging");
                exerciseService.stopLogging();

                // The segment set supplies the track id, and the total set supplies the start and
                // end addresses.
                ExerciseMetaData segmentMetaData = getWholeTrackMetaData();
                ExerciseMetaData trackMetaData = getMetaData();

                if (trackMetaData == null) {
                    // When the service holds no total metadata, the copy saved by
                    // saveStateWhenCrash2 is used instead; if that is missing too, trackMetaData
                    // stays null and nothing is saved.
                    trackMetaData = restoreWholeStateWhenCrash();
                }

                // Empty start or end addresses are replaced by the localized "unknown" string
                // before saving.
                if (trackMetaData != null && TextUtils.isEmpty(trackMetaData.startAddr)) {
                    trackMetaData.startAddr = SportApplication.getInstance().getContext()
                            .getResources().getString(R.string.unknown);
                }

                if (trackMetaData != null && TextUtils.isEmpty(trackMetaData.endAddr)) {
                    trackMetaData.endAddr = SportApplication.getInstance().getContext()
                            .getResources().getString(R.string.unknown);
                }

                // On cancel, message 1 carrying the track id (narrowed to int) goes to the
                // recorder's handler. The method then returns -1 at once, which skips the save,
                // the unbind and the final MessageCenter notification.
                if (isCancel) {
                    if (segmentMetaData != null && segmentMetaData.trackId > 0) {
                        // 取消时删除已记录的轨迹
                        trackRecorder.handler.sendMessage(trackRecorder.handler.obtainMessage(1,
                                (int) segmentMetaData.trackId, 0, null));
                    }
                    return trackId;
                }

                // Time of the stop, sent as MessageCenter (0, 2) data only after a successful
                // save.
                String stopGpsLoggingDate = DateUtils.formatDate(Calendar.getInstance().getTime());
                if (trackRecorder.saveExerciseTrackData(trackMetaData, segmentMetaData)) {
                    MessageCenter.sendData(0, 2, stopGpsLoggingDate);

                   MessageCenter.sendData(0, 29, true);

                    // Only a successful save replaces the -1 return value.
                    trackId = segmentMetaData.trackId;
                }
                // Unbinding runs whether or not the save succeeded.
                try {
                    synchronized (lock) {
                        if (bound) {
                            if (Logger.isInfoEnabled())
                                Logger.info(TAG, "start unbind and stop service");

                            // unbindService throws IllegalArgumentException when the connection is
                            // not registered with the context. The catch below logs that instead
                            // of letting it propagate.
                            context.unbindService(serviceConnection);
                            // Clearing these fields makes every method here treat the service as
                            // absent until the next bindService.
                            exerciseService = null;
                            serviceConnection = null;
                            bound = false;
                            Intent serviceIntent = new Intent(context, ExerciseService.class);
                           context.stopService(serviceIntent);

                            // The crash copies are removed once the track has been handled, so
                            // both restore methods return null afterwards.
                            PreferenceHelper.getInstance();
                            PreferenceHelper.putObject(EXERCISE_DATA_KEY, null);
                            PreferenceHelper.getInstance();
                            PreferenceHelper.putObject(WHOLE_TRACK_DATA_KEY, null);
                        }
                    }
                }
                catch (IllegalArgumentException e) {
                    Logger.error(TAG, Log.getStackTraceString(e));
                }
            } else {
                Logger.error(TAG, "No GPSLoggerRemote service connected to this manager");
            }
        }
        // Sent on the normal stop path and also when not bound, carrying the resulting id or -1.
        MessageCenter.sendData(1, 3, trackId);
        return trackId;
    }

    /**
     * Feeds one device reading into the bound service. Nothing happens unless logging is enabled
     * and the service's day plan is in device real-time mode. The manager lock is taken first and
     * the service's stateLock second.
     */
    public final void calculateDeviceRealtimeData(
            ExerciseDeviceRealTimeData realTimeData) {
        synchronized (lock) {
            if (bound) {
                ExerciseService service = exerciseService;
                Logger.info("ExerciseService", "calculateDeviceRealtimeData, data: " + realTimeData
                        + " isDeviceRealtimeMode:" + (service.dayPlan != null && service.dayPlan.isDeviceRealtimeMode));
                if (realTimeData != null && ExerciseService.loggingEnabled && service.dayPlan != null
                        && service.dayPlan.isDeviceRealtimeMode) {
                    // 设备数据日期变化时，重置上一次的累计值
                    if (service.lastDate != null && realTimeData.getDate() != null
                            && service.lastDate.compareTo(realTimeData.getDate()) < 0) {
                        service.dateChanged = true;
                    }
                    // lastDate is updated on every accepted reading, so each date change is seen
                    // only once.
                    service.lastDate = realTimeData.getDate();
                    AppLogger.getInstance().log("calculateDeviceRealtimeData data.getDate() = " + realTimeData.getDate());
                    // After a date change the baselines become 0 rather than negative. This
                    // reading's full values then count as its delta: steps 350 after the reset add
                    // 350 to the totals.
                    if (service.dateChanged) {
                        service.lastKnownState = 0;
                        service.lastDistance = 0.0F;
                        service.lastSpeed = 0.0F;
                        service.dateChanged = false;
                        service.handler.sendEmptyMessage(1020);
                    }
                    // In device mode (loggingState 1003), readings with steps above 0 only refresh
                    // the baselines and lastPauseTime; nothing is added to the metadata.
                    if (service.loggingState == 1003) {
                        if (realTimeData.steps > 0) {
                            service.lastKnownState = realTimeData.steps;
                            // 距离单位换算（乘以 1000）
                            if (realTimeData.distance > 0.0F) {
                                // Example: distance 2.5 becomes 2500.0. Zero and negative values
                                // are left unchanged.
                                realTimeData.distance *= 1000.0F;
                            }
                            service.lastDistance = realTimeData.distance;
                            service.lastSpeed = realTimeData.calories;
                            service.lastPauseTime = System.currentTimeMillis();
                        }
                    } else {
                        // The remaining updates change deviceRealTimeData and both metadata sets
                        // while holding the service's stateLock.
                        synchronized (service.stateLock) {
                            service.deviceRealTimeData = realTimeData;
                            if (service.dayPlan != null) {
                                if (realTimeData.heartRate > 0) {
                                    // Any reading with a heart rate sends MessageCenter (1, 19)
                                    // with no data.
                                    MessageCenter.sendData(1, 19, null);
                                }
                                // 运动类型 "106" 只记录心率
                                if ("106".equals(service.dayPlan.execerciseType)) {
                                    if (realTimeData.heartRate > 0) {
                                        Logger.info("ExerciseService", "data.heartRate > 0");
                                        service.segmentMetaData.heartrate = service.segmentMetaData.heartrate
                                                + realTimeData.heartRate + ";";
                                        service.totalMetaData.heartrate = service.totalMetaData.heartrate
                                                + realTimeData.heartRate + ";";
                                    }
                                    // Returning here releases both locks. For this exercise type,
                                    // step, distance and calorie values are never accumulated.
                                    return;
                                }
                            }
                            // A reading with a heart rate above 0 only appends it: 72 adds "72;"
                            // to both heartrate strings, and its steps are ignored. A reading with
                            // negative steps and no heart rate is dropped.
                            if (realTimeData.heartRate > 0) {
                                service.segmentMetaData.heartrate = service.segmentMetaData.heartrate
                                        + realTimeData.heartRate + ";";
                                service.totalMetaData.heartrate = service.totalMetaData.heartrate
                                        + realTimeData.heartRate + ";";
                            } else if (realTimeData.steps >= 0) {
                                if (realTimeData.distance > 0.0F) {
                                    realTimeData.distance *= 1000.0F;
                                }
                                Logger.info("ExerciseService", "steps = " + realTimeData.steps);
                                Logger.info("ExerciseService", "distance = " + realTimeData.distance);
                                Logger.info("ExerciseService", "calories = " + realTimeData.calories);
                                long now = System.currentTimeMillis();
                                if (service.lastKnownState < 0) {
                                    // 第一次收到数据，只记录基准值
                                    service.lastKnownState = realTimeData.steps;
                                    service.lastDistance = realTimeData.distance;
                                    service.lastSpeed = realTimeData.calories;
                                    service.lastSampleTime = now;
                                    service.lastDate = realTimeData.getDate();
                                    AppLogger.getInstance().log("calculateDeviceRealtimeData mLastDate = " + service.lastDate);
                                } else {
                                    // Device values are cumulative, so only the change since the
                                    // last reading is added. Steps 1200 after a baseline of 1000
                                    // add 200 to the totals; a counter that drops gives a negative
                                    // delta.
                                    int stepDelta = realTimeData.steps - service.lastKnownState;
                                    float distanceDelta = realTimeData.distance - service.lastDistance;
                                    float caloriesDelta = realTimeData.calories - service.lastSpeed;
                                    service.lastKnownState = realTimeData.steps;
                                    service.lastDistance = realTimeData.distance;
                                    service.lastSpeed = realTimeData.calories;
                                    service.totalMetaData.steps += stepDelta;
                                    service.totalMetaData.distance += distanceDelta;
                                    service.totalMetaData.calories += caloriesDelta;
                                    // When lastSampleTime is 0, for example after a split, minutes
                                    // stays 0 and the whole delta goes into the segment.
                                    long elapsed = now - service.lastSampleTime;
                                    int minutes = 0;
                                    if (service.lastSampleTime > 0L) {
                                        minutes = (int) (elapsed / 1000L / 60L);
                                    }
                                    // Example: 150000 ms since the last sample gives 2 minutes, so
                                    // the delta is split through summarizeMinutes. 90000 ms gives
                                    // 1 and is added directly.
                                    if (minutes <= 1) {
                                        service.segmentMetaData.steps += stepDelta;
                                        service.segmentMetaData.distance += distanceDelta;
                                        service.segmentMetaData.calories += caloriesDelta;
                                    } else {
                                        // 间隔超过一分钟时，按分钟拆分增量
                                        ExerciseMetaData splitData = service.summarizeMinutes(stepDelta,
                                                distanceDelta, caloriesDelta, minutes);
                                        service.segmentMetaData.steps += splitData.steps;
                                        service.segmentMetaData.distance += splitData.distance;
                                        service.segmentMetaData.calories += splitData.calories;
                                        // Clearing lastSampleTime skips the pace step below for
                                        // this reading, so pace stays 0 and speed becomes 0.
                                        service.lastSampleTime = 0L;
                                    }
                                    long pace = 0L;
                                    // reservedTimes is a ring buffer of per-step intervals, with
                                    // pendingState as the next slot. A negative slot counts as
                                    // unfilled, and pace stays -1 until every slot holds a value.
                                    // Example: 60000 ms for 120 steps stores 500; with all slots
                                    // at 500, pace is 60000 / 500 = 120.
                                    if (service.lastSampleTime > 0L && stepDelta > 0) {
                                        // 用最近几次的每步间隔求平均步频
                                        long stepInterval = elapsed / stepDelta;
                                        service.reservedTimes[service.pendingState] = stepInterval;
                                        service.pendingState = (service.pendingState + 1)
                                                % service.reservedTimes.length;
                                        long intervalSum = 0L;
                                        boolean allFilled = true;
                                        for (int index = 0; index < service.reservedTimes.length; index++) {
                                            if (service.reservedTimes[index] < 0L) {
                                                allFilled = false;
                                                break;
                                            }
                                            intervalSum += service.reservedTimes[index];
                                        }
                                        if (allFilled && intervalSum > 0L && service.reservedTimes.length != 0) {
                                            long avgInterval = intervalSum / service.reservedTimes.length;
                                            if (avgInterval != 0L) {
                                                pace = 60000L / avgInterval;
                                            } else {
                                                pace = -1L;
                                            }
                                        } else {
                                            pace = -1L;
                                        }
                                    }
                                    Logger.info("ExerciseService", "calculateDeviceRealtimeData pace = " + pace);
                                    // Set after the pace step, so the next reading measures its
                                    // interval from now.
                                    service.lastSampleTime = now;
                                    float stepLength = ExerciseBusiness.getExerciseGoal();
                                    Logger.info("ExerciseService", "calculateDeviceRealtimeData stepLength = " + stepLength);
                                    // Example: pace 120 and stepLength 70 give 120 * 70 / 6000 =
                                    // 1.4. Pace 0 or -1 gives 0 or a negative value, and negative
                                    // values are stored as 0.
                                    float speed = pace * stepLength / 6000.0F;
                                    Logger.info("ExerciseService", "calculateDeviceRealtimeData speed = " + speed);
                                    service.segmentMetaData.avgSpeed = speed > 0.0F ? speed : 0.0F;
                                    service.totalMetaData.avgSpeed = speed > 0.0F ? speed : 0.0F;
                                    // Moment speed takes the same value as average speed in both
                                    // metadata sets.
                                    service.segmentMetaData.momentSpeed = service.segmentMetaData.avgSpeed;
                                    service.totalMetaData.momentSpeed = service.totalMetaData.avgSpeed;
                                    // A separate snapshot holding the current time, the speed and
                                    // the heart rate, if any, is sent to listeners as
                                    // MessageCenter (1, 1) data.
                                    ExerciseMetaData speedData = new ExerciseMetaData();
                                    speedData.startTime = String.valueOf(now);
                                    speedData.avgSpeed = speed > 0.0F ? speed : 0.0F;
                                    if (realTimeData.heartRate > 0) {
                                        speedData.heartrate = "" + realTimeData.heartRate;
                                    }
                                    MessageCenter.sendData(1, 1, speedData);
                                    if (Logger.isDebugEnabled()) {
                                        Logger.info("ExerciseService", "calculateDeviceRealtimeData:"
                                                + service.segmentMetaData.toString());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the service's segment metadata, the set whose trackId stopLogging uses, or null with
     * an error log when not bound.
     */
    public final ExerciseMetaData getWholeTrackMetaData() {
        synchronized (lock) {
            ExerciseMetaData result = null;
            if (bound) {
                result = exerciseService.getSegmentMetaDataSynced();
            } else {
                Logger.error(TAG, "Remote interface to logging service not found.");
            }
            return result;
        }
    }


    /**
     * Returns the service's total metadata, or null with an error log when not bound.
     */
    public final ExerciseMetaData getMetaData() {
        synchronized (lock) {
            ExerciseMetaData result = null;
            if (bound) {
                result = exerciseService.getTotalMetaDataSynced();
            } else {
                Logger.error(TAG, "Remote interface to logging service not found");
            }
            return result;
        }
    }

    /**
     * Returns the result of takeDeviceRealTimeData, or null when not bound.
     */
    public final ExerciseDeviceRealTimeData getRealTimeData() {
        synchronized (lock) {
            ExerciseDeviceRealTimeData result = null;
            if (bound) {
                result = exerciseService.takeDeviceRealTimeData();
            } else {
                Logger.error(TAG, "Remote interface to logging service not found");
            }
            return result;
        }
    }

    /**
     * Stores the plan in preferences first, even when it is null. Only a non-null plan also writes
     * its goal type and, when bound, replaces the service's plan with the value read back from
     * preferences.
     */
    public final void setDayPlan(DayPlan dayPlan) {
	    PreferenceHelper.getInstance();
		PreferenceHelper.putObject(ExerciseService.KEY_EXE_DAY_PLAN, dayPlan);
		if (dayPlan!=null) {
			PreferenceHelper.getInstance();
			PreferenceHelper.putInt(ExerciseService.KEY_IMMEDIATE_GOAL_TYPE, dayPlan.exerciseGoalType);
			if (bound) {
				ExerciseService service = exerciseService;
				PreferenceHelper.getInstance();
				service.dayPlan = (DayPlan) PreferenceHelper.getObject(ExerciseService.KEY_EXE_DAY_PLAN);
				// Goal type 4 also updates the record of the service's segment track with the
				// plan's exercise type and index.
				if (service.dayPlan != null && service.dayPlan.exerciseGoalType == 4) {
					SportRecordMin recordMin = new SportRecordMin();
					recordMin.exerciseType = service.dayPlan.execerciseType;
					recordMin.eIndex = service.dayPlan.eIndex;
					service.sportManager.updateRecordMin(service.segmentMetaData.trackId, null, recordMin);
				}
			}
		}
	}

    /**
     * Uses the bound service's plan and falls back to the KEY_EXE_DAY_PLAN preference. Returns
     * null when neither has a plan.
     */
    public final DayPlan getDayPlan() {
        DayPlan dayPlan = null;
        if (bound) {
            dayPlan = exerciseService.dayPlan;
        }

        if (dayPlan == null) {
    		PreferenceHelper.getInstance();
    		if (PreferenceHelper.getObject(ExerciseService.KEY_EXE_DAY_PLAN) != null) {
            	PreferenceHelper.getInstance();
            	dayPlan = (DayPlan) PreferenceHelper.getObject(ExerciseService.KEY_EXE_DAY_PLAN);
    		}
    	}

        return dayPlan;
    }

    /**
     * Returns null, not an empty list, when the service is not bound.
     */
    public final List<DayPlan> getDayPlans() {
        return bound? exerciseService.getDayPlans() : null;
    }


    /**
     * Reads the segment-metadata crash copy. Returns null when nothing was saved or stopLogging
     * has cleared it.
     */
    public static ExerciseMetaData restoreStateWhenCrash() {
        ExerciseMetaData metaData = null;
        PreferenceHelper.getInstance();
        if (PreferenceHelper.getObject(EXERCISE_DATA_KEY) != null) {
            PreferenceHelper.getInstance();
            metaData = (ExerciseMetaData) PreferenceHelper.getObject(EXERCISE_DATA_KEY);
            Logger.error("ExerciseServiceManager",
                    "restoreStateWhenCrash::" + metaData.toString());
        }
        return metaData;
    }

    /**
     * Reads the total-metadata crash copy that stopLogging falls back to.
     */
    public static ExerciseMetaData restoreWholeStateWhenCrash() {
        ExerciseMetaData metaData = null;
        PreferenceHelper.getInstance();
        if (PreferenceHelper.getObject(WHOLE_TRACK_DATA_KEY) != null) {
            PreferenceHelper.getInstance();
            metaData = (ExerciseMetaData) PreferenceHelper.getObject(WHOLE_TRACK_DATA_KEY);
            Logger.error("ExerciseServiceManager",
                    "restoreWholeStateWhenCrash::" + metaData.toString());
        }
        return metaData;
    }

    /**
     * Writes the total metadata under WHOLE_TRACK_DATA_KEY and the segment metadata under
     * EXERCISE_DATA_KEY. When not bound, both getters return null, so both stored values become
     * null.
     */
    public final void saveStateWhenCrash2() {
        if (Logger.isDebugEnabled()) {
            Logger.debug("ExerciseServiceManager",
                    "saveStateWhenCrash()");
        }
        PreferenceHelper.getInstance();
        PreferenceHelper.putObject(WHOLE_TRACK_DATA_KEY, getMetaData());
        PreferenceHelper.getInstance();
        PreferenceHelper.putObject(EXERCISE_DATA_KEY, getWholeTrackMetaData());
    }
}
