/*
 * Drives server sync on the core service's download thread. sendSyncUploadMessage and
 * syncSpecifiedData queue SynReqMetaData requests on the SportSyncHandler created in
 * onCoreServiceBound, and that handler runs syncData or downloadSportData. syncData uploads
 * bound-device info and unsent records, downloads fresh data, posts the result to the UI, and
 * caches the ranking and continuous-exercise figures. Until the service is bound the handler is
 * null and requests from logged-in users are dropped. Without a user id, both entry points post
 * channel 0 code 1 with no data after 500 ms instead.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.db.provider.SportProvider;
import com.lorsarex.sports.model.device.dto.MyDeviceAppListResp;
import com.lorsarex.sports.model.rank.ExerciseDataInTotal;
import com.lorsarex.sports.model.rank.dto.SportTodayRankInfoResp;
import com.lorsarex.sports.model.sport.ExerciseRecord;
import com.lorsarex.sports.model.sync.SynReqMetaData;
import com.lorsarex.sports.model.sync.SynResultMetaData;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IAchievement;
import com.lorsarex.sports.network.IExerciseAndSleep;
import com.lorsarex.sports.network.iDevice;
import com.lorsarex.sports.service.MySportsCoreService;
import com.lorsarex.sports.transaction.device.DeviceBusiness;
import com.lorsarex.sports.transaction.device.DeviceBusiness.DEVICE_APP_GET_RESULT;
import com.lorsarex.sports.transaction.device.type.AbstractDeviceType;
import com.lorsarex.sports.ui.activity.home.RecordFragment;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 数据同步业务
 */
public final class SyncBusiness extends CoreServiceConnector {

    /**
     * Created lazily on the first getInstance call.
     */
    private static SyncBusiness instance = null;

    /** 同步消息处理器 (clearLocalData 在它的线程上排在上传之后清空缓存) */
    SportSyncHandler handler;

    /** 该构造函数声明为private，单例模式使用 */
    private SyncBusiness(){}

