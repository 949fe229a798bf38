/*
 * Keeps exercise data in step between a local content-provider store and a remote exercise
 * service. During tracking, generateSaveRecordMinData writes one sample row per call and
 * saveExerciseTrackData totals those rows into the track's record. syncSportRecord uploads a
 * record with its minute list, writes the returned server id back into several tables, refreshes
 * today's record list from the server and queues a track-picture upload on handler.
 * uploadNonSentRecords sweeps pending records, pictures, pedometer minutes and device minutes. The
 * remaining methods read day totals and merge them per device type. onCoreServiceBound must run
 * before any sync, because handler stays null until then.
 */
package unnamed;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Log;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.db.provider.SportProvider;
import com.lorsarex.sports.model.plan.DayPlan;
import com.lorsarex.sports.model.sport.ExerciseDataInDay;
import com.lorsarex.sports.model.sport.ExerciseDeviceMinData;
import com.lorsarex.sports.model.sport.ExerciseMetaData;
import com.lorsarex.sports.model.sport.ExerciseRecord;
import com.lorsarex.sports.model.sport.SportMinData;
import com.lorsarex.sports.model.sport.SportTrackPic;
import com.lorsarex.sports.model.sport.dto.AddExerciseDeviceMinReq;
import com.lorsarex.sports.model.sport.dto.ExerciseDistanceRecord;
import com.lorsarex.sports.model.sport.dto.GetExerciseDeviceMinReq;
import com.lorsarex.sports.model.sport.dto.GetExerciseDeviceMinResp;
import com.lorsarex.sports.model.sport.dto.SportDataListReq;
import com.lorsarex.sports.model.sport.dto.SportDataListResp;
import com.lorsarex.sports.model.sport.dto.SportDataWraper;
import com.lorsarex.sports.model.sport.dto.SportRecordDataListReq;
import com.lorsarex.sports.model.sport.dto.SportRecordDataListResp;
import com.lorsarex.sports.model.sport.dto.SportRecordMin;
import com.lorsarex.sports.model.sport.dto.SportRecordUploadReq;
import com.lorsarex.sports.model.sport.dto.SportRecordUploadResp;
import com.lorsarex.sports.model.sport.dto.SynSportDataReq;
import com.lorsarex.sports.model.user.dto.UploadPicResp;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IExerciseAndSleep;
import com.lorsarex.sports.service.MySportsCoreService;
import com.lorsarex.sports.ui.activity.home.content.ExerciseViewBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ExerciseBusiness extends CoreServiceConnector {
	/**
	 * Eager singleton created when the class loads; the private constructor wires it to the shared
	 * SportDbManager.
	 */
	private static ExerciseBusiness instance = new ExerciseBusiness();

	private final String tag2 = "ExerciseBusiness";

	/**
	 * Set once in the constructor to SportDbManager.getInstance(), so it is the same manager that
	 * the static helpers fetch directly.
	 */
	public SportDbManager dbManager;

	/**
	 * Null until onCoreServiceBound runs; syncSportRecord posts message 5 carrying the track
	 * picture through it.
	 */
	public TrackMessageHandler handler;

	/**
	 * Static entry point that lets TrackMessageHandler reach the private uploadTrackPic.
	 */
	static void uploadTrackPicFromHandler(SportTrackPic sportTrackPic) {
		uploadTrackPic(sportTrackPic);
	}

	/**
	 * Runs the upload on the calling thread and logs its duration. Only when the server returns an
	 * id does it ask SyncBusiness for a sync upload, passing today's formatted date, 1000L and
	 * false.
	 */
	static void uploadSportRecordSync(ExerciseBusiness business, long trackID) {
		long beginTime = System.currentTimeMillis();
		Logger.i("ExerciseBusiness", "uploadSportRecord begin time=" + beginTime);
		String serviceID = business.syncSportRecord(trackID);
		long endTime = System.currentTimeMillis();
		Logger.i("ExerciseBusiness",
				"uploadSportRecord end time=" + endTime + "use time="
				+ (endTime - beginTime));
		Logger.i("ExerciseBusiness", "upload record uploadSportRecordSync");
		Log.e("ExerciseBusiness", "uploadSportRecordSync");
		if (!TextUtils.isEmpty(serviceID)) {
			SyncBusiness.getInstance().sendSyncUploadMessage(DateUtils.formatDate(Calendar.getInstance().getTime()), 1000L, false);
		}
	}

	/**
	 * The service id is posted with codes 31 and 2 even when it is null. The picture lookup then
	 * uses that id, and uploadTrackPic returns at once when no picture row comes back.
	 */
	static void uploadSportRecordAndTrackPic(ExerciseBusiness business, long trackID) {
		String serviceID = business.syncSportRecord(trackID);
		MessageCenter.postWithData(31, 2, serviceID);
		uploadTrackPic(SportDbManager.getInstance().querySportTrackPicByServiceId(serviceID));
	}

	private ExerciseBusiness() {
		this.dbManager = SportDbManager.getInstance();
	}
	
	/**
	 * Builds the handler on the core service's download thread looper, so track messages are
	 * handled there and not on the caller's thread.
	 */
	@Override
	public final void onCoreServiceBound(MySportsCoreService service) {
		handler = new TrackMessageHandler(this, service.getDownloadThread()
				.getLooper());
	}

	public static ExerciseBusiness getInstance() {
		return instance;
	}

	/**
	 * trackData supplies end time, addresses, distance, duration and pause points; sharedData
	 * supplies the latest minute's values and the track id. Returns true only when updateRecord
	 * reports at least one changed row.
	 */
	public final boolean saveExerciseTrackData(
			ExerciseMetaData trackData, ExerciseMetaData sharedData) {
		Logger.i(tag2, "saveExerciseTrackData");
		if (trackData == null) {
			return false;
		}

		boolean flag = false;
		// A track with no positive distance is removed by sharedData.trackId and reported as
		// false, so sharedData must be non-null even in this branch.
		if (trackData.distance <= 0f) {
			dbManager.deleteRecord(sharedData.trackId, null);
		} else {
			SportRecordMin sportRecordMin = new SportRecordMin();
			sportRecordMin.calories = sharedData.calories;
			sportRecordMin.distance = sharedData.distance;
			sportRecordMin.steps = sharedData.steps;
			// Distance divided by duration. The 3.6 factor below converts metres per second to
			// km/h, which fits distance being divided by 1000 to get kilometres elsewhere: 1200
			// over 600 gives 2.0 and passes 7.2 to getMoveType.
			sportRecordMin.speed = sharedData.distance / sharedData.duration;
			sportRecordMin.track = sharedData.track;
			sportRecordMin.userID = SportApplication.getCurrentUserId();
			sportRecordMin.time = sharedData.endTime;
			sportRecordMin.exerciseType = String
					.valueOf(getMoveType(sportRecordMin.speed * 3.6));

				sportRecordMin.elevationPoint = sharedData.altitude;
				if (!TextUtils.isEmpty(sharedData.altitude)) {
					// Altitudes are a semicolon-separated list averaged over its entry count:
					// "10;20;30" sums to 60 and stores 20. A non-numeric entry makes parseFloat
					// throw out of this method.
					String as[] = sharedData.altitude.split(";");
					int altitudeSize = as.length;
					float totalAltitude = 0f;
					for (String altitude : as) {
						totalAltitude += Float.parseFloat(altitude);
					}
					if (totalAltitude >= 0.0f) {
						sportRecordMin.avgElevation = InputValidator.formatDecimal(totalAltitude / altitudeSize);
					}
				}

				if (sharedData.distance > 0.0f) {
					// duration / 60L is integer division before the float division, so 650 seconds
					// counts as 10 minutes. 600 seconds over 1200 units of distance gives 10 / 1.2
					// ≈ 8.33 before formatting.
					sportRecordMin.pace = InputValidator.formatDecimal((float) (sharedData.duration / 60L / (sharedData.distance / 1000f)));
				}

				sportRecordMin.eIndex = getPlanIndex();
				sportRecordMin.duration = sharedData.duration;
				sportRecordMin.heartRate = sharedData.heartrate;
				setHeartRateRange(sharedData.heartrate, sportRecordMin);

				// The new minute is inserted first, so the re-read below includes it in the track
				// totals.
				dbManager.insertRecordMin(sharedData.trackId, sportRecordMin);

				List<SportRecordMin> sportRecordMins = dbManager.queryRecordMinList(sharedData.trackId);
				float totalCalories = 0f;
				long totalDuration = 0L;
				int totalSteps = 0;
				Iterator iterator = sportRecordMins.iterator();
				while (iterator.hasNext()) {
					SportRecordMin min = (SportRecordMin) iterator.next();
					Logger.i(tag2, "saveExerciseTrackData sportRecordMin = " + min);
					totalCalories += min.calories;
					totalSteps += min.steps;
					totalDuration += min.duration;
				}

				// The record gets calories and steps summed from every minute row. Its duration is
				// whichever is larger, the tracked duration or the summed minute durations: 300
				// tracked against 360 summed stores 360.
				ExerciseRecord sportRecord = new ExerciseRecord();
				sportRecord.endTime = trackData.endTime;
				sportRecord.startAddr = trackData.startAddr;
				sportRecord.endAddr = trackData.endAddr;
				sportRecord.isSend = 0;
				sportRecord.calories = String.valueOf(totalCalories);
				sportRecord.steps = totalSteps;
				sportRecord.duration = trackData.duration;
				if (totalDuration > trackData.duration) {
					sportRecord.duration = totalDuration;
				}
				// Stored as a kilometre string: 1500 becomes "1.5".
				sportRecord.distance = String.valueOf(trackData.distance / 1000f);
				// Writes the track id into the caller's trackData; the update below uses it as its
				// key.
				trackData.trackId = sharedData.trackId;
				// The "100" default is replaced by the day plan's type whenever a plan exists,
				// even if that type is empty.
				sportRecord.exerciseType = "100";

				DayPlan plan = ExerciseServiceManager.getInstance()
						.getDayPlan();
				if (plan != null) {
					sportRecord.exerciseType = plan.execerciseType;
				}
				Logger.i(tag2, "saveExerciseTrackData record = "
						+ sportRecord);

				sportRecord.pausePoint = trackData.pausePoint;

				int result = dbManager.updateRecord(trackData.trackId, sportRecord);
				if (result > 0) {
					flag = true;
				}
			}
		return flag;
	}

	/**
	 * Chooses the exercise type code from the day plan and a speed in km/h. It returns 107 when
	 * there is no plan or the plan's type is empty or not all digits. Goal type 4 uses the plan
	 * type at any speed. "100" and "104" are used only when the speed is in (0, 36], and "106"
	 * only when it is in (0, 60]. Anything else gives 107, so plan "100" at speed 40 returns 107.
	 */
	public static int getMoveType(double currentSpeed) {
		DayPlan plan = ExerciseServiceManager.getInstance().getDayPlan();
		String exeType = plan != null ? plan.execerciseType : null;

		int m = 107;

		if (plan == null || TextUtils.isEmpty(exeType) || !TextUtils.isDigitsOnly(exeType)) {
			return m;
		}

		if (plan.exerciseGoalType == 4) {
			m = Integer.parseInt(exeType);
		} else if (exeType.equals("100") || exeType.equals("104")) {
			if (currentSpeed > 0.0D && currentSpeed <= 36D) {
				m = Integer.parseInt(exeType);
			}
		} else if (exeType.equals("106") && currentSpeed > 0.0D && currentSpeed <= 60D) {
			m = Integer.parseInt(exeType);
		}

		return m;

	}

	/**
	 * Returns a stride value, not a goal. The value from height is the default. steps[0] replaces
	 * it for type 100 and steps[1] for type 104, but only when that entry is positive. A
	 * non-positive result falls back to 60. getStepLengths must therefore return at least two
	 * entries.
	 */
	public static int getExerciseGoal() {
		int u = UserBusiness.getInstance().getStepLengthFromHeight();
		int steps[] = UserBusiness.getInstance().getStepLengths();
		DayPlan plan = ExerciseServiceManager.getInstance().getDayPlan();
		String exerType = "100";
		if (plan != null) {
			if (TextUtils.isEmpty(plan.execerciseType)) {
				exerType = "100";
			} else {
				exerType = plan.execerciseType;
			}
		}

		int exeType = Integer.parseInt(exerType);
		int s1 = u;
		if (steps[0] > 0 && exeType == 100) {
			s1 = steps[0];
		} else if (steps[1] > 0 && exeType == 104) {
			s1 = steps[1];
		}
		if (s1 <= 0) {
			s1 = 60;
		}

		return s1;
	}
	
	/**
	 * Returns the plan's eIndex, or 0 when no day plan is set.
	 */
	private static int getPlanIndex() {
		DayPlan plan = ExerciseServiceManager.getInstance().getDayPlan();
		int planIndex = 0;
		if (plan != null) {
			planIndex = plan.eIndex;
		}
		return planIndex;
	}

	public static DayPlan getCurrentPlan() {
		DayPlan plan = ExerciseServiceManager.getInstance().getDayPlan();
		return plan;
	}
	
	/**
	 * Builds and inserts one minute row for metaData.trackId, stamped with the calendar formatted
	 * by DateUtils.getTimeFormat(). A null calendar or null metaData makes it do nothing.
	 */
	public final void generateSaveRecordMinData(Calendar calendar, ExerciseMetaData metaData) {
		if (calendar == null || metaData == null) {
			return;
		}

		SportRecordMin sportRecordMin = new SportRecordMin();
		sportRecordMin.time = DateUtils.getTimeFormat().format(calendar.getTime());

		Logger.i(tag2, "generateSaveRecordMinData sportRecordMin.time = " + sportRecordMin.time);

		// Negative calories, distance and steps are clamped to 0 before they are stored or used
		// for speed.
		sportRecordMin.calories = metaData.calories < 0 ? 0 : metaData.calories;
		sportRecordMin.distance = metaData.distance < 0 ? 0 : metaData.distance;
		sportRecordMin.steps = metaData.steps >= 0 ? metaData.steps : 0;
		sportRecordMin.userID = SportApplication.getCurrentUserId();
		sportRecordMin.track = metaData.track;

		// Speed uses the clamped distance over the raw duration; getMoveType receives it scaled by
		// 3.6.
		double currentSpeed = (double) ((float) sportRecordMin.distance / metaData.duration);
		int moveType = getMoveType(3.6D * currentSpeed);
		Logger.d(tag2, "currentSpeed = " + currentSpeed + ", sportRecordMin.distance = " + sportRecordMin.distance + ", moveType = " + moveType);

		sportRecordMin.speed = currentSpeed;
		sportRecordMin.exerciseType = String.valueOf(moveType);
		sportRecordMin.elevationPoint = metaData.altitude;

		if (!TextUtils.isEmpty(metaData.altitude)) {
			String as[] = metaData.altitude.split(";");
			float totalAltitude = 0f;
			for (String s : as) {
				totalAltitude += Float.parseFloat(s);
			}

			if (totalAltitude >= 0.0F) {
				sportRecordMin.avgElevation = InputValidator.formatDecimal(totalAltitude / as.length);
			}
		}

		// Unlike saveExerciseTrackData, pace here is the reciprocal of the minute's kilometres and
		// ignores duration. 250 gives 0.25 km and a pace of 4.0 before formatting.
		float distance = sportRecordMin.distance / 1000f;
		sportRecordMin.pace = InputValidator.formatDecimal(1f / (float) (distance));
		sportRecordMin.eIndex = getPlanIndex();
		sportRecordMin.duration = metaData.duration;
		sportRecordMin.heartRate = metaData.heartrate;
		setHeartRateRange(metaData.heartrate, sportRecordMin);

		// saveExerciseTrackData later re-reads these rows by the same track id to build the record
		// totals.
		dbManager.insertRecordMin(metaData.trackId, sportRecordMin);

		Logger.i(tag2, "generateSaveRecordMinData sportRecordMin = "
				+ sportRecordMin.toString());

		// The multi-line dump is built only when debug logging is on, so the string work is
		// skipped otherwise.
		if (Logger.isDebugEnabled()) {
			StringBuilder stringbuilder = new StringBuilder();
			stringbuilder.append((new StringBuilder()).append("time=").append(sportRecordMin.time).toString());
			stringbuilder.append("\r\n");
			stringbuilder.append((new StringBuilder()).append("calories=").append(sportRecordMin.calories).toString());
			stringbuilder.append("\r\n");
			stringbuilder.append((new StringBuilder()).append("distance=").append(sportRecordMin.distance).toString());
			stringbuilder.append("\r\n");
			stringbuilder.append((new StringBuilder()).append("speed=").append(sportRecordMin.speed).toString());
			stringbuilder.append("\r\n");
			stringbuilder.append((new StringBuilder()).append("steps=").append(sportRecordMin.steps).toString());
			stringbuilder.append("\r\n");
			stringbuilder.append((new StringBuilder()).append("track=").append(sportRecordMin.track).toString());
			stringbuilder.append("\r\n");
			stringbuilder.append((new StringBuilder()).append("heartRate=").append(sportRecordMin.heartRate).toString());
			Logger.i(tag2, stringbuilder.toString());
		}
	}
	/**
	 * Parses a semicolon-separated heart-rate list into max and min strings. The minimum uses 0 as
	 * an "unset" marker, so zero readings are replaced by the next reading: "0;72;90" gives max
	 * 90.0 and min 72.0. A null or empty list leaves both fields untouched.
	 */
	private static void setHeartRateRange(String heartRates, SportRecordMin recordMin) {
		if (!TextUtils.isEmpty(heartRates)) {
			String as[] = heartRates.split(";");
			float maxHeartRate = 0f;
			float minHeartRate = 0f;
			for (String heartRate : as) {
				float heart_rate = Float.parseFloat(heartRate);
				if (maxHeartRate < heart_rate) {
					maxHeartRate = heart_rate;
				}
				if (minHeartRate == 0f || minHeartRate > heart_rate) {
					minHeartRate = heart_rate;
				}
			}

			recordMin.maxHeartRate = String.valueOf(maxHeartRate);
			recordMin.minHeartRate = String.valueOf(minHeartRate);
		}

	}

	/**
	 * Updates the sport record whose _id equals trackID. It sets IS_SEND to 0 and stores the local
	 * picture path when one is given.
	 */
	public final void updateTrackPic(long trackID, String picPath) {
		ExerciseRecord sportRecord = new ExerciseRecord();
		sportRecord.isSend = 0;
		sportRecord.trackPicPath = picPath;

		SportDbManager dbManager = this.dbManager;
		String[] selectionArgs = { String.valueOf(trackID) };
		ContentValues contentValues = new ContentValues();
		contentValues.put("IS_SEND", Integer.valueOf(sportRecord.isSend));
		// Only non-empty values are written, so an empty picPath leaves the stored path as it was.
		if (!TextUtils.isEmpty(sportRecord.trackPicPath)) {
			contentValues.put("LOCAL_TRACKER_PIC_PATH", sportRecord.trackPicPath);
		}
		if (!TextUtils.isEmpty(sportRecord.trackPicURL)) {
			contentValues.put("TRACKER_PIC_URL", sportRecord.trackPicURL);
		}
		dbManager.resolver.update(SportProvider.SPORT_RECORD_TABLE_URI, contentValues, "_id = ?", selectionArgs);
	}

	/**
	 * Runs in this order: each pending record is synced, which also adds picture rows and queues
	 * their uploads; then every stored picture is uploaded; then pedometer minute groups; then
	 * device minute groups. The return value counts only failed minute groups, so failures of
	 * records and pictures are not included.
	 */
	public final int uploadNonSentRecords() {
		int uploadCount;
		Logger.i(tag2,
				"upload record uploadNonSentSportRecordAndMinData");
		for (Long trackId : dbManager.queryNonSentRecordIds()) {
			syncSportRecord(trackId.longValue());
		}
		List<SportTrackPic> trackPics = dbManager
				.queryAllSportTrackPics();
		for (int i = 0; i < trackPics.size(); i++) {
			uploadTrackPic(trackPics.get(i));
		}

		Map<SportGroupKey, List<SportMinData>> sportDatas = dbManager.queryNotSentPedometerMins();
		int uploadPedometerMinDataCount = uploadSportMinData(sportDatas);
		uploadCount = uploadPedometerMinDataCount;

		if (Logger.isLogEnabled()) {
			Logger.i(tag2, new StringBuilder()
					.append("uploadPedometerMinData failnumber:").append(uploadPedometerMinDataCount).toString());
		}
		Map<SportGroupKey, List<ExerciseDeviceMinData>> deviceDatas = dbManager.queryNotSentDeviceMins();
		int failNumber2 = uploadDeviceMinData(deviceDatas);
		uploadCount += failNumber2;
		if (Logger.isLogEnabled()) {
			Logger.i(tag2, new StringBuilder()
					.append("uploadExerciseDeviceMinData failNumber2:").append(failNumber2).toString());
		}
		return uploadCount;
	}
	/**
	 * Sends the picture file synchronously with the session token and the server record id.
	 * Nothing happens when the row, its path or the file is missing.
	 */
	private static void uploadTrackPic(SportTrackPic sportTrackPic) {
		if (sportTrackPic == null || TextUtils.isEmpty(sportTrackPic.trackPicPath)) {
			return;
		}
		File file = new File(sportTrackPic.trackPicPath);
		if (file.exists()) {
			try {
				
				Object locaResp = HttpProxy.syncHttpRequest(new StringBuilder()
						.append("http://files.example/op/file/upload?token=")
						.append(SportApplication.getToken())
						.append("&exerciseRecordId=")
						.append(sportTrackPic.trackServiceID).toString(), sportTrackPic.trackPicPath, UploadPicResp.class);

				// Only a response carrying a URL marks the server record sent, stores the URL and
				// deletes the picture row. Other responses leave the row in place, so a later
				// sweep retries it.
				if (locaResp != null && !TextUtils.isEmpty(((UploadPicResp) locaResp).url)) {
					// 更新记录
					ExerciseRecord sportRecord = new ExerciseRecord();
					sportRecord.isSend = 1;
					sportRecord.trackPicURL = ((UploadPicResp) locaResp).url;
					SportDbManager dbManager = SportDbManager.getInstance();
					String[] strArr = { sportTrackPic.trackServiceID };
					ContentValues contentValues = SportDbManager.recordToValues(sportRecord);
					// The record row is matched by its server id, not by the local _id.
					dbManager.resolver.update(SportProvider.SPORT_RECORD_TABLE_URI, contentValues, "SERVER_ID = ?", strArr);

					SportDbManager picDbManager = SportDbManager.getInstance();
					String trackServiceID = sportTrackPic.trackServiceID;
					Logger.i("ExerciseDBManager", "delSportTrackPicByServicID");
					if (TextUtils.isEmpty(trackServiceID)) {
						Logger.i("ExerciseDBManager", "parameter is null");
					} else {
						String[] picArgs = { trackServiceID };
						picDbManager.resolver.delete(SportProvider.SPORT_TRACK_PIC_TABLE_URI, "SERVICE_TRACK_ID = ? ", picArgs);
					}
				}

				// Posted after any response, including one with no URL. It is skipped when the
				// request throws, because the catch below only logs.
				MessageCenter.post(0, 2);
				

			} catch (Exception e) {
				Logger.logException("ExerciseBusiness", e);
			}
		}
	}
	/**
	 * Returns the server id, or null when the record is missing, has no minute rows, or the upload
	 * gives no id. Request errors are logged and leave the id null.
	 */
	private String syncSportRecord(long trackID) {
		Object obj;
		ExerciseRecord sportRecord = getRecord(trackID, null, null, null);

		if (sportRecord == null || sportRecord.recordMinList == null || sportRecord.recordMinList.size() <= 0) {
			if (Logger.isDebugEnabled()) {
				Logger.i(tag2, (new StringBuilder()).append("Not found sport record data to sync, trackID = ").append(trackID).toString());
			}
			obj = null;
		} else {
			List<ExerciseDistanceRecord> distanceRecords = dbManager.queryDistanceRecords(trackID, null);

			SportRecordUploadReq sportRecordUploadReq = new SportRecordUploadReq();
			sportRecordUploadReq.startAddr = sportRecord.startAddr;
			sportRecordUploadReq.endAddr = sportRecord.endAddr;
			sportRecordUploadReq.endTime = sportRecord.endTime;
			sportRecordUploadReq.startAddr = sportRecord.startAddr;
			sportRecordUploadReq.startTime = sportRecord.startTime;
			sportRecordUploadReq.calories = sportRecord.calories;
			sportRecordUploadReq.distance = sportRecord.distance;
			sportRecordUploadReq.steps = sportRecord.steps;
			sportRecordUploadReq.duration = sportRecord.duration;
			sportRecordUploadReq.recordMinList = sportRecord.recordMinList;
			// The request always carries isPlatformCal "1", and the distance records are read for
			// the same trackID.
			sportRecordUploadReq.isPlatformCal = "1";
			sportRecordUploadReq.trackPicURL = sportRecord.trackPicURL;
			sportRecordUploadReq.programId = sportRecord.programId;
			sportRecordUploadReq.exerciseType = sportRecord.exerciseType;
			sportRecordUploadReq.immediately = sportRecord.immediately;
			sportRecordUploadReq.pausePoint = sportRecord.pausePoint;
			sportRecordUploadReq.distanceRecordList = distanceRecords;

			String serviceID = null;
			try {
				IExerciseAndSleep iExerciseAndSleep = HttpProxy.getProxy(IExerciseAndSleep.class);
				SportRecordUploadResp srUploadResp = iExerciseAndSleep.addExerciseRecordMin(sportRecordUploadReq);
				if (srUploadResp != null) {
					serviceID = srUploadResp.id;
				}
			} catch (Exception e) {
				Logger.e(tag2, Log.getStackTraceString(e));
			}

			// On success, three writes follow: the local record gets the server id and isSend 1, a
			// picture row links the user, the server id and the local path, and the exercise data
			// rows for this track get SERVERID.
			if (!TextUtils.isEmpty(serviceID)) {
			  
				ExerciseRecord sportRecord2 = new ExerciseRecord();
				sportRecord2.id = serviceID;
				sportRecord2.isSend = 1;
				ExerciseBusiness.getInstance().dbManager.updateRecord(sportRecord._id, sportRecord2);

				SportDbManager dbManager2 = SportDbManager.getInstance();
				Logger.i("ExerciseDBManager", "addSportTrackPic");

				// Re-queried after the update so record.id already holds the new server id for the
				// picture row.
				ExerciseRecord record = dbManager2.queryRecord(trackID, null, null, null);
				ContentValues contentvalues = new ContentValues();
				contentvalues.put("USER_ID", record.userID);
				contentvalues.put("SERVICE_TRACK_ID", record.id);
				contentvalues.put("TRACK_PIC_PATH", record.trackPicPath);

				dbManager2.resolver.insert(SportProvider.SPORT_TRACK_PIC_TABLE_URI, contentvalues);

				SportDbManager exerciseDbManager = dbManager;
				// trackID -1 is skipped, so no exercise data rows are tagged for it.
				if (-1L != trackID && !TextUtils.isEmpty(serviceID)) {
					String trackID2 = String.valueOf(trackID);
					ContentValues exerciseDataContentValues = new ContentValues();
					exerciseDataContentValues.put("SERVERID", serviceID);

					exerciseDbManager.resolver.update(SportProvider.EXERCISEDATA_TABLE_URI, exerciseDataContentValues, "TRACKID = ?", new String[] { trackID2 });
				}
			}

			// Both ends of the range are today's date, so only today's server records are fetched.
			Calendar calendar = Calendar.getInstance();
			String toDateStr = DateUtils.formatDate(calendar.getTime());
			String fromDateStr = DateUtils.formatDate(calendar.getTime());

			SportRecordDataListReq sportRecordDataListReq = new SportRecordDataListReq();
			sportRecordDataListReq.startDate = fromDateStr;
			sportRecordDataListReq.endDate = toDateStr;

			// Runs whether or not the upload succeeded, and its result is ignored.
			fetchRecordList(sportRecordDataListReq);

			if (!TextUtils.isEmpty(serviceID)) {
				SportTrackPic sportTrackPic = SportDbManager.getInstance().querySportTrackPicByServiceId(serviceID);
				// Hands the picture to the handler thread with code 5; handler must already be set
				// by onCoreServiceBound.
				handler.sendMessage(handler.obtainMessage(5, sportTrackPic));
			}

			obj = serviceID;
		}

		return ((String) (obj));
	}

	/**
	 * Sends one request per group key and returns how many groups failed. A null map returns 0. A
	 * group with a program id is sent with immediately "1", otherwise with "0".
	 */
	private int uploadSportMinData(Map<SportGroupKey, List<SportMinData>> minDataMap) {
		int failNumber = 0;
		if (minDataMap != null) {
			for (Map.Entry<SportGroupKey, List<SportMinData>> entry : minDataMap.entrySet()) {

				SynSportDataReq addSportMinDataReq = new SynSportDataReq();
				SportGroupKey groupKey = (SportGroupKey) entry.getKey();

				String programId = groupKey.programId;
				if (!TextUtils.isEmpty(programId)) {
					addSportMinDataReq.programId = programId;
					addSportMinDataReq.immediately = "1";
				} else {
					addSportMinDataReq.immediately = "0";
				}
				String eIndex = groupKey.eIndex;
				if (!TextUtils.isEmpty(eIndex)) {
					addSportMinDataReq.eIndex = eIndex;
				}
				addSportMinDataReq.exerciseDataList = entry.getValue();

				try {
					IExerciseAndSleep proxy = HttpProxy.getProxy(IExerciseAndSleep.class);
					if (!InputValidator.isSuccess(proxy.addExerciseData(addSportMinDataReq))) {
						failNumber++;
						continue;
					}
					// After a successful request, every pedometer minute row whose create_time
					// starts with the group's createDate is marked sent, using a LIKE prefix. A
					// group with value X matches all rows beginning with X.
					String[] selectionArgs = new String[] { (new StringBuilder())
							.append(groupKey.createDate).append("%").toString() };
					SportMinData sportMinData = new SportMinData();
					sportMinData.isSend = 1;
					sportMinData.userID = SportApplication.getCurrentUserId();
					ContentValues contentValues = SportDbManager.sportMinToValues(sportMinData, false);
					dbManager.resolver.update(SportProvider.SPORT_MIN_DATA_TABLE_URI, contentValues, "create_time like ?", selectionArgs);
				} catch (Exception exception) {
					Logger.e(tag2, Log.getStackTraceString(exception));
					failNumber++;
				}

			}

		}

		return failNumber;
	}
	/**
	 * Mirrors uploadSportMinData for device minutes. Success marks rows by a minute_time prefix
	 * match on the group's createDate; each failed request or exception adds one to the count.
	 */
	private int uploadDeviceMinData(Map<SportGroupKey, List<ExerciseDeviceMinData>> deviceMinData) {
		int failNumber2 = 0;
		if (deviceMinData != null) {
			for (Map.Entry<SportGroupKey, List<ExerciseDeviceMinData>> uploadMinDataEntry : deviceMinData.entrySet()) {
	
				AddExerciseDeviceMinReq addExerciseDeviceMinReq = new AddExerciseDeviceMinReq();
				SportGroupKey groupKey = (SportGroupKey) uploadMinDataEntry.getKey();
				String programId = groupKey.programId;
				if (!TextUtils.isEmpty(programId)) {
					addExerciseDeviceMinReq.programId = programId;
					addExerciseDeviceMinReq.immediately = "1";
				} else {
					addExerciseDeviceMinReq.immediately = "0";
				}
				String eIndex = groupKey.eIndex;
				if (!TextUtils.isEmpty(eIndex)) {
					addExerciseDeviceMinReq.eIndex = eIndex;
				}

				addExerciseDeviceMinReq.deviceMinList = uploadMinDataEntry.getValue();
				try {
					IExerciseAndSleep proxy = HttpProxy.getProxy(IExerciseAndSleep.class);
					if (!InputValidator.isSuccess(proxy.addExerciseDeviceMin(addExerciseDeviceMinReq))) {
						failNumber2++;
						continue;
					}
					String[] selectionArgs = new String[] { (new StringBuilder())
							.append(groupKey.createDate).append("%").toString() };
					ExerciseDeviceMinData deviceMin = new ExerciseDeviceMinData();
					deviceMin.isSend = 1;
					deviceMin.userID = SportApplication.getCurrentUserId();
					ContentValues contentValues = SportDbManager.deviceMinToValues(deviceMin, false);
					dbManager.resolver.update(SportProvider.EXERCISE_DEVICE_MIN_TABLE_URI, contentValues, "minute_time like ?", selectionArgs);
				} catch (Exception e) {
					Logger.e(tag2, Log.getStackTraceString(e));
					failNumber2++;
				}
			}
		}
		return failNumber2;
	}

	/**
	 * Flattens every wrapper's minute array into one list and saves it with merge on. Returns true
	 * whenever the response and its wrapper list are non-null, even if no minutes came back;
	 * exceptions are logged and return false.
	 */
	public final boolean fetchSportData(SportDataListReq sportDataListReq) {
		boolean flag = false;
		try {

			IExerciseAndSleep iExerciseAndSleep = HttpProxy.getProxy(IExerciseAndSleep.class);
			SportDataListResp sportDataResp = iExerciseAndSleep.getExerciseDataList(sportDataListReq);
			if (sportDataResp != null && sportDataResp.exerciseDataWrapers != null) {
				List<SportMinData> subList = new ArrayList<SportMinData>();

				for (SportDataWraper dataWraper : sportDataResp.exerciseDataWrapers) {
					if (dataWraper.exerciseDataList != null && dataWraper.exerciseDataList.length > 0) {
						subList.addAll(Arrays.asList(dataWraper.exerciseDataList));
					}
				}
				dbManager.saveSportMinData(subList, true);
				flag = true;
			}
		} catch (Exception exception) {
			Logger.e(tag2, Log.getStackTraceString(exception));
		}

		return flag;
	}
	
	/**
	 * Saves the returned device minutes with the flags true and false, and returns true only when
	 * the response and its list are non-null.
	 */
	public final boolean fetchDeviceMin(GetExerciseDeviceMinReq deviceMinReq) {
		boolean flag = false;
		try {
			IExerciseAndSleep iExerciseAndSleep = HttpProxy.getProxy(IExerciseAndSleep.class);
			GetExerciseDeviceMinResp resp = iExerciseAndSleep.getExerciseDeviceMin(deviceMinReq);
			if (resp != null && resp.deviceMinList != null) {

				dbManager.saveDeviceMinData(Arrays.asList(resp.deviceMinList), true, false);
				flag = true;
			}
		} catch (Exception exception) {
			Logger.e(tag2, Log.getStackTraceString(exception));
		}
		return flag;
	}

	/**
	 * A null response returns false without saving; otherwise the server list goes straight to
	 * saveRecords, even if it is null.
	 */
	public final boolean fetchRecordList(SportRecordDataListReq listReq) {
		boolean flag = false;
		try {
			
			IExerciseAndSleep proxy = HttpProxy.getProxy(IExerciseAndSleep.class);
			SportRecordDataListResp resp = proxy.getExerciseRecordList(listReq);
			if (resp == null) {
				return false;
			}

			dbManager.saveRecords(resp.exerciseRecordList);
			flag = true;

		} catch (Exception exception) {
			Logger.e(tag2, Log.getStackTraceString(exception));
		}
		return flag;
	}

	/* 获取指定日期时段的数据 */
	public final ExerciseDataInDay getDayData(String userID, String dateTime, boolean isIncludeToday) {
		ExerciseDataInDay sportDayData = null;
		if (!TextUtils.isEmpty(dateTime)) {
			// Base totals come from queryDayData. With isIncludeToday, the totals of rows with
			// isSend 0 are added: 1000 base steps plus 200 unsent gives 1200. Calories and
			// distance are summed as floats and written back as strings.
			sportDayData = dbManager.queryDayData(userID, dateTime);
			if (isIncludeToday) {
				ExerciseDataInDay sportDayDataByType = getDayDataForType(userID, dateTime, 0);

				if (sportDayData != null && sportDayDataByType != null) {
					String distance = sportDayData.distance;
					sportDayData.steps += sportDayDataByType.steps;

					sportDayData.calories = String.valueOf(Float.valueOf(sportDayData.calories) + Float.valueOf(sportDayDataByType.calories));

					float stepDistance = Float.valueOf(distance);
					distance = String.valueOf(Float.valueOf(sportDayDataByType.distance) +  stepDistance);
					sportDayData.distance = distance;
				} else if (sportDayData == null && sportDayDataByType != null) {
					sportDayData = sportDayDataByType;
				}
			}
		}

		return sportDayData;
	}

	/* 获取指定时段合并后的数据 */
	public final ExerciseDataInDay getDayDataByType(String userID, String queryDate, String deviceCode) {
		ExerciseDataInDay sportDayData = null;
		if (!TextUtils.isEmpty(queryDate)) {
			// Rows for one device code get their app type filled and are then collapsed into a
			// single total by mergeDayData.
			List<ExerciseDataInDay> sportDayDataList = dbManager.queryDayDataList(userID, queryDate, deviceCode);
			sportDayDataList = fillDeviceAppType(sportDayDataList);
			sportDayData = mergeDayData(sportDayDataList);
		}
		return sportDayData;
	}

	/**
	 * Sums steps, calories and distance over the non-null entries, skipping empty calorie and
	 * distance strings: "10.5", "" and "4.5" give "15.0". date and createTime come from the last
	 * non-null entry. A null or empty list returns null.
	 */
	public static ExerciseDataInDay mergeDayData(List<ExerciseDataInDay> sportDayDataList) {
		ExerciseDataInDay mergeSportData = null;

		if (sportDayDataList != null && sportDayDataList.size() > 0) {
			mergeSportData = new ExerciseDataInDay();
			float distance = 0f;
			float calories = 0f;
			for (int i = 0; i < sportDayDataList.size(); i++) {
				ExerciseDataInDay dataInDay = sportDayDataList.get(i);
				if (dataInDay != null) {

					mergeSportData.steps = dataInDay.steps + mergeSportData.steps;

					if (!TextUtils.isEmpty(dataInDay.calories)) {
						calories += Float.parseFloat(dataInDay.calories);
					}
					if (!TextUtils.isEmpty(dataInDay.distance)) {
						distance += Float.parseFloat(dataInDay.distance);
					}
					mergeSportData.date = dataInDay.date;
					mergeSportData.createTime = dataInDay.createTime;
				}
			}

			mergeSportData.calories = String.valueOf(calories);
			mergeSportData.distance = String.valueOf(distance);
		}

		return mergeSportData;
	}

	/* 获取指定日期时段,按照设备类型进行合并后的数据 */
	public final List<ExerciseDataInDay> getDayDataList(String userID, String queryDate) {
		List<ExerciseDataInDay> sportDayDataList = null;

		if (!TextUtils.isEmpty(queryDate)) {
			sportDayDataList = new ArrayList<ExerciseDataInDay>();

			// Rows are grouped by the deviceAppType they already carry; fillDeviceAppType is not
			// applied before this grouping.
			sportDayDataList = dbManager.queryDayDataList(userID, queryDate, null);

			sportDayDataList = mergeByDeviceType(sportDayDataList);

			ExerciseDataInDay sportDayData = getDayDataForType(userID, queryDate, 1);
			// When the day has no sent minute steps, the grouped list is returned. Otherwise it is
			// replaced by the current user's per-device range data, which ignores the userID
			// argument.
			if (sportDayData == null || sportDayData.steps <= 0) {
				return sportDayDataList;
			}

			sportDayDataList = fillDeviceAppType(getDayDataRange(SportApplication.getCurrentUserId(), queryDate));
		}

		return sportDayDataList;
	}

	/**
	 * Sets deviceAppType in place on each entry that has a device code, so the caller's objects
	 * change. A null or empty list comes back as null.
	 */
	public static List<ExerciseDataInDay> fillDeviceAppType(List<ExerciseDataInDay> sportDayDataList) {
		if (sportDayDataList != null && (sportDayDataList == null || !sportDayDataList.isEmpty())) {
			for (int i = 0; i < sportDayDataList.size(); i++) {
				if (sportDayDataList.get(i) == null) {
					continue;
				}
				String deviceCode = sportDayDataList.get(i).deviceCode;
				if (!TextUtils.isEmpty(deviceCode)) {
					sportDayDataList.get(i).deviceAppType = BleDeviceFilter.getDeviceAppType(deviceCode);
				}
			}
		} else {
			sportDayDataList = null;
		}
		return sportDayDataList;
	}


	/* 获取分钟数据 */
	public final List<SportMinData> getMinDataList(String userID, String dateQuery, int isSend, String deviceCode) {
		List<SportMinData> minDatas = null;
		if (!TextUtils.isEmpty(dateQuery)) {
			Calendar calendar = DateUtils.parseCalendar(dateQuery);
			minDatas = dbManager.queryMinDataList(
					userID,
					DateUtils.getDayStart(calendar),
					DateUtils.getDayEnd(calendar), isSend, deviceCode);
		}
		return minDatas;
	}

	/* 获取指定日期的汇总数据: userID-用户ID, dateQuery-查询数据的日期 */

	public final ExerciseDataInDay getDayDataForType(String userID, String dateQuery, int isSend) {
		ExerciseDataInDay sportDayData = null;
		if (!TextUtils.isEmpty(dateQuery)) {
			Calendar calendar = DateUtils.parseCalendar(dateQuery);
			sportDayData = dbManager.querySumDayDataByType(
					userID,
					DateUtils.getDayStart(calendar),
					DateUtils.getDayEnd(calendar), isSend);
		}
		return sportDayData;
	}

	/* 获取每天每个区间内的数据 */
	public final List<ExerciseDataInDay> getDayDataRange(String userID, String dateQuery) {
		List<ExerciseDataInDay> sportDayDataList = null;
		if (!TextUtils.isEmpty(dateQuery)) {
			Calendar calendar = DateUtils.parseCalendar(dateQuery);

			sportDayDataList = dbManager.queryDeviceDayData(
					userID,
					DateUtils.getDayStart(calendar),
					DateUtils.getDayEnd(calendar));

		}
		return sportDayDataList;
	}

	/**
	 * Matches the minute rows by SPORT_RECORD_ID. A non-empty time switches the filter to TIME
	 * alone, so the update is then no longer limited to instanceId's track.
	 */
	public final void updateRecordMin(
			long instanceId, String time, SportRecordMin sportRecordMin) {
		SportDbManager dbManager = this.dbManager;
		String selection = "SPORT_RECORD_ID = ?";
		String[] selectionArgs = { String.valueOf(instanceId) };
		if (!TextUtils.isEmpty(time)) {
			selection = "TIME = ?";
			selectionArgs = new String[] { time };
		}
		ContentValues contentValues = SportDbManager.buildRecordMinValues(instanceId, sportRecordMin);
		dbManager.resolver.update(SportProvider.SPORT_RECORD_MIN_TABLE_URI, contentValues, selection, selectionArgs);
	}

	public final ExerciseRecord getRecord(long instanceId, String id, String time, String sportTrackId) {
		return dbManager.queryRecord(instanceId, id, time, sportTrackId);
	}

	/**
	 * Stamps every minute with program id, eIndex and immediately from the DayPlan stored under
	 * currentPlanKey, then saves each map entry separately. With no stored plan they get null,
	 * null and "0". Any exception, a null map included, is logged and stops the remaining entries.
	 */
	public final void saveSportMinData(Map<String, List<SportMinData>> dataList, boolean merge) {
		try {
			String eIndex = null;
			String programId = null;
			String immediately = "0";
			if (!TextUtils.isEmpty(ExerciseViewBuilder.currentPlanKey)) {
				Object obj = PreferenceHelper.getInstance().getObject(ExerciseViewBuilder.currentPlanKey);
				if (obj != null && (obj instanceof DayPlan)) {
					DayPlan dayPlan = (DayPlan) obj;
					programId = dayPlan.programID;
					eIndex = (new StringBuilder()).append(dayPlan.eIndex).toString();
					immediately = "1";
				}
			}
			for (Map.Entry<String, List<SportMinData>> dataEntry : dataList.entrySet()) {
				Logger.i(tag2, (new StringBuilder()).append("saveSportMinDataBatch key ").append((String) dataEntry.getKey()).toString());
				List<SportMinData> dataEntryValue = dataEntry.getValue();
				for (SportMinData sportMinData : dataEntryValue) {
					sportMinData.programId = programId;
					sportMinData.eIndex = eIndex;
					sportMinData.immediately = immediately;
				}
				dbManager.saveSportMinData(dataEntryValue, merge);
			}

		} catch (Exception e) {
			Logger.logException(tag2, e);
		}

	}
	/**
	 * Passes the thresholds in it and breakTime to the heart-rate rank query and returns its
	 * counts unchanged.
	 */
	public final int[] computeStats(String userID, String dateQuery, String deviceCode, float it[], String breakTime) {
		return dbManager.queryHeartRateRankCounts(
				userID, dateQuery, deviceCode,
				it, breakTime);
	}

	/**
	 * Groups entries by deviceAppType and skips null entries and empty types. The first entry of
	 * each type becomes the running total and is changed in place. Calories or distance are added
	 * only when both sides have a value, so an empty first value stays empty. The output order
	 * follows HashMap iteration, and nothing grouped returns null.
	 */
	private static List<ExerciseDataInDay> mergeByDeviceType(List<ExerciseDataInDay> sportDayDataList) {
		Map<String, ExerciseDataInDay> deviceTypeMap = new HashMap<String, ExerciseDataInDay>();

		List<ExerciseDataInDay> dataInDayList = null;
		if (sportDayDataList != null && sportDayDataList.size() > 0) {
			for (int i = 0; i < sportDayDataList.size(); i++) {
				ExerciseDataInDay dataInDay = sportDayDataList.get(i);
				if (dataInDay != null) {
					String deviceAppType = dataInDay.deviceAppType;
					if (!TextUtils.isEmpty(deviceAppType)) {

						if (deviceTypeMap.containsKey(deviceAppType)) {
							ExerciseDataInDay sportResult = deviceTypeMap
									.get(deviceAppType);
							sportResult.steps = dataInDay.steps + sportResult.steps;
							sportResult.date = dataInDay.date;
							sportResult.createTime = dataInDay.createTime;
							sportResult.deviceAppType = dataInDay.deviceAppType;
							sportResult.exerciseGoal = dataInDay.exerciseGoal;

							if (!TextUtils.isEmpty(dataInDay.calories)) {
								float calories = Float .parseFloat(dataInDay.calories);
								if (!TextUtils.isEmpty(sportResult.calories)) {
									sportResult.calories = String.valueOf(calories+ Float .parseFloat(sportResult.calories));
								}
							}
							if (!TextUtils.isEmpty(dataInDay.distance)) {
								float distance = Float.parseFloat(dataInDay.distance);
								if (!TextUtils.isEmpty(sportResult.distance)) {
									sportResult.distance = String.valueOf(distance
											+ Float.parseFloat(sportResult.distance));
								}
							}

							deviceTypeMap.put(deviceAppType, sportResult);
						} else {
							deviceTypeMap.put(deviceAppType, dataInDay);
						}
					}
				}
			}

			if (deviceTypeMap.size() > 0) {
				dataInDayList = new ArrayList<ExerciseDataInDay>();
				Set<String> deviceAppTypes = deviceTypeMap.keySet();

				for (String deviceAppType : deviceAppTypes) {
					dataInDayList.add(deviceTypeMap.get(deviceAppType));
				}
			}

		}
		return dataInDayList;
	}

	/* 获取运动的距离记录 */
	public final List<ExerciseDistanceRecord> getDistanceRecords(long trackId, String recordId) {
		return dbManager.queryDistanceRecords(trackId, recordId);
	}
}