    public static SyncBusiness getInstance() {
        if (null == instance) {
            instance = new SyncBusiness();
        }
        return instance;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final void onCoreServiceBound(MySportsCoreService service) {
        // Replaced on every bind, always tied to the download thread's looper.
        this.handler = new SportSyncHandler(this, service.getDownloadThread().getLooper());
    }


	/**
	 * 重置同步状态，设置服务为未同步状态
	 */
	public static void resetDevice() {
		// Only forwards a flush request to GroupSyncManager.
		GroupSyncManager.getInstance().sendFlushMessage();
	}

	
	/**
	 * 异步上传数据到服务器，不提供回调. 即使当前无网络，也会尝试同步数据
	 * @param isSyncDeviceData  是否同步设备数据到本地数据库
	 */
    public final void syncUploadDataAsync(boolean isSyncDeviceData) {
		// Uses today's date and no delay.
		sendSyncUploadMessage(DateUtils.formatDate(Calendar.getInstance().getTime()), 0, isSyncDeviceData);
	}


	/**
	 * 发送同步数据消息
	 * @param requstDay 请求的日期，为空时使用当天
	 * @param delay 消息延迟的毫秒数
	 * @param isSyncDeviceData  是否同步设备数据到本地数据库
	 */
	public final void sendSyncUploadMessage(final String requstDay, final long delay, boolean isSyncDeviceData) {
		String requstDayParam;
		// A null or empty day falls back to today, formatted by DateUtils.
		if (!TextUtils.isEmpty(requstDay)) {
			requstDayParam = requstDay;
		} else {
			Calendar curCalendar = Calendar.getInstance();
			Date curTime = curCalendar.getTime();
			requstDayParam = DateUtils.formatDate(curTime);
		}

		if (TextUtils.isEmpty(SportApplication.getCurrentUserId())) {
			Logger.info("SyncUpdateDataBusiness", "user id is empty, will not syncUploadDataAsync");
			// The UI still gets a code 1 message, with null data, after 500 ms.
			MessageCenter.sendMessageDelayed(0, 1, 500L, null);
		} else {// 用户已经登陆，执行同步
			SynReqMetaData params = new SynReqMetaData();
			params.requstDay = requstDayParam;
			params.isSyncDeviceData = isSyncDeviceData;

			if (handler != null) {
				// Removing pending requests first keeps only the newest one. For example, two
				// calls within the delay run a single sync carrying the second call's parameters.
				handler.removeMessages(SportSyncHandler.EVENT_SYNC_DATA);
				Message syncMessage = handler.obtainMessage(SportSyncHandler.EVENT_SYNC_DATA, params);
				handler.sendMessageDelayed(syncMessage, delay);
			}
		}
	}


	/**
	 * 下载特定日期的相关信息（运动数据、睡眠数据）
	 * @param requstDay 获取特定日期的相关信息（运动数据、睡眠数据），为空时不执行.
	 */
	public final void syncSpecifiedData(String requstDay) {
		/* requstDay是必选参数，不可以为空 */
		if (TextUtils.isEmpty(requstDay)) {
			// An empty day returns without posting any message.
			return;
		}
		

		if (TextUtils.isEmpty(SportApplication.getCurrentUserId())) {
			if (Logger.isDebugEnabled()) {
				Logger.info("SyncUpdateDataBusiness", "user id is empty, will not sycnSpecifiedData");
			}
			MessageCenter.sendMessageDelayed(0, 1, 500L, null);
		} else {// 用户已经登陆，执行同步
			if (handler != null) {
				// Pending single-day requests collapse the same way; the new one always waits 200
				// ms.
				handler.removeMessages(SportSyncHandler.EVENT_SYNC_SPECIFIED_DATA);

				Calendar todayCalendar = Calendar.getInstance();
				Date today = todayCalendar.getTime();
				DateUtils.formatDate(today);
				SynReqMetaData params = new SynReqMetaData();
				params.requstDay = requstDay;
				
				Message syncMessage = handler.obtainMessage(SportSyncHandler.EVENT_SYNC_SPECIFIED_DATA, params);
				handler.sendMessageDelayed(syncMessage, 200);
			}
		}
	}


    /**
     * Synchronized on the singleton, so overlapping full syncs run one at a time on their calling
     * threads.
     */
    public final synchronized void syncData(SynReqMetaData params) {
        Logger.info("SyncUpdateDataBusiness", "start to upload offline data and refresh the newest data");

        // 上传绑定设备信息
        syncBoundDeviceInfo();

        // 请求指定日期的计划
        PlanManager.getInstance().requestDayPlansEndingAt(params.requstDay);
        // 上传未同步的睡眠记录
        PhoneSyncer.getInstance().uploadNonSendSleepRecords();
        // 上传未同步的运动记录
        ExerciseBusiness.getInstance().uploadNonSentRecords();
        // 上传未同步的心率记录
        HeartRateSyncManager heartRateManager = HeartRateSyncManager.getInstance();
        // Each unsent heart-rate record is uploaded in turn, on this thread.
        for (Long recordId : heartRateManager.dbManager.queryUnsentIds()) {
            heartRateManager.uploadHeartRate(recordId.longValue());
        }

        // Runs after all the uploads above.
        SynResultMetaData dataResult = downloadSportData(params);

        // showTipsAlways routes the result to channel 0 code 26 instead of code 1; both are
        // delayed 300 ms.
        if (RecordFragment.showTipsAlways) {
            MessageCenter.sendMessageDelayed(0, 26, 300L, dataResult);
        } else {
            MessageCenter.sendMessageDelayed(0, 1, 300L, dataResult);
        }

        // 同步设备数据
        if (params.isSyncDeviceData) {
            // Only requests marked isSyncDeviceData ask for a device data sync, as channel 29 code
            // 11 after 200 ms.
            MessageCenter.sendMessageDelayed(29, 11, 200L);
        }
        
        // 获取累计连续运动数据
        LazySingleton continuousHolder = LazySingleton.getInstance();
        // Each remote fetch has its own try, so a failure is logged and the next fetch still runs.
        // Keys are suffixed with the user id so each account keeps its own values.
        if (SportApplication.isLoggedIn()) {
            try {
                ExerciseDataInTotal exerciseDataInTotal = HttpProxy.getProxy(IExerciseAndSleep.class)
                        .getExerciseDataInTotal();
                if (exerciseDataInTotal != null) {
                    PreferenceHelper.init();
                    PreferenceHelper.put("lastContinuous" + SportApplication.getCurrentUserId(), exerciseDataInTotal.lastContinuous);
                }
            } catch (Exception e) {
                Logger.error(continuousHolder.TAG, Log.getStackTraceString(e));
            }
        }

        // 获取当天排名
        LazySingleton rankHolder = LazySingleton.getInstance();
        if (SportApplication.isLoggedIn()) {
            try {
                SportTodayRankInfoResp userDayRankingsInTotal = HttpProxy.getProxy(IAchievement.class)
                        .getUserDayRankingsInTotal();
                if (userDayRankingsInTotal != null) {
                    PreferenceHelper.init();
                    // Rank, beyond-percentage and count are stored only when rankings is present,
                    // even though the last two come from the response itself.
                    if (userDayRankingsInTotal.rankings != null) {
                        PreferenceHelper.put("myTodayRank" + SportApplication.getCurrentUserId(), userDayRankingsInTotal.rankings.rank);
                        PreferenceHelper.put("myTodayRankBeyondPer" + SportApplication.getCurrentUserId(), userDayRankingsInTotal.rankBeyondPer);
                        PreferenceHelper.put("rankCount" + SportApplication.getCurrentUserId(), userDayRankingsInTotal.count);
                    }
                }
            } catch (Exception e) {
                Logger.error(rankHolder.TAG, Log.getStackTraceString(e));
            }
        }
    }

	/**
	 * Also called straight from SportSyncHandler for a single day, outside the synchronized syncData.
	 */
	static SynResultMetaData downloadSportData(final SynReqMetaData params) {
		String tagSyncData = "SyncUpdateDataBusiness";

		Calendar todayCalendar = Calendar.getInstance();
		Date today = todayCalendar.getTime();
		String todayStr = DateUtils.formatDate(today);
		
		SynResultMetaData dataResult = new SynResultMetaData();

		/* 获取应用列表 */
		DEVICE_APP_GET_RESULT appGetResult = DeviceBusiness.getInstance().syncDeviceApps(true);
		
		// If fetching the app list fails, the result is marked not fully synced and neither the
		// day data nor the history is downloaded.
		if (appGetResult == DEVICE_APP_GET_RESULT.DEVICE_APP_GET_FAILED) {
			dataResult.isAllsyncSuccess = false;
		} else {
			// When the app list has changed, today's local summaries, records, sleep stats, sleep
			// minute data and record details are deleted, and then today is fetched whatever day
			// was requested. Otherwise the requested day is fetched.
			if (appGetResult == DEVICE_APP_GET_RESULT.DEVICE_APP_GET_CHANGED) {
				// 应用列表已变化，清除当天的本地数据后取当天的数据
				SportDataSyncManager syncManager = SportDataSyncManager.getInstance();
				syncManager.exerciseStore.resolver.delete(SportProvider.DAY_SUMMARY_URI, "date = ?", new String[]{todayStr});
				SportDbManager recordDao = syncManager.exerciseStore;
				String[] recordArgs = {String.valueOf(todayStr + "%")};
				// LIKE with todayStr plus "%" does a prefix match on the STRFTIME('%Y%m%d') form
				// of the start time.
				recordDao.resolver.delete(SportProvider.EXERCISE_RECORD_URI, "STRFTIME('%Y%m%d',START_TIME) LIKE ? ", recordArgs);
				syncManager.sleepStore.contentResolver.delete(SportProvider.DAY_STAT_URI, "CREATE_TIME = ?", new String[]{todayStr});
				syncManager.sleepStore.contentResolver.delete(SportProvider.DAY_STAT_DETAIL_URI, "CREATE_TIME = ? ", new String[]{todayStr});
				syncManager.sleepStore.deleteSleepMinDataByStartTime(todayStr);
				// Records still returned for today are then deleted one by one by both of their
				// ids.
				List<ExerciseRecord> records = syncManager.exerciseStore.queryRecordsByDate(todayStr);
				if (records != null && records.size() > 0) {
					for (ExerciseRecord record : records) {
						syncManager.exerciseStore.deleteRecord(record._id, record.id);
					}
				}
				HeartRateDbManager detailDao = syncManager.dbManager;
				String[] detailArgs = {String.valueOf(todayStr + "%")};
				detailDao.resolver.delete(SportProvider.RECORD_DETAIL_URI, "STRFTIME('%Y%m%d',CREATE_TIME) LIKE ? ", detailArgs);
				Logger.info(tagSyncData, "getSportAppDataByDateImpl --> 当天");
				SportDataSyncManager.getInstance().syncDataByDate(todayStr, dataResult);
			} else {
				// 取特定日期的数据
				Logger.info(tagSyncData, "getSportAppDataByDateImpl --> 指定日期");
				SportDataSyncManager.getInstance().syncDataByDate(params.requstDay, dataResult);
			}
			
			/* 下载历史运动记录，每天最多一次 */
			SportDataSyncManager historyManager = SportDataSyncManager.getInstance();
			PreferenceHelper.init();
			// The history range runs at most once a day; the preference holds the last date a
			// range finished.
			String downloadEndDate = PreferenceHelper.getString("record_download_end_date", null);
			String currentDate = DateUtils.formatDate(Calendar.getInstance().getTime());
			String earliestDate = DateUtils.getHistoryStartDate(currentDate);
			// Dates are compared as strings, so the DateUtils format must sort like dates. A
			// stored date equal to today returns early. One before the earliest history date or
			// after today restarts from the earliest. A missing one also starts from the earliest.
			if (!TextUtils.isEmpty(downloadEndDate)) {
				if (downloadEndDate.equals(currentDate)) {
					Logger.info(SportDataSyncManager.tag, "had downloaded history record data today");
					return dataResult;
				}
				if (downloadEndDate.compareTo(earliestDate) < 0 || downloadEndDate.compareTo(currentDate) > 0) {
					downloadEndDate = earliestDate;
				}
			} else {
				downloadEndDate = earliestDate;
			}
			if (!TextUtils.isEmpty(downloadEndDate) && !TextUtils.isEmpty(currentDate)
					&& currentDate.compareTo(downloadEndDate) >= 0
					&& historyManager.syncDataByRange(downloadEndDate, currentDate)) {
				PreferenceHelper.init();
				// Saved only when the range download succeeds, so a failed range is retried on the
				// next sync.
				PreferenceHelper.put("record_download_end_date", currentDate);
			}
		}

		return dataResult;
	}


	/**
	 * sync the chosen bound device info to server and cache the recommended app list
	 */
	public static void syncBoundDeviceInfo() {
		// A pending bound-device code in preferences is the trigger; without one nothing is sent.
		PreferenceHelper.init();
		String bindedDeviceCode = PreferenceHelper.getString("bind_device_success_devicecode", null);
		if (!TextUtils.isEmpty(bindedDeviceCode)) {
			try {
				AbstractDeviceType deviceType = (AbstractDeviceType) PreferenceHelper.getObject("bind_device_success_devicetype");
				DeviceBusiness.getInstance();
				DeviceBusiness.bindDevice(bindedDeviceCode, deviceType);
				
				// 获取推荐安装的手机运动应用列表，并保存到本地
				MyDeviceAppListResp appResp = HttpProxy.getProxy(iDevice.class).getMyDeviceAppList();
				// The recommended app list is cached only when it names a default app type.
				if(appResp != null && !TextUtils.isEmpty(appResp.defaultDeviceAppType))
                {                    
                    PreferenceHelper.save("pref_bind_device_app_list", appResp);
                }
				
				// The pending keys are cleared only after both calls succeed. Any exception leaves
				// them set, so the next sync retries the upload.
				PreferenceHelper.put("bind_device_success_devicecode", null);
				PreferenceHelper.save("bind_device_success_devicetype", (Object) null);
			} catch (Exception e) {
				AppLogger logger = AppLogger.getInstance();
				// The exception message goes to AppLogger, and the error is not rethrown.
				logger.showError(e.getMessage());
			}
		}
	}
}
