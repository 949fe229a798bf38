/*
 * Stores and reads exercise data through one ContentResolver against the SportProvider URIs. The
 * data covers exercise records with their per-point rows and distance records, daily summaries
 * with heart-rate features, raw device minute data, 15-minute pedometer slots and track pictures.
 * Writes collect ContentProviderOperations and commit them with applyBatch, usually as a delete of
 * the affected range or key followed by inserts, so saving the same data again replaces it rather
 * than duplicating it. Saving device minute data can also fold those minutes into 15-minute slots
 * (createSlotMinData, mergeDeviceInto) and pass them on to saveSportMinData. Queries build
 * selection strings and argument arrays, map cursor rows onto model objects and close the cursor
 * in finally. Most writes take the user from SportApplication.getCurrentUserId at call time.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.maps.model.LatLng;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.db.provider.SportProvider;
import com.lorsarex.sports.model.sport.ExerciseDataInDay;
import com.lorsarex.sports.model.sport.ExerciseDeviceMinData;
import com.lorsarex.sports.model.sport.ExerciseRecord;
import com.lorsarex.sports.model.sport.HeartRateFeature;
import com.lorsarex.sports.model.sport.SportMinData;
import com.lorsarex.sports.model.sport.SportTrackPic;
import com.lorsarex.sports.model.sport.dto.ExerciseDistanceRecord;
import com.lorsarex.sports.model.sport.dto.SportRecordMin;
import com.lorsarex.sports.model.user.User;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no state besides the resolver and the log tag, so every method reads and writes straight
 * through the provider and nothing is cached between calls.
 */
public final class SportDbManager
{
	/**
	 * Tag passed to every Logger call in this class.
	 */
	public final String logTag = "ExerciseDBManager";
	
	/**
	 * Built on the first getInstance call and kept in this static field for the life of the
	 * process.
	 */
	private static SportDbManager instance;
	
	/**
	 * Resolver of the application's base context; every query, update, delete and batch in this
	 * class goes through it.
	 */
	public ContentResolver resolver;
	
    /**
     * 私有构造方法
     */
    private SportDbManager()
    {
    	// Relies on SportApplication.getInstance() already returning the running application when
    	// the singleton is first built.
    	Context context = SportApplication.getInstance().getBaseContext();
    	resolver = context.getContentResolver();
    }
    
    /**
     * 返回单实例对象
     * 
     * @return
     */
    public static SportDbManager getInstance()
    {
        // The instance is created on the first call and reused afterwards, so all callers share
        // the resolver captured in the constructor.
        if (instance == null)
        {
            instance = new SportDbManager();
        }
        
        return instance;
    }
	
    /**
     * 修改运动记录
     * 
     * @param tmpId 运动记录id
     * @param exerciseRecord 运动记录对象
     * 
     * @return 修改的行数
     */
    public int updateRecord(long tmpId, ExerciseRecord exerciseRecord)
    {
    	// The record is matched only by its local primary key, so tmpId must be the provider's
    	// _id, not a server id.
    	String where = "_id = ?";
    	String[] args = {String.valueOf(tmpId)};
    	String startTime = null;
    	String endTime = null;
    	if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime))
    	{
    		where = "START_TIME = ? AND END_TIME = ?";
        	args = new String[] {startTime, endTime};
    	}
    	
    	// recordToValues writes USER_ID from the current user and always writes SPORT_TIME,
    	// IS_SEND and VALID_TYPE, so an update replaces those columns even when the record holds
    	// default values; empty string fields are left out and keep their stored values.
    	ContentValues values = recordToValues(exerciseRecord);
    	// Returns the provider's count of changed rows, 0 when no row has that _id.
    	int count = resolver.update(SportProvider.SPORT_RECORD_URI, values, where, args);
    	return count;
    }
    
    /**
     * 插入记录点
     * 
     * @param recordMin 记录点对象
     */
    public void insertRecordMin(long mRecordId, SportRecordMin recordMin)
    {
    	// The single insert is wrapped in a one-element batch sent to the same authority as the
    	// other batches in this class.
    	ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
    	
    	ContentValues values = buildRecordMinValues(mRecordId, recordMin);
    	
    	operations.add(
		    ContentProviderOperation.newInsert(SportProvider.RECORD_MIN_URI)
		    .withValues(values)
		    .build()
		);
    	
    	try
    	{
    		// Any failure, including OperationApplicationException or RemoteException, is logged
    		// and swallowed, so the caller gets no sign that the point was not stored.
    		resolver.applyBatch("com.lorsarex.sports.sport", operations);
    	} 
    	catch (Exception ex)
    	{
    		Logger.exception(logTag, ex);
    	}
    }
    
    /**
     * 构建记录点的ContentValues
     * 
     * @param recordMin
     * 
     * @return
     */
    public static ContentValues buildRecordMinValues(long mRecordId, SportRecordMin recordMin)
    {
    	// Only fields holding a value are put, so a zero speed, distance, step count, calorie
    	// value or duration and an empty string all leave the column to its table default on
    	// insert; afterwards a zero and an absent value cannot be told apart.
    	ContentValues values = new ContentValues();
    	
    	if (!TextUtils.isEmpty(recordMin.userID))
    	{
    		values.put("USER_ID", recordMin.userID);
    	}
		
		if (!TextUtils.isEmpty(recordMin.id))
		{
			// The column name SERVIER_ID is used as it stands here and in queryRecordMinList,
			// querySportRecordDaySum and queryExerciseTimeSlices, so all of them must keep the
			// same spelling.
			values.put("SERVIER_ID", recordMin.id);
		}
		
		if (!TextUtils.isEmpty(recordMin.time))
		{
			values.put("TIME", recordMin.time);
		}
		
		if (0.0 != recordMin.speed)
		{
			values.put("SPEED", recordMin.speed);
		}
		
		if (!TextUtils.isEmpty(recordMin.track))
		{
			values.put("TRACK", recordMin.track);
		}
		
		if (0.0F != recordMin.distance)
		{
			values.put("DISTANCE", recordMin.distance);
		}
		
		if (0 != recordMin.steps)
		{
			values.put("STEPS", recordMin.steps);
		}
		
		if (0.0F != recordMin.calories)
		{
			values.put("CALORIES", recordMin.calories);
		}
		
		// A record id of 0 is treated as no parent, and the row is then not linked to any
		// SPORT_RECORD_ID.
		if (0 != mRecordId)
		{
			values.put("SPORT_RECORD_ID", mRecordId);
		}
		
		if (!TextUtils.isEmpty(recordMin.exerciseType))
		{
			values.put("EXERCISETYPE", recordMin.exerciseType);
		}
		
		if (!TextUtils.isEmpty(recordMin.exerciseType))
		{
			values.put("EXERCISETYPE", recordMin.exerciseType);
		}
		
		if (!TextUtils.isEmpty(recordMin.elevationPoint))
		{
			values.put("ALTITUDE", recordMin.elevationPoint);
		}
		
		if (!TextUtils.isEmpty(recordMin.avgElevation))
		{
			values.put("AVG_ELEVATION", recordMin.avgElevation);
		}
		
		if (!TextUtils.isEmpty(recordMin.pace))
		{
			values.put("PACE", recordMin.pace);
		}
		
		if (0 != recordMin.duration)
		{
			values.put("DURATION", recordMin.duration);
		}
		
		// TASK_INDEX is written unconditionally, so an unset eIndex is stored as 0 rather than
		// omitted.
		values.put("TASK_INDEX", recordMin.eIndex);
		
		if (!TextUtils.isEmpty(recordMin.heartRate))
		{
			values.put("HEART_RATE", recordMin.heartRate);
		}
		
		if (!TextUtils.isEmpty(recordMin.maxHeartRate))
		{
			values.put("MAX_HEART_RATE", recordMin.maxHeartRate);
		}
		
		if (!TextUtils.isEmpty(recordMin.minHeartRate))
		{
			values.put("MIN_HEART_RATE", recordMin.minHeartRate);
		}
		
    	return values;
    }
    
    /**
     * Collects every stored point of one record as LatLng values. Each record-min row's TRACK text
     * is split on ';' into locations, and each location is split on ',' into latitude and
     * longitude; "30.5,114.3;30.6,114.4" yields two points. No sort order is passed, so points
     * follow the provider's row order.
     */
    public ArrayList<LatLng> queryTrackLatLngs(long trackID)
    {
    	ArrayList<LatLng> latLngs = new ArrayList<LatLng>();
    	Cursor cursor = null;
    	
    	String[] projection = {"TRACK"};
    	String selectionMin = "SPORT_RECORD_ID = ?";
    	String[] selectionArgsMin = {String.valueOf(trackID)};

    	List<String> tracks = new ArrayList<String>();
    	try
    	{
    		cursor = resolver.query(SportProvider.RECORD_MIN_URI, projection, selectionMin,
		        selectionArgsMin, null);
    		// The cursor is drained into a list of strings and closed in finally before any
    		// parsing starts.
    		while (null != cursor && cursor.moveToNext())
    		{
    			tracks.add(cursor.getString(cursor.getColumnIndex("TRACK")));
    		}
    	}
    	finally
    	{
    		if (null != cursor)
		    {
			    cursor.close();
		    }
    	}
    	
    	if (tracks.size() > 0)
    	{
	    	for (String track : tracks)
		    {
		        // Rows with a null or empty TRACK add nothing.
		        if (!TextUtils.isEmpty(track))
		        {
		        	String[] locations = track.split(";");
		        	for (String location : locations)
		        	{
		        		String[] latLng = location.split(",");
		        		if (null != latLng)
		        		{
		        			// Only a location with exactly two parts is used; "30.5" or
		        			// "30.5,114.3,12" is skipped without a log.
		        			if (2 == latLng.length)
		        			{
		        				try
		        				{
		        					// The first part becomes the latitude and the second the
		        					// longitude, the order the LatLng constructor takes them in.
		        					latLngs.add(new LatLng(Double.valueOf(latLng[0]).doubleValue(), Double.valueOf(latLng[1]).doubleValue()));
		        				}
		        				catch (Exception ex)
		        				{
		        					// A part that is not a number throws NumberFormatException;
		        					// only that location is dropped and the loop goes on.
		        					ex.printStackTrace();
		        				}
		        			}
		        		}
		        	}
		        }
		    }
    	}
    	
    	return latLngs;
    }
    
    /**
     * 保存每天的运动数据（先删除相同日期区间的数据再插入）
     * 
     * @param dataInDays 本地数据（dataFlag为0）
     * @param todayDataInDays dataFlag为1的数据
     * @throws OperationApplicationException
     * @throws RemoteException
     */
    public void saveSportDayData(ArrayList<ExerciseDataInDay> dataInDays,
            ArrayList<ExerciseDataInDay> todayDataInDays) throws RemoteException,
            OperationApplicationException
    {
    	// All deletes and inserts go into one batch applied at the end; the deletes are added
    	// first and run first, so they cannot remove the rows inserted after them.
    	ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
    	
    	// The range delete matches on user and date only, not on data_flag, so clearing the span
    	// of one list also removes rows of the other flag whose dates fall in it.
    	String deleteSelection = "user_id = ? AND (date BETWEEN ? AND ?)";
    	
    	if (dataInDays.size() > 0)
    	{
    		// Sorting reorders the caller's list in place. The delete span is taken from its first
    		// and last elements, so it covers every date in the list only if ExerciseDataInDay's
    		// natural order follows the date.
    		Collections.sort(dataInDays);
    		String startTime = dataInDays.get(0).date;
    		String endTime = dataInDays.get(dataInDays.size() - 1).date;
    		
    		operations.add(
	    		ContentProviderOperation.newDelete(SportProvider.EXERCISE_DAY_URI)
			    .withSelection(deleteSelection,
		    		new String[]{SportApplication.getCurrentUserId(), startTime, endTime})
			    .build()
    		);
    	}
    	
    	// The second list gets its own span; when both lists are empty no operation is added and
    	// applyBatch below runs with an empty list.
    	if (todayDataInDays.size() > 0)
    	{
    		Collections.sort(todayDataInDays);
    		String startTime = todayDataInDays.get(0).date;
    		String endTime = todayDataInDays.get(todayDataInDays.size() - 1).date;
    		
    		operations.add(
	    		ContentProviderOperation.newDelete(SportProvider.EXERCISE_DAY_URI)
			    .withSelection(deleteSelection, 
		    		new String[]{SportApplication.getCurrentUserId(), startTime, endTime})
			    .build()
    		);
    	}
    	
    	if (dataInDays.size() > 0)
    	{
    		for (ExerciseDataInDay exerciseDataInDay : dataInDays)
    		{
    			// dataFlag is overwritten to 0 on each element of the first list, whatever the
    			// caller set; queryDayData and queryLocalDayData read these rows back by data_flag
    			// 0.
    			exerciseDataInDay.dataFlag = 0;
    			ContentValues values = dayDataToValues(exerciseDataInDay);
    			operations.add(
					ContentProviderOperation.newInsert(SportProvider.EXERCISE_DAY_URI)
					.withValues(values)
					.build()
    			);
    			
    			// 添加每一天的心率特征
    			appendHeartRateFeatureOps(operations, exerciseDataInDay.heartRateFeatureList, exerciseDataInDay.date);
    		}
    	}
    	
    	if (todayDataInDays.size() > 0)
    	{
    		for (ExerciseDataInDay exerciseDataInDay : todayDataInDays)
    		{
    			// Elements of the second list are stored with dataFlag 1, the flag
    			// queryDayDataList filters on; no heart-rate features are written for them.
    			exerciseDataInDay.dataFlag = 1;
    			ContentValues values = dayDataToValues(exerciseDataInDay);
    			operations.add(
					ContentProviderOperation.newInsert(SportProvider.EXERCISE_DAY_URI)
					.withValues(values)
					.build()
    			);
    		}
    	}
    	
    	Logger.debug(logTag, "saveSportDayDataToDb begin");
    	// Failures are not caught: RemoteException or OperationApplicationException propagates to
    	// the caller as declared.
    	resolver.applyBatch("com.lorsarex.sports.sport", operations);
    	Logger.debug(logTag, "saveSportDayDataToDb begin");
    }
    
    /**
     * 保存设备计步数据到数据库
     *
     * @param data 设备计步分钟级别数据列表
     * @param isDeleteAll 表示是否整体替换设备计步
     * @param isMergeToPedometerMin 表示是否合并生成15分钟计步数据
     *
     * @throws OperationApplicationException
     * @throws RemoteException
     */
    public void saveDeviceMinData(List<ExerciseDeviceMinData> data,
            boolean isDeleteAll, boolean isMergeToPedometerMin) throws RemoteException,
            OperationApplicationException
    {
    	// A null or empty list returns at once, with no delete, insert or merge.
    	if (null == data || 0 == data.size())
    	{
    		return;
    	}
    	
    	ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
    	
    	// Sorting reorders the caller's list in place and fixes the delete span to its first and
    	// last time; the same sorted list is later handed to the merge, which needs ascending
    	// times.
    	Collections.sort(data);
    	String startMinTime1 = data.get(0).time;
    	String startMinTime2 = data.get(data.size() - 1).time;
    	
    	Logger.debug(logTag, "addExerciseDeviceMinDataToDb startMinTime1 = "
                + startMinTime1 + " startMinTime2 = " + startMinTime2);
    	
    	// With isDeleteAll the bounds go through DateUtils.toStoredMinuteTime, the same conversion
    	// deviceMinToValues applies to minute_time in this mode, so the delete span and the
    	// inserted values share one format.
    	if (isDeleteAll)
    	{
    		startMinTime1 = DateUtils.toStoredMinuteTime(startMinTime1);
    		startMinTime2 = DateUtils.toStoredMinuteTime(startMinTime2);
    	}

    	Logger.debug(logTag, "addExerciseDeviceMinDataToDb  delete sql = "
                + "(USER_ID IS NULL OR USER_ID = ?) AND (minute_time BETWEEN ? AND ?)");

    	// Deleting the span first makes a second save of the same minutes replace the old rows
    	// instead of adding duplicates; rows with a null USER_ID inside the span are deleted too.
    	operations.add(
		    ContentProviderOperation.newDelete(SportProvider.DEVICE_MIN_URI)
		    .withSelection(
	    		"(USER_ID IS NULL OR USER_ID = ?) AND (minute_time BETWEEN ? AND ?)",
				     new String[]{SportApplication.getCurrentUserId() == null ? "" : SportApplication.getCurrentUserId(), startMinTime1, startMinTime2}
		    )
		    .build()
    	);
    	
    	for (ExerciseDeviceMinData minData : data)
    	{
    		// Each minute is mapped by deviceMinToValues with the same isDeleteAll flag that chose
    		// the delete bounds.
    		ContentValues contentValues = deviceMinToValues(minData, isDeleteAll);
    		operations.add(
				ContentProviderOperation.newInsert(SportProvider.DEVICE_MIN_URI)
				.withValues(contentValues)
				.build()
    		);
    	}
    	
    	Logger.debug(logTag, "addExerciseDeviceMinDataToDb begin");
    	// If the batch throws, the exception reaches the caller and the merge below does not run.
    	resolver.applyBatch("com.lorsarex.sports.sport", operations);
    	Logger.debug(logTag, "addExerciseDeviceMinDataToDb end");
    	
    	if(isMergeToPedometerMin) //合并成15分钟计步数据
    	{
    		Logger.debug(logTag, "megerDeviceMinDataTo15Data begin");
    		// The merge writes through saveSportMinData with isDeleteAll false and catches its own
    		// exceptions, so a merge failure leaves the device minute rows committed and is only
    		// logged.
    		mergeDeviceMinDataTo15(data);
    		Logger.debug(logTag, "megerDeviceMinDataTo15Data end");
    	}
    }
    
    /**
     * 保存手机计步数据到数据库
     * 
     * @param data 手机计步分钟级别数据列表
     * @param isDeleteAll 表示是否整体替换手机计步
     * @throws OperationApplicationException
     * @throws RemoteException
     */
    public void saveSportMinData(List<SportMinData> data,
            boolean isDeleteAll) throws RemoteException,
            OperationApplicationException
    {
    	// A null or empty list returns without touching the database.
    	if (null == data || 0 == data.size())
    	{
    		return;
    	}
    	
    	ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
    	
    	// Sorting in place sets the delete span to the first and last startTime; the span reaches
    	// every row only if SportMinData's natural order follows startTime.
    	Collections.sort(data);
    	String startTime1 = data.get(0).startTime;
    	String startTime2 = data.get(data.size() - 1).startTime;
    	
    	// With isDeleteAll both bounds go through DateUtils.toStoredSportTime, matching what
    	// sportMinToValues stores in create_time in that mode.
    	if (isDeleteAll)
    	{
     		startTime1 = DateUtils.toStoredSportTime(startTime1);
     		startTime2 = DateUtils.toStoredSportTime(startTime2);
    	}
    	
    	// The span delete covers rows with and without a device and rows with a null user_id, so
    	// every pedometer row between the two bounds is replaced by this list.
    	operations.add(
		    ContentProviderOperation.newDelete(SportProvider.PEDOMETER_MIN_URI)
		    .withSelection(
				"(user_id IS NULL OR user_id = ?) AND (create_time BETWEEN ? AND ?)",
                new String[]{SportApplication.getCurrentUserId() == null ? "" : SportApplication.getCurrentUserId(), startTime1, startTime2}
            )
		    .build()
        );
    	
    	for (SportMinData minData : data)
    	{
     		// sportMinToValues stores the current user id on every row, whatever user the data
     		// came with.
     		ContentValues contentValues = sportMinToValues(minData,
           			isDeleteAll);
            operations.add(
				ContentProviderOperation.newInsert(SportProvider.PEDOMETER_MIN_URI)
				.withValues(contentValues)
				.build()
        	);
    	}
    	
    	Logger.debug(logTag, "addSportMinDataToDb begin");
    	// Batch failures propagate to the caller as the declared exceptions.
    	resolver.applyBatch("com.lorsarex.sports.sport", operations);
    	Logger.debug(logTag, "addSportMinDataToDb end");
    }
    
    /**
     * 查询某一天设备计步数据
     * 
     * @param userId 用户openid
     * @param date 日期
     * @param deviceAppType 设备类型
     * 
     * @return
     */
    public List<ExerciseDataInDay> queryDayDataList(String userId, String date,
            String deviceAppType)
    {
    	// Returns null when the date or user id is empty, otherwise a list that may be empty.
    	List<ExerciseDataInDay> result = null;
    	if (TextUtils.isEmpty(date) || TextUtils.isEmpty(userId))	
		{
    		return result;
		}
    	ExerciseDataInDay exerciseDataInDay = null;
    	result = new ArrayList<ExerciseDataInDay>();
    	Cursor cursor = null;
    	
    	// Columns are read by position below, so the order here must match the cursor indices 0 to
    	// 8.
    	String[] projection = {
    		"steps",
    		"distance",
    		"calories",
    		"exercis_goal",
    		"device_app_type",
    		"data_flag",
    		"update_time",
    		"HEART_RATE_RANK",
    		"device_code",
    	};
    	// Only rows with data_flag 1, the flag saveSportDayData gives its second list, are
    	// returned.
    	String selection = "date = ? AND user_id = ? AND data_flag = ?";
        String[] selectionArgs = {date, userId, "1"};
    	
        // 设备类型
        if (!TextUtils.isEmpty(deviceAppType)) {
            // An optional device_app_type filter narrows the rows, and its argument is appended in
            // the matching fourth place.
            selection += " AND device_app_type = ? ";
            selectionArgs = new String[]{date, userId, "1", deviceAppType};
        }
        
    	try
    	{
    		// Rows come back oldest update_time first, so the last object built in the loop is the
    		// latest row.
    		cursor = resolver.query(SportProvider.EXERCISE_DAY_URI, projection, selection, selectionArgs, "update_time ASC ");
            while (null != cursor && cursor.moveToNext())
    		{
    			exerciseDataInDay = new ExerciseDataInDay();
    			exerciseDataInDay.date = date;
    			exerciseDataInDay.steps = cursor.getInt(0);
    			exerciseDataInDay.distance = cursor.getString(1);
    			exerciseDataInDay.calories = cursor.getString(2);
    			exerciseDataInDay.exerciseGoal = cursor.getString(3);
    			exerciseDataInDay.deviceAppType = cursor.getString(4);
    			exerciseDataInDay.dataFlag = cursor.getInt(5);
    			exerciseDataInDay.createTime = cursor.getString(6);
    			exerciseDataInDay.deviceCode = cursor.getString(8);
    			result.add(exerciseDataInDay);
    			// 根据运动开始时间设置当天的心率等级值
    			UserBusiness userBussiness = UserBusiness.getInstance();
    			// heartRank comes from the age that UserBusiness.calculateAge derives from the
    			// row's update_time, mapped through User.getDefaultHeartRateRank; the stored
    			// HEART_RATE_RANK column does not feed it.
    			int age = userBussiness.calculateAge(exerciseDataInDay.createTime);
    			exerciseDataInDay.heartRank = User
                        .getDefaultHeartRateRank(age);
    		}
    	}
    	finally
    	{
    		if (null != cursor)
		    {
    			cursor.close();
		    }
    	}
        // 如果当前记录不是合法数据，则不返回 (只去掉这一条，其余记录照常返回)
        if (exerciseDataInDay != null && exerciseDataInDay.steps <= 0) {
            // Because only the last row built is tested, rows with steps 0, 50 and 0 in
            // update_time order lose only the third; the first one stays in the result.
            result.remove(exerciseDataInDay);
        }
    	return result;
    }
    
    /**
     * 查询某一天设备计步数据
     * 
     * @param userId 用户openid
     * @param date 日期
     * @return
     */
    public ExerciseDataInDay queryDayData(String userId, String date)
    {
        // Returns null on an empty date or user id, when no row matches, or when the row holds no
        // activity by the test below.
        ExerciseDataInDay exerciseDataInDay = null;
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(userId)) {
            return exerciseDataInDay;
        }
        
        Cursor cursor = null;
        
        String[] projection = {
            "steps",
            "distance",
            "calories",
            "exercis_goal",
            "device_app_type",
            "data_flag",
            "update_time",
            "HEART_RATE_RANK",
            "device_code",
        };
        String selection = "date = ? AND user_id = ? AND data_flag = ?";
        // Reads the data_flag 0 rows that saveSportDayData writes from its first list.
        String[] selectionArgs = {date, userId, "0"};
        
        try {
            // No sort order is given and only the first row is used, so when several rows share
            // the date the provider's order decides which one is returned.
            cursor = resolver.query(SportProvider.EXERCISE_DAY_URI, projection, selection,
                    selectionArgs, null);
            if (null != cursor && cursor.moveToFirst()) {
                exerciseDataInDay = new ExerciseDataInDay();
                exerciseDataInDay.date = date;
                exerciseDataInDay.steps = cursor.getInt(0);
                exerciseDataInDay.distance = cursor.getString(1);
                exerciseDataInDay.calories = cursor.getString(2);
                exerciseDataInDay.exerciseGoal = cursor.getString(3);
                exerciseDataInDay.deviceAppType = cursor.getString(4);
                exerciseDataInDay.dataFlag = cursor.getInt(5);
                exerciseDataInDay.createTime = cursor.getString(6);
                exerciseDataInDay.deviceCode = cursor.getString(8);
                UserBusiness userBusiness = UserBusiness.getInstance();
                int age = userBusiness.calculateAge(exerciseDataInDay.createTime);
                exerciseDataInDay.heartRank = User
                        .getDefaultHeartRateRank(age);
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        
        // 如果当前记录不是合法数据，则不返回
        if (exerciseDataInDay != null && !TextUtils.isEmpty(exerciseDataInDay.distance) && Float.parseFloat(exerciseDataInDay.distance) <= 0
                && !TextUtils.isEmpty(exerciseDataInDay.calories) && Float.parseFloat(exerciseDataInDay.calories) <= 0 
                 && exerciseDataInDay.steps <= 0) {
            // The row is dropped only when distance and calories are both non-empty and at most 0
            // and steps are at most 0: distance "0", calories "0" and steps 0 give null, while an
            // empty distance with steps 0 keeps the row. A non-numeric distance or calories value
            // makes Float.parseFloat throw NumberFormatException out of this method.
            exerciseDataInDay = null;
        }
        return exerciseDataInDay;
    }
    
    /**
     * 未上传的计步数据总和
     * 
     * @param userId 用户openid
     * @param selectStartTime 开始日期时间
     * @param selectEndTime 结束日期时间
     * @param code 任务下标
     * 
     * @return 某一时间段的运动数据总和
     */
    public ExerciseDataInDay querySumSportData(String userId,
            String selectStartTime, String selectEndTime, String code) {
        // Returns null when nothing matches or the step sum is not positive.
        ExerciseDataInDay exerciseDataInDay = null;
        Cursor cursor = null;

        // An aggregate without GROUP BY yields one row; with no matching rows the sums are NULL
        // and the step check below does not pass.
        String[] projection = {
                "sum(steps) as steps",
                "sum(distance) as distance",
                "sum(calories) as calories"
        };
        // Only rows still flagged is_send = 0 are summed, so the totals cover data not yet
        // uploaded.
        String selection = "user_id = ? AND is_send = 0 AND (create_time BETWEEN ? AND ?)";
        String[] selectionArgs = {userId, selectStartTime, selectEndTime};
        // 任务下标
        if (!TextUtils.isEmpty(code)) {
            // The optional code filters on the eIndex column and takes the fourth argument.
            selection += " AND eIndex = ? ";
            selectionArgs = new String[] {userId, selectStartTime, selectEndTime, code};
        }

        try {
            cursor = resolver.query(SportProvider.PEDOMETER_MIN_URI, projection,
                    selection, selectionArgs, null);
            // 取合并运动的总和数值
            while (null != cursor && cursor.moveToNext())
            {
                boolean isSportDataValid = cursor.getInt(0) > 0;
                // 运动的步数大于0就认为当天运动有效
                if (isSportDataValid) {
                    exerciseDataInDay = new ExerciseDataInDay();
                    exerciseDataInDay.steps = cursor.getInt(cursor.getColumnIndex("steps"));
                    exerciseDataInDay.distance = cursor.getString(cursor.getColumnIndex("distance"));
                    exerciseDataInDay.calories = cursor.getString(cursor.getColumnIndex("calories"));
                }
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        
        return exerciseDataInDay;
    }
    
    /**
     * 设备计步 各个设备的记录总和
     * 
     * @param userId 用户openid
     * @param selectStartTime 开始日期时间
     * @param selectEndTime 结束日期时间
     * 
     * @return 各个设备的运动数据总和
     */
    public List<ExerciseDataInDay> queryDeviceDayData(String userId,
            String selectStartTime, String selectEndTime) {
        // Returns null when any argument is empty, otherwise one entry per device whose step sum
        // is positive.
        List<ExerciseDataInDay> dataList = null;        
        ExerciseDataInDay exerciseDataInDay = null;
        Cursor cursor = null;
        
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(selectStartTime)
                || TextUtils.isEmpty(selectEndTime)) {
            return dataList;
        }

        dataList = new ArrayList<ExerciseDataInDay>();
        String[] projection = {
                "sum(steps) as steps",
                "sum(distance) as distance",
                "sum(calories) as calories",
                "device"
        };
        String selection = "user_id = ? AND (create_time BETWEEN ? AND ?)";
        selection += " AND device IS NOT NULL";
        // GROUP BY is appended to the selection text, which works only because the provider places
        // the selection verbatim after WHERE; the result has one summed row per device value.
        selection += " GROUP BY device";
        
        // The three arguments fill the three placeholders; the appended clauses add none.
        String[] selectionArgs = {userId, selectStartTime, selectEndTime};
        try {
            cursor = resolver.query(SportProvider.PEDOMETER_MIN_URI, projection,
                    selection, selectionArgs, "end_time ASC ");
            // 取合并运动的总和数值
            while (null != cursor && cursor.moveToNext())
            {
                // A device group whose step sum is not positive is left out of the list.
                boolean isSportDataValid = cursor.getInt(0) > 0;
                // 运动的步数大于0就认为当天运动有效
                if (isSportDataValid) {
                    exerciseDataInDay = new ExerciseDataInDay();
                    // deviceCode is read from the grouped device column at index 3.
                    exerciseDataInDay.steps = cursor.getInt(0);
                    exerciseDataInDay.distance = cursor.getString(1);
                    exerciseDataInDay.calories = cursor.getString(2);
                    exerciseDataInDay.deviceCode = cursor.getString(3);
                    dataList.add(exerciseDataInDay);
                }
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return dataList;
    }
    
    /**
     * 查询某一时间段计步数据 按15分钟补齐空白区间
     * 
     * @param userId 用户openid
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param type 计步在分钟的类型，type=2是手机 type=1是设备
     * @param deviceCode 设备code
     * @return
     */
    public List<SportMinData> queryMinDataList(String userId,
            String startTime, String endTime, int type, String deviceCode) {
        // Returns the matching pedometer rows with zero-valued filler slots inserted for the
        // quarters before, between and after them, or null when userId, startTime or endTime is
        // empty.
        List<SportMinData> minDataList = new ArrayList<SportMinData>();
    
        Cursor cursor = null;
        
        String where = "user_id = ? AND (create_time BETWEEN ? AND ?)";
    
        String[] projection = {
            "steps",
            "distance",
            "calories",
            "create_time",
            "end_time",
            "HIGHEST_HEART_RATE"
        };
    
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(startTime)
                || TextUtils.isEmpty(endTime)) {
            return null;
        }
        List<String> stringArray = new ArrayList<String>();
        stringArray.add(userId);
        stringArray.add(startTime);
        stringArray.add(endTime);
        // type 1 keeps rows with a device, type 2 rows without one, and any other value applies no
        // device filter.
        if (type == 1) {
            where += " AND device IS NOT NULL";
        } else if (type == 2) {
            where += " AND device IS NULL";
        }
        // 只返回相应的设备code
        if (!TextUtils.isEmpty(deviceCode)) {
            where += " AND device LIKE ?";
            // The device code is matched as a prefix: "AB" also matches "AB12".
            stringArray.add(deviceCode + "%");
        }
            
        // The list holds at least three values here, so toStringArray returns an array rather than
        // null.
        final String[] selectionArgs = toStringArray(stringArray);
        try {
            // No sort order is passed, and the gap filling below assumes rows arrive in ascending
            // create_time; that order comes from the provider.
            cursor = resolver
                    .query(SportProvider.PEDOMETER_MIN_URI,
                            projection, where, selectionArgs, null);
            // intervalMin is the minute of the day where the next expected slot starts; lastTime
            // keeps the latest row's create_time, whose date part labels the filler slots.
            int intervalMin = 0;
            String lastTime = "";
            while (null != cursor && cursor.moveToNext()) {
                lastTime = cursor.getString(3);
                
                // create_time must hold a date and a time separated by one space; the time part is
                // turned into minutes since midnight.
                int currTimeIntervalMin = DateUtils.toMinuteOfDay(
                        lastTime.split(" ")[1]);
                int newIntervalRepeat = 0;
                // Gaps before a row are filled with empty slots. For example, if the first row is
                // at 00:30, then (30 − 0) / 15 = 2 slots are added, for 00:00–00:15 and
                // 00:15–00:30. When the difference is exactly 15, one filler slot is added.
                if (currTimeIntervalMin - intervalMin > 0) {
                    // Integer division drops a partial quarter: a row at 00:40 with intervalMin 0
                    // adds two slots, 00:00–00:15 and 00:15–00:30, and the 10 minutes before 00:40
                    // stay unfilled.
                    newIntervalRepeat = (currTimeIntervalMin - intervalMin)
                            / 15;
                }
                // 补充中间新的区间段
                for (int j = 0; j < newIntervalRepeat; j++) {
                    SportMinData sportMinData = new SportMinData();
                    sportMinData.steps = 0;
                    sportMinData.distance = "0";
                    sportMinData.calories = "0";
                    // Filler slots carry heart rate "-1", the same marker a real row gets when
                    // HIGHEST_HEART_RATE is empty.
                    sportMinData.heartRate = "-1";

                    // formatSecondsOfDay takes seconds, so slot j starts (j * 15 + intervalMin) *
                    // 60 seconds after midnight; with intervalMin 15 and j 1 that is 1800 seconds,
                    // 00:30.
                    sportMinData.startTime = lastTime.split(" ")[0] + " "
                            + DateUtils.formatSecondsOfDay((j * 15 + intervalMin) * 60);
                    sportMinData.endTime = lastTime.split(" ")[0] + " "
                            + DateUtils.formatSecondsOfDay((j * 15 + intervalMin + 15) * 60);
                    minDataList.add(sportMinData);
                }
                SportMinData sportMinData = new SportMinData();
                // Negative step counts are shown as 0, and empty distance and calories as "0".
                if (cursor.getInt(0) <= 0) {
                    sportMinData.steps = 0;
                } else {
                    sportMinData.steps = cursor.getInt(0);
                }
                if (TextUtils.isEmpty(cursor.getString(1))) {
                    sportMinData.distance = "0";
                } else {
                    sportMinData.distance = cursor.getString(1);
                }

                if (TextUtils.isEmpty(cursor.getString(2))) {
                    sportMinData.calories = "0";
                } else {
                    sportMinData.calories = cursor.getString(2);
                }
                // HIGHEST_HEART_RATE at index 5 supplies the heart rate, the column
                // sportMinToValues fills from heartRate.
                if (TextUtils.isEmpty(cursor.getString(5))) {
                    sportMinData.heartRate = "-1";
                } else {
                    sportMinData.heartRate = cursor.getString(5);
                }

                sportMinData.startTime = cursor.getString(3);
                sportMinData.endTime = cursor.getString(4);
                minDataList.add(sportMinData);

                // The next expected slot starts 15 minutes after this row, so a second row in the
                // same quarter adds no filler.
                intervalMin = currTimeIntervalMin + 15;
            }
            //补充剩下的时间段
            if (intervalMin != 0) {
                // Trailing slots run to midnight: with a last row at 23:00, intervalMin is 1395
                // and (1440 − 1395) / 15 = 3 slots start at 23:15, 23:30 and 23:45. With no rows
                // intervalMin stays 0, nothing is filled and the list is empty.
                final int totalIntervalMin = 24 * 60; // 一整天24小时 一小时60分钟
                int newIntervalRepeat = (totalIntervalMin - intervalMin)
                        / 15;
                if (newIntervalRepeat > 0) {
                    for (int j = 0; j < newIntervalRepeat; j++) {
                        SportMinData sportMinData = new SportMinData();
                        sportMinData.steps = 0;
                        sportMinData.distance = "0";
                        sportMinData.calories = "0";
                        sportMinData.heartRate = "-1";
                        sportMinData.startTime = lastTime.split(" ")[0] + " "
                                + DateUtils.formatSecondsOfDay((j * 15 + intervalMin) * 60);
                        sportMinData.endTime = lastTime.split(" ")[0] + " "
                                + DateUtils.formatSecondsOfDay((j * 15 + intervalMin + 15) * 60);
                        minDataList.add(sportMinData);
                    }
                }
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        
        return minDataList;
    }
    
    /**
     * 查询某一时间段最新的设备计步数据
     * 
     * @param userId 用户openid
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param deviceCode 设备code
     * @return
     */
    public SportMinData queryLatestMinData(String userId,
            String startTime, String endTime, String deviceCode) {
        // Returns the device pedometer row with the latest end_time in the range, or null when an
        // argument is empty or no row matches.
        SportMinData sportMinData = null;
        Cursor cursor = null;
        
        String where = "user_id = ? AND (create_time BETWEEN ? AND ?)";
    
        String[] projection = {
            "steps",
            "distance",
            "calories",
            "create_time",
            "end_time",
            "HIGHEST_HEART_RATE"
        };
    
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(startTime)
                || TextUtils.isEmpty(endTime)) {
            return sportMinData;
        }
        List<String> stringArray = new ArrayList<String>();
        stringArray.add(userId);
        stringArray.add(startTime);
        stringArray.add(endTime);

        // 不包含手机的数据
        where += " AND device IS NOT NULL";

        // 只返回相应的设备code
        if (!TextUtils.isEmpty(deviceCode)) {
            where += " AND device LIKE ?";
            // As in queryMinDataList, the device code is matched as a prefix.
            stringArray.add(deviceCode + "%");
        }
            
        final String[] selectionArgs = toStringArray(stringArray);
        try {
            // Sorting by end_time DESC makes the first row the newest; only that row is read.
            cursor = resolver
                    .query(SportProvider.PEDOMETER_MIN_URI,
                            projection, where, selectionArgs, "end_time DESC");
            if (null != cursor && cursor.moveToFirst()) {
                sportMinData = new SportMinData();
                
                // Step, distance, calorie and heart-rate defaults are the same as in
                // queryMinDataList, so callers see "0" and "-1" rather than empty values.
                if (cursor.getInt(0) <= 0) {
                    sportMinData.steps = 0;
                } else {
                    sportMinData.steps = cursor.getInt(0);
                }
                if (TextUtils.isEmpty(cursor.getString(1))) {
                    sportMinData.distance = "0";
                } else {
                    sportMinData.distance = cursor.getString(1);
                }

                if (TextUtils.isEmpty(cursor.getString(2))) {
                    sportMinData.calories = "0";
                } else {
                    sportMinData.calories = cursor.getString(2);
                }
                if (TextUtils.isEmpty(cursor.getString(5))) {
                    sportMinData.heartRate = "-1";
                } else {
                    sportMinData.heartRate = cursor.getString(5);
                }

                sportMinData.startTime = cursor.getString(3);
                sportMinData.endTime = cursor.getString(4);
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        
        return sportMinData;
    }
    
    /**
     * 查询某一时间段最新的设备分钟计步数据
     * 
     * @param userId 用户openid
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param deviceCode 设备code
     * @return
     */
    public ExerciseDeviceMinData queryLatestDeviceMinData(String userId,
            String startTime, String endTime, String deviceCode) {
        // Reads the newest raw device minute row in the range, or null when an argument is empty
        // or no row matches.
        ExerciseDeviceMinData deviceMinData = null;
        Cursor cursor = null;
        
        // This table names its user column USER_ID and its time column minute_time; rows with a
        // null USER_ID do not match.
        String where = "USER_ID = ? AND (minute_time BETWEEN ? AND ?)";
    
        String[] projection = {
            "steps",
            "distance",
            "calories",
            "minute_time"
        };
    
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(startTime)
                || TextUtils.isEmpty(endTime)) {
            return deviceMinData;
        }
        List<String> stringArray = new ArrayList<String>();
        stringArray.add(userId);
        stringArray.add(startTime);
        stringArray.add(endTime);
        
        // 只返回相应的设备code
        if (!TextUtils.isEmpty(deviceCode)) {
            where += " AND device LIKE ?";
            stringArray.add(deviceCode + "%");
        }
            
        final String[] selectionArgs = toStringArray(stringArray);
        try {
            cursor = resolver
                    .query(SportProvider.DEVICE_MIN_URI,
                            projection, where, selectionArgs, "minute_time DESC");
            if (null != cursor && cursor.moveToFirst()) {
                deviceMinData = new ExerciseDeviceMinData();
                
                if (cursor.getInt(0) <= 0) {
                    deviceMinData.steps = 0;
                } else {
                    deviceMinData.steps = cursor.getInt(0);
                }
                if (TextUtils.isEmpty(cursor.getString(1))) {
                    deviceMinData.distance = "0";
                } else {
                    deviceMinData.distance = cursor.getString(1);
                }

                if (TextUtils.isEmpty(cursor.getString(2))) {
                    deviceMinData.calories = "0";
                } else {
                    deviceMinData.calories = cursor.getString(2);
                }
                // time holds minute_time as stored, without the DateUtils.fromStoredMinuteTime
                // conversion that queryDeviceMinDataList and queryNotSentDeviceMins apply.
                deviceMinData.time = cursor.getString(3);
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        
        return deviceMinData;
    }  
    
    /**
     * Sums the not-yet-sent pedometer rows of one user in a range, only device rows for type 1 or
     * only phone rows for type 2, and attaches an exercise goal. Returns null when an argument is
     * empty or the step sum is not positive.
     */
    public ExerciseDataInDay querySumDayDataByType(String userId, String selectStartTime,
            String selectEndTime, int type) {
        ExerciseDataInDay exerciseDataInDay = null;
        Cursor cursor = null;

        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(selectStartTime)
                || TextUtils.isEmpty(selectEndTime)) {
            return exerciseDataInDay;
        }

        String[] projection = {
                "sum(steps) as steps",
                "sum(distance) as distance",
                "sum(calories) as calories"
        };
        String selection = "user_id = ? AND (create_time BETWEEN ? AND ? ) ";

        if (type == 1) {
            selection += " AND device IS NOT NULL";
        } else if (type == 2) {
            selection += " AND device IS NULL";
        }
        // is_send is bound as the fourth argument with the value "0".
        selection += " AND is_send = ? ";
        String[] selectionArgs = {userId, selectStartTime, selectEndTime, "0"};
        
        String code = null; // 未按设备过滤
        if (!TextUtils.isEmpty(code)) {
            selection += " AND device = ? ";
            selectionArgs = new String[] {userId, selectStartTime, selectEndTime, "0", code};
        }
        
        try {
            cursor = resolver.query(SportProvider.PEDOMETER_MIN_URI, projection,
                    selection, selectionArgs, null);
            // 取合并运动的总和数值
            while (null != cursor && cursor.moveToNext())
            {
                boolean isSportDataValid = cursor.getInt(0) > 0;
                // 运动的步数大于0就认为当天运动有效
                if (isSportDataValid) {
                    exerciseDataInDay = new ExerciseDataInDay();
                    exerciseDataInDay.steps = cursor.getInt(0);
                    exerciseDataInDay.distance = cursor.getString(1);
                    exerciseDataInDay.calories = cursor.getString(2);
                    // The goal comes from the current user's health info when it is non-empty;
                    // with no user or no health info it is "8000"; when health info exists but its
                    // goal is empty, exerciseGoal keeps the model's default.
                    if (null != SportApplication.getCurrentUser()
                            && null != SportApplication.getCurrentUser().userHealthInfo) {
                        // NOTE: 查询目标运动
                        String exerciseGoal = SportApplication.getCurrentUser().userHealthInfo
                                .getExerciseGoal();
                        if (!InputValidator.isEmpty(exerciseGoal)) {
                            exerciseDataInDay.exerciseGoal = exerciseGoal;
                        }
                    } else {
                        exerciseDataInDay.exerciseGoal = "8000";
                    }
                }
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        
        return exerciseDataInDay;
    }
    
    /**
     * 查询本地的每天数据 本地数据dataFlag为0
     * 
     * @param userId 用户openid
     * @return
     */
    public ArrayList<ExerciseDataInDay> queryLocalDayData(String userId) {
        // Returns every data_flag 0 row of a user, or of rows with a null user_id when userId is
        // empty; never null, possibly empty.
        Cursor cursor = null;
        String where = null;
        String[] selectionArgs = null;
        if (!TextUtils.isEmpty(userId))
        {
        	where = "user_id = ? AND data_flag = ?";
        	selectionArgs = new String[]{userId, "0"};
        }
        else
        {
        	where = "user_id IS NULL AND data_flag = ?";
        	selectionArgs = new String[]{"0"};
        }

        ArrayList<ExerciseDataInDay> exerciseDataInDayList = new ArrayList<ExerciseDataInDay>();
        String[] projection = {
                "steps",
                "distance",
                "calories",
                "exercis_goal",
                "date",
        };

        // No sort order is passed, so the list follows the provider's row order, not the date.
        try {
            cursor = resolver.query(SportProvider.EXERCISE_DAY_URI, projection, where, selectionArgs, null);
            while (null != cursor && cursor.moveToNext()) {
            	ExerciseDataInDay exerciseDataInDay = new ExerciseDataInDay();
            	exerciseDataInDay.steps = cursor.getInt(0);
            	exerciseDataInDay.distance = cursor.getString(1);
            	exerciseDataInDay.calories = cursor.getString(2);
            	exerciseDataInDay.exerciseGoal = cursor.getString(3);
            	exerciseDataInDay.date = cursor.getString(4);
            	exerciseDataInDayList.add(exerciseDataInDay);
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return exerciseDataInDayList;
    }
    
    /**
     * 按小时查询设备计步步数总和
     * 
     * @param userId 用户openid
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return
     */
    public ArrayList<SportMinData> queryHourlySums(String userId, String startTime, String endTime) {
    	// Returns null when either bound is empty; otherwise one entry per hour holding that
    	// hour's device step sum.
    	ArrayList<SportMinData> result = null;
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime))
		{
    		return result;
		}
    	
    	Cursor cursor = null;
        
        String where = "(create_time BETWEEN ? AND ?)";
        String[] projection = {
    	    "sum(steps) as data",
    	    "create_time",
        };
        
        String[] selectionArgs = null;
        // An empty userId selects rows with a null user_id, and the argument array then has only
        // the two bounds.
        if (!TextUtils.isEmpty(userId))
        {
        	where = "user_id = ? AND " + where;
        	selectionArgs = new String[]{userId, startTime, endTime};
        }
        else
        {
        	where = "user_id IS NULL AND " + where;
        	selectionArgs = new String[]{startTime, endTime};
        }
        // 不包含手机
        where += " AND device IS NOT NULL";
        // 按 小时 输出
        where += " group by strftime('%Y-%m-%d %H',create_time)";
        
        // The strftime grouping appended above relies, like queryDeviceDayData, on the selection
        // being placed verbatim after WHERE, and needs create_time in a form SQLite date functions
        // parse, such as YYYY-MM-DD HH:MM:SS; values it cannot parse give NULL and fall into one
        // group.
        result = new ArrayList<SportMinData>();
        
        try
        {
        	cursor = resolver.query(SportProvider.PEDOMETER_MIN_URI, projection, where, selectionArgs, null);
            while (null != cursor && cursor.moveToNext())
            {
            	SportMinData exerciseMinData = new SportMinData();
                exerciseMinData.steps = cursor.getInt(0);
                // startTime is the create_time of some row in the hour's group, since SQLite takes
                // a bare column's value from one row of the group, not necessarily the first.
                exerciseMinData.startTime = cursor.getString(1);
                result.add(exerciseMinData);
            }
        }
        finally
        {
        	if (null != cursor)
		    {
			    cursor.close();
		    }
        }
        
    	return result;
    }
    
    /**
     * 运动记录列表
     * 
     * @param date 所选择的日期
     * 
     * @return 运动记录数据
     */
    public List<ExerciseRecord> queryRecordsByDate(String date)
    {
    	Cursor cursor = null;
    	String where = null;
    	String[] selectionArgs = null;
    	
    	List<ExerciseRecord> exerciseRecordList = new ArrayList<ExerciseRecord>();
    	
    	// An empty date returns an empty list, whereas no matching rows returns null below.
    	if (InputValidator.isEmpty(date))
    	{
    		return exerciseRecordList;
    	}
    	
    	// With no current user, records saved without a user are listed.
    	String userId = SportApplication.getCurrentUserId();
    	if (!TextUtils.isEmpty(userId))
    	{
    		where = "USER_ID = ? AND STRFTIME('%Y%m%d',END_TIME) LIKE ? "; 	
    		// END_TIME is reformatted as yyyyMMdd and matched as a prefix, so an eight-digit date
    		// selects one day and a six-digit year and month selects a whole month.
    		selectionArgs = new String[]{userId, String.valueOf(date + "%")};
    	}
    	else
    	{
    		where = "USER_ID IS NULL AND STRFTIME('%Y%m%d',END_TIME) LIKE ? ";
    		selectionArgs = new String[]{String.valueOf(date + "%")};
    	}
    	
    	try
    	{
    		// A null projection returns every column, which cursorToRecord needs because it looks
    		// each one up by name.
    		cursor = resolver.query(SportProvider.SPORT_RECORD_URI, null, where, selectionArgs,
		        "END_TIME DESC ");
    		
    		// Rows sharing an END_TIME are kept once: with the DESC order, the first row seen for
    		// a given END_TIME wins and later ones are skipped.
    		Map<String, String> map = new HashMap<String, String>();
    		
    		while (null != cursor && cursor.moveToNext())
    		{
    			String time = cursor.getString(cursor.getColumnIndex("END_TIME"));
    			if (!map.containsKey(time))
    			{
    				map.put(time, time);
    				exerciseRecordList.add(cursorToRecord(cursor));
    			}
    		}
    	}
    	catch (Exception ex)
    	{
    		// An exception is logged and whatever was read so far is returned.
    		Logger.error(logTag, Log.getStackTraceString(ex));
    	}
    	finally
    	{
    		if (null != cursor)
    		{
				cursor.close();
    		}
    	}
    	
        // An empty result becomes null, so callers must handle both null and a non-empty list.
        return exerciseRecordList.size() > 0 ? exerciseRecordList : null;
    }
    
    /**
     * 将游标转换为ExerciseRecord数据
     * 
     * @param cursor 游标
     * 
     * @return 运动记录数据
     */
    private static ExerciseRecord cursorToRecord(Cursor cursor)
    {
    	// Each column is looked up by name; a column absent from the cursor gives index -1 and the
    	// typed getter then fails, so the cursor must carry the full record projection.
    	ExerciseRecord exerciseRecord = new ExerciseRecord();
        exerciseRecord._id = cursor.getInt(cursor
                .getColumnIndex("_id"));
        exerciseRecord.userID = cursor.getString(cursor
                .getColumnIndex("USER_ID"));
        exerciseRecord.startTime = cursor.getString(cursor
                .getColumnIndex("START_TIME"));
        exerciseRecord.endTime = cursor.getString(cursor
                .getColumnIndex("END_TIME"));
        // The track text is read from the LOCATION column, the one recordToValues writes track
        // into, and duration likewise comes from SPORT_TIME.
        exerciseRecord.track = cursor.getString(cursor
                .getColumnIndex("LOCATION"));
        exerciseRecord.duration = cursor.getInt(cursor
                .getColumnIndex("SPORT_TIME"));
        exerciseRecord.isSend = cursor.getInt(cursor
                .getColumnIndex("IS_SEND"));
        exerciseRecord.steps = cursor.getInt(
                cursor.getColumnIndex("STEPS"));
        exerciseRecord.calories = cursor.getString(cursor.getColumnIndex("CALORIES"));
        exerciseRecord.distance = cursor.getString(cursor
                        .getColumnIndex("DISTANCE"));
        
        exerciseRecord.startAddr = cursor.getString(cursor
                .getColumnIndex("START_LOCATION"));
        exerciseRecord.endAddr = cursor.getString(cursor
                .getColumnIndex("END_LOCATION"));
        // The server id is read from SERVER_ID, which recordToValues writes and saveRecords and
        // queryRecordIdByServerId match on.
        exerciseRecord.id = cursor.getString(cursor
                .getColumnIndex("SERVER_ID"));
        exerciseRecord.trackPicURL = cursor.getString(cursor
                .getColumnIndex("TRACKER_PIC_URL"));
        exerciseRecord.trackPicPath = cursor.getString(cursor
                .getColumnIndex("LOCAL_TRACKER_PIC_PATH"));
        
        exerciseRecord.exerciseType = cursor.getString(cursor
        		.getColumnIndex("EXERCISE_TYPE"));
        exerciseRecord.validType = cursor.getInt(cursor
        		.getColumnIndex("VALID_TYPE"));
        
        exerciseRecord.immediately = cursor.getString(cursor
        		.getColumnIndex("IMMEDIATELY"));
    	exerciseRecord.programId = cursor.getString(cursor
    				.getColumnIndex("PROGRAMID"));
    	
    	exerciseRecord.maxHeartRate = cursor.getString(cursor
 				.getColumnIndex("MAX_HEART_RATE"));
    	exerciseRecord.minHeartRate = cursor.getString(cursor
 				.getColumnIndex("MIN_HEART_RATE"));
    	exerciseRecord.warmUpTimes = cursor.getString(cursor
 				.getColumnIndex("WARMUP_TIMES"));
    	exerciseRecord.fatBurningTimes = cursor.getString(cursor
 				.getColumnIndex("FAT_BURNING_TIMES"));
    	exerciseRecord.enduranceTimes = cursor.getString(cursor
 				.getColumnIndex("ENDURANCE_TIMES"));
    	exerciseRecord.speedTimes = cursor.getString(cursor
 				.getColumnIndex("SPEED_TIMES"));
    	exerciseRecord.overtopTimes = cursor.getString(cursor
 				.getColumnIndex("OVERTOP_TIMES"));
    	exerciseRecord.pausePoint = cursor.getString(cursor
 				.getColumnIndex("PAUSE_POINT"));
    	
        return exerciseRecord;
    }
    
    /**
     * 某一时间段的运动心率等级次数
     * 
     * @param userId 用户openid
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param heartRateRank 心率等级分界值
     * @param deviceCode 设备code
     * 
     * @return 各心率等级的次数，下标6为心率最大值，下标7为心率最小值
     */
    public int[] queryHeartRateRankCounts(String userId, String startTime, String endTime, float[] heartRateRank, String deviceCode) {
        // Result layout: indices 0 to 4 count rows whose peak falls in the bands above
        // heartRateRank[0] to [4], index 5 counts positive peaks at or below heartRateRank[0],
        // index 6 is the highest peak and index 7 the running minimum reading; all zeros when the
        // inputs are rejected.
        int[] result = new int[8];
        if (TextUtils.isEmpty(userId))
        {
            return result;
        }
        // A null rank array, or one whose entries are all 0, returns the zero-filled result
        // without a query.
        if (heartRateRank == null) {
            return result;
        } else {
            // 查看数组的全部都为0
            boolean isHeartRateLevelNull = true;
            // The band test below reads heartRateRank[0] to [4], so the array needs at least five
            // entries; with fewer, the first positive peak throws and the catch returns the counts
            // made so far.
            for (int i = 0; i < heartRateRank.length; i++) {
                if (heartRateRank[i] != 0) {
                    isHeartRateLevelNull = false;
                }
            }
            if (isHeartRateLevelNull) {
                return result;
            }
        }
        // 每条记录中的心率最大值
        List<Integer> maxheartRateList = new ArrayList<Integer>();
        String[] projection = {"heart_rate"};
        String selection = "";
        
        List<String> listStringArray = new ArrayList<String>();
        if (!TextUtils.isEmpty(userId)) {
            selection += "USER_ID = ? AND ";
            listStringArray.add(userId);
        }
        
        // 只返回相应的设备的数据
        if (!TextUtils.isEmpty(deviceCode)) {
            // Device codes match as a prefix, as in the other device queries.
            selection += "device LIKE ? AND ";
            listStringArray.add(deviceCode + "%");
        }
        
        // 根据某一时间段的数据
        if (!TextUtils.isEmpty(startTime)
                && !TextUtils.isEmpty(endTime)) {
            // Without both bounds the method returns the zero result before querying.
            selection += "minute_time BETWEEN ? AND  ? ";

            listStringArray.add(startTime);
            listStringArray.add(endTime);
        } else {
            return result;
        }
        
        Cursor cursorByUserage = null;
        String[] selectionArgs = new String[listStringArray.size()];
        for (int i = 0; i < listStringArray.size(); i++) {
            selectionArgs[i] = listStringArray.get(i);
        }
  
        int maxHeartRate = 0;
        int minHeartRate = 0;
        boolean maxHeartNull = true;
        try {
            cursorByUserage = resolver.query(SportProvider.DEVICE_MIN_URI,
                    projection, selection, selectionArgs, null);
            // Each row's heart_rate holds readings separated by ';'. The row's peak goes into
            // maxheartRateList and maxHeartRate is reset for the next row, while minHeartRate
            // carries across rows.
            while (null != cursorByUserage && cursorByUserage.moveToNext()) {
                String heartStr = cursorByUserage.getString(0);
                if (!TextUtils.isEmpty(heartStr)) {
                    String[] heartArray = heartStr.split(";"); // 拆分出未归类处理的心率数据;
                    for (String str : heartArray) { // 遍历未归类处理的心率数据;
                        if (!TextUtils.isEmpty(str))
                        {
                            // Readings are parsed as float and truncated to int, so "72.9" counts
                            // as 72.
                            if (maxHeartRate < (int) Float.parseFloat(str)) {
                                maxHeartRate = (int) Float.parseFloat(str);
                            }
                            // The first reading seeds minHeartRate through maxHeartRate; if that
                            // reading is 0 or less, minHeartRate starts at 0 and the positive-only
                            // check below never lowers it, so index 7 stays 0.
                            if (maxHeartNull) {
                                maxHeartNull = false;
                                minHeartRate = maxHeartRate;
                            } else {
                                // Later readings lower the minimum only when they are positive.
                                if (minHeartRate > (int) Float.parseFloat(str)
                                        && (int) Float.parseFloat(str) > 0) {
                                    minHeartRate = (int) Float.parseFloat(str);
                                }
                            }
                        }
                    }
                    maxheartRateList.add(maxHeartRate);
                    maxHeartRate = 0;
                }
            }

            int maxHeartRateOfDay = 0; // 一天中的心率峰值
            // 根据心率等级计算得出属于哪个心率等级的统计参数
            for (int i = 0; i < maxheartRateList.size(); i++) {
                int maxHeartRateTmp = maxheartRateList.get(i);
                // Bands include their upper bound: with ranks 100, 120, 140, 160 and 180, a peak
                // of 130 is at most 140 and above 120, so result[1] rises; 185 goes to result[4]
                // and 90 to result[5].
                if (maxHeartRateTmp > 0) {
                    if (maxHeartRateTmp > heartRateRank[4]) {
                        result[4]++;
                    } else if (maxHeartRateTmp <= heartRateRank[4]
                            && maxHeartRateTmp > heartRateRank[3]) {
                        result[3]++;
                    } else if (maxHeartRateTmp <= heartRateRank[3]
                            && maxHeartRateTmp > heartRateRank[2]) {
                        result[2]++;
                    } else if (maxHeartRateTmp <= heartRateRank[2]
                            && maxHeartRateTmp > heartRateRank[1]) {
                        result[1]++;
                    } else if (maxHeartRateTmp <= heartRateRank[1]
                            && maxHeartRateTmp > heartRateRank[0]) {
                        result[0]++;
                    } else if (maxHeartRateTmp <= heartRateRank[0]
                            && maxHeartRateTmp > 0) {
                        result[5]++;
                    }
                }
                // The highest peak is taken over every row, whichever band it fell in.
                if (maxHeartRateOfDay < maxHeartRateTmp) {
                    maxHeartRateOfDay = maxHeartRateTmp;
                }
            }
            result[6] = maxHeartRateOfDay;
            result[7] = minHeartRate;
        }
        catch (Exception ex)
        {
        	Logger.exception(logTag, ex);
        }
        finally
        {
        	if (null != cursorByUserage)
		    {
        		// Closing is wrapped so an exception there is logged instead of replacing the
        		// result.
        		try
        		{
        			cursorByUserage.close();
        		}
        		catch (Exception ex)
        		{
        			Logger.exception(logTag, ex);
        		}
		    }
        }
        
        return result;
    }
    
    /**
     * 查询某一段时间内的设备计步数据条数
     * @param startTime
     * @param endTime
     * @return
     */
    public int countMinData(String startTime, String endTime)
    {
        // Counts raw device minute rows in the range for every user and device, as no other filter
        // is applied; returns 0 on empty bounds or on any exception.
        int startTimeLongValue = 0;
        Cursor cursor = null;
        
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime))
        {
            return startTimeLongValue;
        }

        String[] projection = {"count(1)"};
        String[] selectionArgs = {startTime, endTime};
        
        try
        {
            cursor = resolver.query(SportProvider.DEVICE_MIN_URI,
                    projection, "minute_time BETWEEN ? AND  ? ", selectionArgs, null);
            if (null != cursor && cursor.moveToFirst())
            {
                startTimeLongValue = cursor.getInt(0);
            }
        }
        catch (Exception ex)
        {
            Logger.debug(logTag, Log.getStackTraceString(ex));
        }
        finally
        {
            if (null != cursor)
            {
                cursor.close();
            }
        }
        
        return startTimeLongValue;
    }
    
    
    /**
     * 通过服务器ID查询本地记录ID
     * 
     * @param serverID
     * 
     * @return 本地记录ID，未找到时为-1
     */
    private long queryRecordIdByServerId(String serverID)
    {
    	Cursor cursor = null;
    	
    	// -1 is the not-found value; saveRecords stores it into _id and queryDistanceRecords
    	// treats -1 as no record.
    	long recordId = -1;
    	String where = null;
    	try
    	{
	    	where = "(user_id IS NULL OR user_id = ?) AND (SERVER_ID is not null and SERVER_ID = ?)";
	    	String[] selectionArgs = {SportApplication.getCurrentUserId(), serverID};
	    	cursor = resolver.query(SportProvider.SPORT_RECORD_URI, null, where, selectionArgs,
		        null);
	    	
	    	if (null != cursor && cursor.moveToFirst())
	        {
	    		// With a null projection the id is read from index 0, so this depends on _id being
	    		// the table's first column.
	    		recordId = cursor.getInt(0);
	        }
    	} catch (Exception eg) {
			eg.printStackTrace();
		}
    	finally
	    {
		    if (null != cursor)
		    {
			    cursor.close();
		    }
	    }
    	
    	return recordId;
    }
    
    public ExerciseRecord queryRecord(long tmpId, String serverId,
            String startTime, String endTime)
    {
    	// Finds one record and its points: by _id, or by _id or SERVER_ID when serverId is given;
    	// when startTime and endTime are both given they replace that test and only the times are
    	// matched.
    	ExerciseRecord exerciseRecord = null;
    	String where = "_id = ?";
    	String[] args = {String.valueOf(tmpId)};
    	if (!TextUtils.isEmpty(serverId))
    	{
    		where += " OR SERVER_ID = ?";
    		args = new String[] {String.valueOf(tmpId), serverId};
    	}
    	if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime))
    	{
    		where = "START_TIME = ? AND END_TIME = ?";
        	args = new String[] {startTime, endTime};
    	}
    	
    	Cursor cursor = null;
    	try
    	{
    		cursor = resolver.query(SportProvider.SPORT_RECORD_URI, null, where, args,
		        null);
    		
    		// Only the first matching row is used.
    		if (null != cursor && cursor.moveToFirst())
    		{
    			exerciseRecord = cursorToRecord(cursor);
    		}
    	}
    	catch (Exception ex)
    	{
    		ex.printStackTrace();
    	}
    	finally
    	{
    		if (null != cursor)
		    {
			    cursor.close();
		    }
    	}
    	
    	if (null != exerciseRecord)
    	{
    		// Points are loaded by the local _id of the row found, not by tmpId, so a match
    		// through SERVER_ID or the times still gets its own points.
    		exerciseRecord.recordMinList = queryRecordMinList(exerciseRecord._id);
    	}
    	
    	return exerciseRecord;
    }
    
    /**
     * 查询运动定位点集合
     * 
     * @param recordId 运动记录id
     * 
     * @return 运动定位点集合
     */
    public List<SportRecordMin> queryRecordMinList(long recordId) {
        String[] selectionArgs = new String[] {String.valueOf(recordId)};
        // Sorting by TIME puts points in time order, which the duration estimate below relies on
        // when it reads the previous point.
        String sortOrder = "TIME";
        List<SportRecordMin> recordMinList = new ArrayList<SportRecordMin>();
        Cursor cursor = null;
        try {
            cursor = resolver.query(SportProvider.RECORD_MIN_URI,
                    null,
                    "SPORT_RECORD_ID = ?", selectionArgs,
                    sortOrder);
            while (null != cursor && cursor.moveToNext()) {
                SportRecordMin sportRecordMin = new SportRecordMin();
                sportRecordMin.userID = cursor.getString(cursor
                		.getColumnIndex("USER_ID"));
                sportRecordMin.id = cursor.getString(cursor
                		.getColumnIndex("SERVIER_ID"));
                sportRecordMin.time = cursor.getString(cursor
                		.getColumnIndex("TIME"));
                sportRecordMin.speed = cursor.getDouble(cursor
                		.getColumnIndex("SPEED"));
                sportRecordMin.track = cursor.getString(cursor
                		.getColumnIndex("TRACK"));
                sportRecordMin.distance = cursor.getFloat(cursor
                		.getColumnIndex("DISTANCE"));
                sportRecordMin.calories = cursor.getFloat(cursor
                		.getColumnIndex("CALORIES"));
                sportRecordMin.steps = cursor.getInt(cursor
                		.getColumnIndex("STEPS"));
                sportRecordMin.exerciseType = cursor.getString(cursor
                		.getColumnIndex("EXERCISETYPE"));
                sportRecordMin._id = cursor.getInt(cursor
                		.getColumnIndex("_id"));
                sportRecordMin.duration = cursor.getInt(cursor
                		.getColumnIndex("DURATION"));
                // 当没有duration的时候 计算出duration 避免图线中分段为0
                if (sportRecordMin.duration == 0) {
                    // A missing duration becomes 60 seconds for every point but the last; the last
                    // is estimated as distance / speed rounded, so distance 120 and speed 2.0 give
                    // 60, or 0 when speed is not positive.
                    sportRecordMin.duration = 60; // 默认duration为60秒
                    if (cursor.isLast()) {
                        sportRecordMin.duration = sportRecordMin.speed > 0 ? Math.round(sportRecordMin.distance
                                / sportRecordMin.speed) : 0; // 初步计算出duration
                        // If that estimate is 0 and an earlier point exists, the gap between the
                        // two TIME values in seconds is used: points 45 seconds apart give 45.
                        if (sportRecordMin.duration == 0 && cursor.getCount() > 1) { // 如果持续时间为0，并且列表长度有大于一个的话，则借用前一个min的时间记录来计算持续时间
                            SportRecordMin tempSportRecordMin = recordMinList
                                    .get(recordMinList.size() - 1);
                            sportRecordMin.duration =
                                    (DateUtils.toCalendar(sportRecordMin.time)
                                                    .getTimeInMillis() -
                                    DateUtils.toCalendar(tempSportRecordMin.time)
                                    .getTimeInMillis()) / 1000;
                        }
                    }
                }
                sportRecordMin.eIndex = cursor.getInt(cursor
                		.getColumnIndex("TASK_INDEX"));
                sportRecordMin.elevationPoint = cursor.getString(cursor
                		.getColumnIndex("ALTITUDE"));
                sportRecordMin.pace = cursor.getString(cursor
                		.getColumnIndex("PACE"));
                sportRecordMin.avgElevation = cursor.getString(cursor
                		.getColumnIndex("AVG_ELEVATION"));

                // 运动心率
                sportRecordMin.heartRate = cursor.getString(cursor
                        .getColumnIndex("HEART_RATE"));
                sportRecordMin.maxHeartRate = cursor.getString(cursor
                		.getColumnIndex("MAX_HEART_RATE"));
                sportRecordMin.minHeartRate = cursor.getString(cursor
                		.getColumnIndex("MIN_HEART_RATE"));

                recordMinList.add(sportRecordMin);
            }
        } catch (Exception ex) {
            // An exception is printed and the points read so far are returned.
            ex.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return recordMinList;
    }
    
    /**
     * 查询未上传的一次运动记录的id集合
     * 
     * @return 运动记录id集合
     */
    public List<Long> queryNonSentRecordIds()
    {
    	String where = null;

    	List<Long> ids = new ArrayList<Long>();
    	
    	Cursor cursor = null;
    	try
    	{
    		// Only finished records with END_TIME set that are still flagged IS_SEND = 0 are
    		// returned, for the current user and for rows saved without a user.
    		String userId = SportApplication.getCurrentUserId();

    		// USER_ID 为空的记录也一并查询
    		where = "IS_SEND = 0 AND (USER_ID IS NULL OR USER_ID = ?) AND END_TIME IS NOT NULL";
    		String[] projection = {"_id"};

            // String.valueOf turns a null user id into the text "null", so without a current user
            // only rows with a null USER_ID match.
            cursor = resolver.query(SportProvider.SPORT_RECORD_URI, projection, where,
                    new String[] {String.valueOf(userId)}, null);
            Logger.debug(logTag,
                    "queryNonSentSportRecord query sql" + where);
    		
    		while (null != cursor && cursor.moveToNext())
    		{
    			ids.add(cursor.getLong(0));
    		}
    	}
    	catch (Exception ex)
    	{
    		Logger.exceptionWithMessage(logTag, ex, Log.getStackTraceString(ex));
    	}
    	finally
    	{
    		if (null != cursor)
    		{
    			cursor.close();
    		}
    	}
    	
    	return ids;
    }
    
    /**
     * 查询未上传的计步数据列表
     * 
     * @return 计步数据列表
     */
    public Map<SportGroupKey, List<SportMinData>> queryNotSentPedometerMins() {
        // Works in two passes: it first lists the distinct date, program_Id and eIndex groups
        // among unsent rows, then sums each group's rows per create_time and keeps those with
        // positive steps whose device is not a wristband.
        String userId = SportApplication.getCurrentUserId();
        String where = "is_send = 0 AND (user_id=? OR user_id IS NULL)";
        // As in queryNonSentRecordIds, a null user id becomes the text "null", leaving only rows
        // without a user.
        String[] userArgs = {String.valueOf(userId)};

        List<SportGroupKey> groupInfos = new ArrayList<SportGroupKey>();
        // NOTE: 查询所有需要同步的计步
        Cursor cursor = null;
        try {
            // The single projection string holds three comma-separated expressions, so the cursor
            // has three columns: the date part of create_time, program_Id and eIndex.
            cursor = resolver
                    .query(SportProvider.PEDOMETER_MIN_URI,
                            new String[] {
                                "distinct date(create_time) as create_date, program_Id, eIndex"
                            }, where, userArgs, null);
            while (null != cursor &&
                    cursor.moveToNext()) {
                groupInfos.add(
                        new SportGroupKey(
                                cursor.getString(0), // createDate
                        		cursor.getString(1), // programID
                        		cursor.getString(2))); // eIndex
            }
        } catch (Exception ex) {
            Logger.exceptionWithMessage(logTag, ex, Log.getStackTraceString(ex));
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        Map<SportGroupKey, List<SportMinData>> pedometerMinDatas = new HashMap<SportGroupKey, List<SportMinData>>();
        Calendar mCalendar = Calendar.getInstance();
        for (SportGroupKey groupInfo : groupInfos) {
            String createDate = "";
            // A null date, program or index becomes an empty string; in the next query that means
            // no filter for program and index, and a bare "%" that matches every date.
            if (!TextUtils.isEmpty(groupInfo.createDate)) {
                createDate = groupInfo.createDate;

                // NOTE: LOG
                Logger.debug(logTag, "queryNotSentPedometerMinData date = "
                        + createDate);
            }
            String programID = "";
            if (!TextUtils.isEmpty(groupInfo.programId)) {
                programID = groupInfo.programId;
            }
            String eIndex = "";
            if (!TextUtils.isEmpty(groupInfo.eIndex)) {
                eIndex = groupInfo.eIndex;
            }
            List<SportMinData> sportMinDatas = new ArrayList<SportMinData>();
            cursor = null;
            try {
                String[] projection = {
                        "create_time",
                        "end_time",
                        "sum(calories) calories",
                        "sum(steps) steps",
                        "sum(distance) distance",
                        "device",
                        "is_send"
                };
                List<String> whereArgs = new ArrayList<String>();
                where = "is_send = 0 AND (user_id=? OR user_id IS NULL) and create_time like ? ";
                // Arguments are added in placeholder order: user and date prefix first, then
                // program and index only when their clauses were added.
                whereArgs.add(String.valueOf(userId));
                whereArgs.add(createDate + "%");
                if (!TextUtils.isEmpty(programID)) {
                    where += " AND program_Id = ?";
                    whereArgs.add(programID);
                }
                if (!TextUtils.isEmpty(eIndex)) {
                    where += " AND eIndex = ?";
                    whereArgs.add(eIndex);
                }
                where += " group by create_time";
                if (!TextUtils.isEmpty(programID)) {
                    where += " ,program_Id";
                }
                if (!TextUtils.isEmpty(eIndex)) {
                    where += " ,eIndex";
                }

                // The GROUP BY text rides in the selection, as in queryDeviceDayData; grouping by
                // create_time sums every row that shares a start time, including rows from several
                // devices.
                cursor = resolver.query(SportProvider.PEDOMETER_MIN_URI,
                        projection, where, toStringArray(whereArgs), null);
                while (cursor.moveToNext()) {
                    SportMinData sportMinData = new SportMinData();
                    String startTime = cursor.getString(0);
                    String endTime = cursor.getString(1);
                    sportMinData.calories = cursor.getString(2);
                    sportMinData.steps = cursor.getInt(3);
                    sportMinData.distance = cursor.getString(4);
                    sportMinData.deviceCode = cursor.getString(5);
                    sportMinData.isSend = cursor.getInt(6);
                    // 计步的结束时间由开始时间计算得出
                    DateFormat dateFormat = DateUtils.getMinuteDateFormat();
                    // create_time is parsed with the minute format and reformatted, then passed to
                    // DateUtils.normalizeTime with ":00" seconds appended; the endTime set on this
                    // line is replaced below.
                    Date mDate = dateFormat.parse(startTime);
                    String startTimeTmp = dateFormat.format(mDate);
                    startTimeTmp = endTime = DateUtils.normalizeTime(startTimeTmp + ":00");
                    // mCalendar is shared across rows and groups, but setTime resets it for each
                    // row, so no offset carries over.
                    mCalendar.setTime(mDate);
                    // End times stay inside the same day: a slot starting 23:45 ends at 23:59:59
                    // (14 minutes plus ":59"), and any other slot ends 15 minutes later at ":00",
                    // so 10:30 ends at 10:45:00.
                    if (mCalendar.get(Calendar.MINUTE) == 45
                            && mCalendar.get(Calendar.HOUR_OF_DAY) == 23) {
                        mCalendar.add(Calendar.MINUTE, 14);
                        endTime = dateFormat
                                .format(mCalendar.getTime());
                        endTime = DateUtils.normalizeTime(endTime + ":59");
                    } else {
                        mCalendar.add(Calendar.MINUTE, 15);
                        endTime = dateFormat
                                .format(mCalendar.getTime());
                        endTime = DateUtils.normalizeTime(endTime + ":00");
                    }

                    sportMinData.startTime = startTimeTmp;
                    sportMinData.endTime = endTime;

                    // Rows with no steps are not uploaded at all.
                    if (sportMinData.steps > 0) {
                        // 不符合条件的则不需要上传
                        UserBusiness userCacheService = UserBusiness
                                .getInstance();
                        // 取得当前的设备code
                        String deviceCode = sportMinData.deviceCode;

                        // 取得最新的有效的deviceCode
                        deviceCode = BleDeviceFilter.resolveDeviceCode(deviceCode);

                        // BleDeviceFilter.resolveDeviceCode maps the stored code before the
                        // wristband test; rows whose resolved code is a wristband are left out of
                        // the list.
                        if (!UserBusiness
                                .isWristbandType(deviceCode)) {
                            // 不为手环则加入进去
                            sportMinDatas.add(sportMinData);
                        }
                    }
                }
            } catch (Exception ex) {
                // A failure in one group is logged and the loop moves on to the next group.
                Logger.error(logTag,
                        Log.getStackTraceString(ex));
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }

            // Groups with no rows left are not put in the map, so an empty map means nothing to
            // send.
            if (sportMinDatas.size() > 0) {
                pedometerMinDatas.put(groupInfo, sportMinDatas);
            }
        }

        Logger.debug(logTag, "queryNotSentPedometerMinData = "
                + pedometerMinDatas);
        return pedometerMinDatas;
    }
    
    /**
     * 查询未上传的设备计步数据列表
     * 
     * @return 计步数据列表
     */
    public Map<SportGroupKey, List<ExerciseDeviceMinData>> queryNotSentDeviceMins()
    {
    	// Uses the same two-pass grouping as queryNotSentPedometerMins on the device minute table,
    	// but returns every raw minute row of a group without summing or filtering by steps or
    	// device.
    	String userId = SportApplication.getCurrentUserId();
    	String where = "is_send = 0 AND ( USER_ID=? OR USER_ID IS NULL)";
    	String[] userArgs = {String.valueOf(userId)};
    	
    	List<SportGroupKey> groupInfos = new ArrayList<SportGroupKey>();
    	// NOTE: 查询所有需要同步的计步
    	Cursor cursor = null;
    	try
    	{
    		cursor = resolver.query(SportProvider.DEVICE_MIN_URI,
    				new String[] {
    		            "distinct date(minute_time) as minute_date, program_Id, eIndex"
    		    }, where, userArgs, null);
    		Logger.debug(logTag, "queryNotSentExeciseDeviceMinData  cursor string ="
                    + " distinct date(minute_time) as minute_date, program_Id, eIndex");
    		while (null != cursor && cursor.moveToNext())
    		{
                // NOTE: LOG
                Logger.debug(logTag,
                        "cursor.getString(0), cursor.getString(1), cursor.getString(2) = "
                                + cursor.getString(0) + " "
                                + cursor.getString(1) + " "
                                + cursor.getString(2));
    			groupInfos.add(new SportGroupKey(cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2)));
    		}
    	}
    	catch (Exception ex)
    	{
    		Logger.exceptionWithMessage(logTag, ex, Log.getStackTraceString(ex));
    	}
    	finally
    	{
    		if (null != cursor)
		    {
    			cursor.close();
		    }
    	}
    	
    	Map<SportGroupKey, List<ExerciseDeviceMinData>> minDatas = new HashMap<SportGroupKey, List<ExerciseDeviceMinData>>();
    	for (SportGroupKey groupInfo : groupInfos)
    	{
    	    String createDate = "";
            if (!TextUtils.isEmpty(groupInfo.createDate)) {
                createDate = groupInfo.createDate;
            }
            
            String programID = "";
            if (!TextUtils.isEmpty(groupInfo.programId)) {
                programID = groupInfo.programId;
            }
            String eIndex = "";
            if (!TextUtils.isEmpty(groupInfo.eIndex)) {
                eIndex = groupInfo.eIndex;
            }
    		List<ExerciseDeviceMinData> exerciseDeviceMinDatas = new ArrayList<ExerciseDeviceMinData>();
    		cursor = null;
    	    try
            {
    	        String[] projection = {
                	    "USER_ID",
                	    "minute_time",
                	    "device",
                	    "distance",
                	    "steps",
                	    "calories",
                	    "speed",
                	    "heart_rate",
                	    "is_send",
                	};
    	        
    	        List<String> whereArgs = new ArrayList<String>();
            	where = "is_send = 0 AND (USER_ID=? OR USER_ID IS NULL) and minute_time like ? ";
            	// No GROUP BY is added here, so each stored minute becomes one entry.
            	whereArgs.add(String.valueOf(userId));
            	whereArgs.add(createDate + "%");
                if (!TextUtils.isEmpty(programID))
                {
                    where += " AND program_Id = ?";
                    whereArgs.add(programID);
                }
                if (!TextUtils.isEmpty(eIndex))
                {
                    where += " AND eIndex = ?";
                    whereArgs.add(eIndex);
                }
                Logger.debug(logTag, "queryNotSentExeciseDeviceMinData selection = "
                        + where);
                
                cursor = resolver.query(SportProvider.DEVICE_MIN_URI,
                        projection, where, toStringArray(whereArgs), null);
                while (cursor.moveToNext())
                {
                	ExerciseDeviceMinData exerciseDeviceMinData = new ExerciseDeviceMinData();
                	exerciseDeviceMinData.userID = cursor.getString(0);
                	// minute_time is converted with DateUtils.fromStoredMinuteTime before it is
                	// returned.
                	exerciseDeviceMinData.time = DateUtils.fromStoredMinuteTime(cursor.getString(1));
                	exerciseDeviceMinData.deviceCode = cursor.getString(2);
                    exerciseDeviceMinData.distance = cursor.getString(3);
                    exerciseDeviceMinData.steps = cursor.getInt(4);
                    exerciseDeviceMinData.calories = cursor.getString(5);
                    exerciseDeviceMinData.speed = cursor.getString(6);
                    exerciseDeviceMinData.heartRate = cursor.getString(7);
                    exerciseDeviceMinData.isSend = cursor.getInt(8);
                    exerciseDeviceMinDatas.add(exerciseDeviceMinData);
                }
            }
    		catch (Exception ex)
    		{
                Logger.error(logTag, Log.getStackTraceString(ex));
            }
    		finally
    		{
    			if (null != cursor)
			    {
    				cursor.close();
			    }
    		}
    		
    		// Groups with no rows are left out of the map.
    		if (exerciseDeviceMinDatas.size() > 0)
    		{
    			minDatas.put(groupInfo, exerciseDeviceMinDatas);
    		}
    	}
    	
    	return minDatas;
    }
    
    /**
     * 将设备计步数据转换为ContentValues
     * 
     * @param exerciseDeviceMinData 设备计步数据
     * @param isDeleteAll 表示是否整体替换设备计步
     * @return
     */
    static ContentValues deviceMinToValues(ExerciseDeviceMinData exerciseDeviceMinData,
	    boolean isDeleteAll)
    {
    	ContentValues values = new ContentValues();
    	
    	// isDeleteAll decides the stored form of minute_time: converted with
    	// DateUtils.toStoredMinuteTime or kept as given; saveDeviceMinData converts its delete
    	// bounds the same way so both agree.
    	if (isDeleteAll)
		{
    		if (!TextUtils.isEmpty(exerciseDeviceMinData.time))
    		{
    			values.put("minute_time",
                        DateUtils.toStoredMinuteTime(exerciseDeviceMinData.time));
    	    }
		}
    	else
    	{
    		if (!TextUtils.isEmpty(exerciseDeviceMinData.time))
    		{
    	    	values.put("minute_time", exerciseDeviceMinData.time);
    	    }
    	}
    	
    	// The row's own user id wins; only an empty one falls back to the current user, which may
    	// itself be null.
    	if (!TextUtils.isEmpty(exerciseDeviceMinData.userID))
    	{
    		values.put("USER_ID", exerciseDeviceMinData.userID);
    	}
    	else
    	{
    		values.put("USER_ID", SportApplication.getCurrentUserId());
    	}
    	
	    if (!TextUtils.isEmpty(exerciseDeviceMinData.deviceCode))
	    {
	    	values.put("device", exerciseDeviceMinData.deviceCode);
	    }
	    
	    if (!TextUtils.isEmpty(exerciseDeviceMinData.distance))
	    {
	    	values.put("distance", exerciseDeviceMinData.distance);
	    }
	    
	    // steps is written only when positive, so 0 or a negative count leaves the column to its
	    // default.
	    if (0 < exerciseDeviceMinData.steps)
	    {
	    	values.put("steps", exerciseDeviceMinData.steps);
	    }
	    
	    if (!TextUtils.isEmpty(exerciseDeviceMinData.calories))
	    {
	    	values.put("calories", exerciseDeviceMinData.calories);
	    }
	    
	    if (!TextUtils.isEmpty(exerciseDeviceMinData.speed))
	    {
	    	values.put("speed", exerciseDeviceMinData.speed);
	    }
	    
	    if (!TextUtils.isEmpty(exerciseDeviceMinData.heartRate))
	    {
	    	values.put("heart_rate", exerciseDeviceMinData.heartRate);
	    }
	    
	    // is_send is always written, so the caller's flag is stored as given.
	    values.put("is_send", exerciseDeviceMinData.isSend);
	    if (!TextUtils.isEmpty(exerciseDeviceMinData.programId))
	    {
	        values.put("program_Id", exerciseDeviceMinData.programId);
	    }
	    if (!TextUtils.isEmpty(exerciseDeviceMinData.eIndex))
	    {
	        values.put("eIndex", exerciseDeviceMinData.eIndex);
	    }
	    return values;
    }
    
    /**
     * 将手机计步数据转换为ContentValues
     * 
     * @param sportMinData 手机计步数据
     * @param isDeleteAll 表示是否整体替换手机计步
     * @return
     */
    static ContentValues sportMinToValues(SportMinData sportMinData, boolean isDeleteAll)
    {
    	ContentValues values = new ContentValues();
    	
    	// Same isDeleteAll rule as deviceMinToValues, applied to both create_time and end_time
    	// with DateUtils.toStoredSportTime.
    	if (isDeleteAll)
		{
    		if (!TextUtils.isEmpty(sportMinData.startTime))
    		{
    			values.put("create_time", DateUtils.toStoredSportTime(sportMinData.startTime));
    	    }
    		
    		if (!TextUtils.isEmpty(sportMinData.endTime))
     		{
     			values.put("end_time", DateUtils.toStoredSportTime(sportMinData.endTime));
     	    }
		}
    	else
    	{
    		if (!TextUtils.isEmpty(sportMinData.startTime))
    		{
    	    	values.put("create_time", sportMinData.startTime);
    	    }
    		
    		if (!TextUtils.isEmpty(sportMinData.endTime))
     		{
     	    	values.put("end_time", sportMinData.endTime);
     	    }
    	}
    	
		// user_id is always the current user, unlike deviceMinToValues, which prefers the row's
		// own user id.
		values.put("user_id", SportApplication.getCurrentUserId());
	    
	    if (!TextUtils.isEmpty(sportMinData.deviceCode))
	    {
	    	values.put("device", sportMinData.deviceCode);
	    }
	    
	    if (!TextUtils.isEmpty(sportMinData.distance))
	    {
	    	values.put("distance", sportMinData.distance);
	    }
	    
	    if (0 < sportMinData.steps)
	    {
	    	values.put("steps", sportMinData.steps);
	    }
	    
	    if (!TextUtils.isEmpty(sportMinData.calories))
	    {
	    	values.put("calories", sportMinData.calories);
	    }
	    
	    // is_send is always written; querySumSportData, querySumDayDataByType and
	    // queryNotSentPedometerMins select on this flag.
	    values.put("is_send", sportMinData.isSend);
	    if (!TextUtils.isEmpty(sportMinData.programId))
        {
            values.put("program_Id", sportMinData.programId);
        }
        if (!TextUtils.isEmpty(sportMinData.eIndex))
        {
            values.put("eIndex", sportMinData.eIndex);
        }
        if (!TextUtils.isEmpty(sportMinData.immediately))
        {
            values.put("immediately", sportMinData.immediately);
        }
        // NOTE *** 运动心率峰值（该时间段里产生的）
        if (!TextUtils.isEmpty(sportMinData.heartRate))
        {
            values.put("HIGHEST_HEART_RATE", sportMinData.heartRate);
        }
	    return values;
	}
    
    /**
     * 将每天的数据转换为ContentValues
     * 
     * @param exerciseDataInDay 每天的数据
     * @return
     */
    private static ContentValues dayDataToValues(ExerciseDataInDay exerciseDataInDay)
    {
    	ContentValues values = new ContentValues();
    	// Every column is written, empty or not, except device_app_type, update_time, device_code
    	// and HEART_RATE_RANK, which are skipped when empty.
    	values.put("user_id", SportApplication.getCurrentUserId());
    	
		values.put("date", exerciseDataInDay.date);
		
        values.put("exercis_goal", exerciseDataInDay.exerciseGoal);
        values.put("exercis_goal_type", exerciseDataInDay.exerciseGoalType);
        
        // 运动总数据
        values.put("steps", exerciseDataInDay.steps);
        values.put("distance", exerciseDataInDay.distance);
        values.put("calories", exerciseDataInDay.calories);
        
        // 计步数据
        values.put("steps_pedometer", 0);
        // The per-day pedometer columns are reset to 0 and empty text on each save, whatever they
        // held before.
        values.put("distance_pedometer", "");
        values.put("calories_pedometer", "");
        
        if (!TextUtils.isEmpty(exerciseDataInDay.deviceAppType)) {
            values.put("device_app_type",
                    exerciseDataInDay.deviceAppType);
        }
        if (!TextUtils.isEmpty(exerciseDataInDay.createTime)) {
            values.put("update_time", exerciseDataInDay.createTime);
        }
        if (!TextUtils.isEmpty(exerciseDataInDay.deviceCode)) {
            values.put("device_code", exerciseDataInDay.deviceCode);
        }
        // data_flag comes from the object, which saveSportDayData sets to 0 or 1 just before
        // calling this.
        values.put("data_flag", exerciseDataInDay.dataFlag);

        // 添加运动心率等级值
        if (exerciseDataInDay.heartRank != null
                && exerciseDataInDay.heartRank.length > 0) {
            String heartRankStr = "";
            // Rank values are joined with ';' and the trailing ';' is cut off, so two values a and
            // b become "a;b".
            for (int i = 0; i < exerciseDataInDay.heartRank.length; i++) {
                heartRankStr += (exerciseDataInDay.heartRank[i] + ";");
            }
            if (!TextUtils.isEmpty(heartRankStr)) {
                heartRankStr = heartRankStr.substring(0,
                        heartRankStr.length() - 1);
                values.put("HEART_RATE_RANK", heartRankStr);
            }
        }
        return values;
    }
    
    /**
     * 添加运动记录（保存多次记录列表到数据库，先覆盖再添加，记录以ID为判断）
     * 
     * @param records 运动记录(一次多列)列表
     * 
     * @throws OperationApplicationException
     * @throws RemoteException
     */
    public void saveRecords(List<ExerciseRecord> records)
            throws RemoteException, OperationApplicationException
    {
    	// A null or empty list returns without any database work.
    	if (null == records || 0 == records.size())
    	{
    		return;
    	}
    	
    	for(ExerciseRecord tmpRecord : records)
    	{
    	    // Each record's _id is replaced by the local id found for its server id, or -1 when
    	    // none exists; the deletes below use it to remove the old points and distance records.
    	    tmpRecord._id = queryRecordIdByServerId(tmpRecord.id);
    	}
    	
    	ArrayList<ContentProviderOperation> recordsOperations = new ArrayList<ContentProviderOperation>();
    	// Sorting reorders the caller's list in place; both batches follow that order.
    	Collections.sort(records);
    	
    	for(ExerciseRecord tmpRecord : records)
    	{
    		// For each record the old points, the old record row matched by user and server id,
    		// and the old distance records are deleted before the new row is inserted, so saving a
    		// downloaded record again replaces it instead of duplicating it.
    		recordsOperations.add(
                ContentProviderOperation.newDelete(SportProvider.RECORD_MIN_URI)
                .withSelection("(SPORT_RECORD_ID = ?)", new String[]{String.valueOf(tmpRecord._id)})
                .build()
    		);
    		
    		String where = "(user_id IS NULL OR user_id = ?) AND (SERVER_ID is not null and SERVER_ID = ?)";
        	String[] selectionArgs = {SportApplication.getCurrentUserId(), tmpRecord.id};
	        recordsOperations.add(
	    		ContentProviderOperation.newDelete(SportProvider.SPORT_RECORD_URI)
			    .withSelection(where, selectionArgs)
			    .build()
	        );
	        
	        recordsOperations.add(
		        ContentProviderOperation.newDelete(SportProvider.DISTANCE_RECORD_URI)
			    .withSelection("(TRACKID = ?)", new String[]{String.valueOf(tmpRecord._id)})
			    .build()
	        );
	        
	        // 置已上传状态
	        tmpRecord.isSend = 1;
	        
	        // isSend was set to 1 on the caller's object just above, so recordToValues stores the
	        // record as already uploaded.
	        ContentValues values = recordToValues(tmpRecord);
	        recordsOperations.add(
    	        ContentProviderOperation.newInsert(SportProvider.SPORT_RECORD_URI)
    	        .withValues(values)
    	        .build()
            );
	        
	        Logger.debug(logTag, "saveSportRecordDataToDb step =" + tmpRecord.steps);
    	}
    	
    	Logger.debug(logTag, "saveSportRecordDataToDb begin ops="+ recordsOperations.size());
		// The first batch must commit before the second is built, because the new rows' local ids
		// exist only after the insert and are read back by server id.
		resolver.applyBatch("com.lorsarex.sports.sport", recordsOperations);
		
		// 第二次创建插入列表，已经获取到运动Record id
    	recordsOperations = new ArrayList<ContentProviderOperation>();
    	
    	for (ExerciseRecord tmpRecord : records)
	    {
    		// Reading by server id again gives the id of the row just inserted; if no row is
    		// found, -1 becomes the link for its points and distance records.
    		tmpRecord._id = queryRecordIdByServerId(tmpRecord.id);
    		
    		if (null != tmpRecord.recordMinList)
	        {
    			for (SportRecordMin tmpRecordMin : tmpRecord.recordMinList)
		        {
    				ContentValues recordMinValues = buildRecordMinValues(tmpRecord._id, tmpRecordMin);
    				
	            	recordsOperations.add(
	            		ContentProviderOperation.newInsert(SportProvider.RECORD_MIN_URI)
	            		.withValues(recordMinValues)
	            		.build()
	            	);
		        }
	        }
    		
    		if (null != tmpRecord.distanceRecordList)
    		{
    			for (ExerciseDistanceRecord tmp : tmpRecord.distanceRecordList)
				{
    				// Distance records get the new local id and the server id on the caller's
    				// objects before mapping.
    				tmp.trackID = tmpRecord._id;
    				tmp.serverid = tmpRecord.id;
    				
    				ContentValues recordMinValues = distanceRecordToValues(tmp);
	            	recordsOperations.add(
	            		ContentProviderOperation.newInsert(SportProvider.DISTANCE_RECORD_URI)
	            		.withValues(recordMinValues)
	            		.build()
	            	);
				}
    		}
	    }
    	
    	// If this second batch fails, the first has already replaced the records, which then stay
    	// stored without points or distance records; the exception reaches the caller.
    	resolver.applyBatch("com.lorsarex.sports.sport", recordsOperations);
    	Logger.debug(logTag, "saveSportRecordDataToDb end");
    }
    
    public int deleteRecord(long tmpId, String serverId)
    {
    	// Deletes the record matched by _id, or by _id or SERVER_ID, then its points by tmpId
    	// only; the returned count is the number of point rows deleted, not record rows.
    	String where = "_id = ?";
    	String[] args = {String.valueOf(tmpId)};
    	if (!TextUtils.isEmpty(serverId))
    	{
    		where += " OR SERVER_ID = ?";
    		args = new String[] {String.valueOf(tmpId), serverId};
    	}
    	resolver.delete(SportProvider.SPORT_RECORD_URI, where, args);
    	
    	String selectionMin = "SPORT_RECORD_ID = ?";
		String[] selectionArgsMin = {String.valueOf(tmpId)};
		return resolver.delete(SportProvider.RECORD_MIN_URI, selectionMin, selectionArgsMin);
    }
    
    /**
     * 将运动记录转换为ContentValues
     * 
     * @param exerciseRecord 运动记录数据
     * @return
     */
    public static ContentValues recordToValues(ExerciseRecord exerciseRecord)
    {
    	ContentValues values = new ContentValues();
    	
    	// USER_ID is always the current user, even when the record carries its own userID.
    	values.put("USER_ID", SportApplication.getCurrentUserId());
    	
    	if (!TextUtils.isEmpty(exerciseRecord.endTime))
    	{
	    	values.put("END_TIME", exerciseRecord.endTime);
	    }
	    if (!TextUtils.isEmpty(exerciseRecord.startTime))
	    {
	    	values.put("START_TIME", exerciseRecord.startTime);
	    }
	    
	    if (!TextUtils.isEmpty(exerciseRecord.startAddr))
	    {
	    	values.put("START_LOCATION", exerciseRecord.startAddr);
	    }
	    
	    if (!TextUtils.isEmpty(exerciseRecord.endAddr))
	    {
	    	values.put("END_LOCATION", exerciseRecord.endAddr);
	    }
	    
	    if (!TextUtils.isEmpty(exerciseRecord.id))
	    {
	    	values.put("SERVER_ID", exerciseRecord.id);
	    }
	    
	    if (!TextUtils.isEmpty(exerciseRecord.calories))
	    {
	    	values.put("CALORIES", exerciseRecord.calories);
	    }
	    
	    if (!TextUtils.isEmpty(exerciseRecord.distance))
	    {
	    	values.put("DISTANCE", exerciseRecord.distance);
	    }
	    
	    if (0 < exerciseRecord.steps)
	    {
	    	values.put("STEPS", exerciseRecord.steps);
	    }
	    
	    // SPORT_TIME, IS_SEND and VALID_TYPE are always written; the other fields only when
	    // non-empty, and steps only when positive.
	    values.put("SPORT_TIME", exerciseRecord.duration);
	    
	    values.put("IS_SEND", exerciseRecord.isSend);
	    
	    if (!TextUtils.isEmpty(exerciseRecord.track)) {
			values.put("LOCATION", exerciseRecord.track);
		}
	    
	    if (!TextUtils.isEmpty(exerciseRecord.trackPicPath))
	    {
	    	values.put("LOCAL_TRACKER_PIC_PATH", exerciseRecord.trackPicPath);
	    }
	    
	    if (!TextUtils.isEmpty(exerciseRecord.trackPicURL))
	    {
	    	values.put("TRACKER_PIC_URL", exerciseRecord.trackPicURL);
	    }
	    
	    if (!TextUtils.isEmpty(exerciseRecord.exerciseType)) {
			values.put("EXERCISE_TYPE", exerciseRecord.exerciseType);
		}
	    values.put("VALID_TYPE", exerciseRecord.validType);
	    if (!TextUtils.isEmpty(exerciseRecord.immediately)) {
			values.put("IMMEDIATELY", exerciseRecord.immediately);
		}
    	if (!TextUtils.isEmpty(exerciseRecord.programId)) {
			values.put("PROGRAMID", exerciseRecord.programId);
		}
    	if (!TextUtils.isEmpty(exerciseRecord.maxHeartRate)) {
			values.put("MAX_HEART_RATE", exerciseRecord.maxHeartRate);
		}
    	if (!TextUtils.isEmpty(exerciseRecord.minHeartRate)) {
			values.put("MIN_HEART_RATE", exerciseRecord.minHeartRate);
		}
    	if (!TextUtils.isEmpty(exerciseRecord.warmUpTimes)) {
			values.put("WARMUP_TIMES", exerciseRecord.warmUpTimes);
		}
    	if (!TextUtils.isEmpty(exerciseRecord.fatBurningTimes)) {
			values.put("FAT_BURNING_TIMES", exerciseRecord.fatBurningTimes);
		}
    	if (!TextUtils.isEmpty(exerciseRecord.enduranceTimes)) {
			values.put("ENDURANCE_TIMES", exerciseRecord.enduranceTimes);
		}
    	if (!TextUtils.isEmpty(exerciseRecord.speedTimes)) {
			values.put("SPEED_TIMES", exerciseRecord.speedTimes);
		}
    	if (!TextUtils.isEmpty(exerciseRecord.overtopTimes)) {
			values.put("OVERTOP_TIMES", exerciseRecord.overtopTimes);
		}
    	if (!TextUtils.isEmpty(exerciseRecord.pausePoint)) {
			values.put("PAUSE_POINT", exerciseRecord.pausePoint);
		}
	    
	    return values;
    }
    
    /**
     * 查询某一天的运动数据总和
     * 
     * @param exerciseStartDate 所选择的日期
     * @param exerciseType 运动类型
     * @param exercisePeriodIndex 运动周期的下标
     * 
     * @return 某一天运动周期的运动记录数据
     */
    public ExerciseDataInDay querySportRecordDaySum(String exerciseStartDate, String exerciseType, String exercisePeriodIndex)
    {
    	// Sums the current user's record-min rows that have no SERVIER_ID for one date prefix,
    	// optionally narrowed to one exercise type and task index; returns null when the step sum
    	// is 0 or on an exception.
    	ExerciseDataInDay exerciseDataInDay = null;
    	
    	String exerciseStartLikeDate = exerciseStartDate + "%";
    	Cursor cursor = null;
    	try
    	{
    		String where = "USER_ID = ? AND SERVIER_ID IS NULL AND EXERCISETYPE = ?  AND  TASK_INDEX = ? AND  STRFTIME(TIME) LIKE ? ";
        
    		String [] selectionArgs = {SportApplication.getCurrentUserId(), exerciseType, exercisePeriodIndex, exerciseStartLikeDate};
        
    		// With an empty exerciseType both the type and the task index filters are dropped, and
    		// exercisePeriodIndex is ignored.
    		if(TextUtils.isEmpty(exerciseType)){
    			where = "USER_ID = ? AND SERVIER_ID IS NULL AND  STRFTIME(TIME) LIKE ? ";
    			selectionArgs = new String[] {SportApplication.getCurrentUserId(), exerciseStartLikeDate};
    		}
        
    		// EXERCISE_DURATION is sum(1), the number of matching rows, not a time value.
    		String [] projection = {
            	"sum(STEPS) as STEPS",
            	"sum(DISTANCE) as DISTANCE",
            	"sum(CALORIES) as CALORIES",
            	"sum(1) as EXERCISE_DURATION"
        	};
    		
    		cursor = resolver.query(SportProvider.RECORD_MIN_URI, projection, where, selectionArgs, null);
    		// The aggregate always yields one row, so the step sum decides: a sum read as 0,
    		// including the NULL sum of no rows, leaves the result null.
    		if (null != cursor && cursor.moveToNext() 
    				&& cursor.getInt(cursor.getColumnIndex("STEPS")) != 0 )
    		{
    			exerciseDataInDay = new ExerciseDataInDay();
    			exerciseDataInDay.steps = cursor.getInt(cursor.getColumnIndex("STEPS"));
    			exerciseDataInDay.distance = cursor.getString(cursor.getColumnIndex("DISTANCE"));
    			exerciseDataInDay.calories = cursor.getString(cursor.getColumnIndex("CALORIES"));
    			exerciseDataInDay.exerciseDuration = cursor.getInt(cursor.getColumnIndex("EXERCISE_DURATION"));
    		}
    	}
    	catch (Exception ex)
    	{
    		Logger.error(logTag, Log.getStackTraceString(ex));
    	}
    	finally
    	{
    		if (null != cursor)
		    {
			    cursor.close();
		    }
    	}
    	
    	return exerciseDataInDay;
    }
    
    /*
     * 查询某一次运动中每分钟的运动数据 
     */
    public List<ExerciseDataInDay> queryExerciseTimeSlices(String exerciseDate, String exerciseType, String eIndex)
    {
    	// Returns one entry per record-min row of the current user without SERVIER_ID for one date
    	// prefix, exercise type and task index, oldest first; an empty list on an empty type or
    	// date, or on an exception.
    	Cursor cursor = null;
    	List<ExerciseDataInDay> timeSlices = new ArrayList<ExerciseDataInDay>();
    	
    	if (TextUtils.isEmpty(exerciseType) || TextUtils.isEmpty(exerciseDate))
    	{
    		return timeSlices;
    	}
    	
    	try
    	{
    		String exerciseLikeDate = exerciseDate + "%";
    		String where = "USER_ID = ? AND SERVIER_ID IS NULL AND EXERCISETYPE = ? AND TASK_INDEX = ? AND  STRFTIME(TIME) LIKE ? ";
    		String [] selectionArgs = {SportApplication.getCurrentUserId(), exerciseType, eIndex, exerciseLikeDate};
    		// EXE_TIME_MIN is the first 12 characters of TIME, read with getLong, so it gives a
    		// usable number only when those characters are digits.
    		String [] projection = {"SUBSTR(TIME, 1,12) AS EXE_TIME_MIN", 
    				"STEPS", "DISTANCE", "CALORIES"};
    		cursor = resolver.query(SportProvider.RECORD_MIN_URI, projection, where, selectionArgs, "TIME ASC");
    		while (null != cursor && cursor.moveToNext())
    		{
    			ExerciseDataInDay ed = new ExerciseDataInDay();
    			ed.steps = cursor.getInt(cursor.getColumnIndex("STEPS"));
    			ed.distance = cursor.getString(cursor.getColumnIndex("DISTANCE"));
    			ed.calories = cursor.getString(cursor.getColumnIndex("CALORIES"));
    			ed.exerciseTimeMin = cursor.getLong(cursor.getColumnIndex("EXE_TIME_MIN"));
    			timeSlices.add(ed);
    		}
    	}
    	catch (Exception ex)
    	{
    		Logger.error(logTag, Log.getStackTraceString(ex));
    	}
    	finally
    	{
    		if (null != cursor)
		    {
			    cursor.close();
		    }
    	}
    	return timeSlices;
    }
    
    /**
     * 根据trackServiceID查询运动轨迹截图
     * 
     * @param trackServiceID
     * 
     * @return
     */
    public SportTrackPic querySportTrackPicByServiceId(String trackServiceID)
    {
    	// Returns the first track picture row for the service track id, or null when the id is
    	// empty, no row matches or the query throws.
    	SportTrackPic sportTrackPic = null;
    	Logger.debug(logTag, "querySportTrackPicByServiceID");
    	if (!TextUtils.isEmpty(trackServiceID))
    	{
    		Cursor cursor = null;
    		try
    		{
    			String where = "SERVICE_TRACK_ID= ? ";
    			final String[] selectionArgs = {trackServiceID};
	        	cursor = resolver.query(SportProvider.TRACK_PIC_URI, null, where, selectionArgs, null);
		        if (null != cursor && cursor.moveToNext())
		        {
		        	sportTrackPic = new SportTrackPic();
		        	sportTrackPic.trackPicPath = cursor.getString(cursor.getColumnIndex("TRACK_PIC_PATH"));
		        	sportTrackPic.trackServiceID = cursor.getString(cursor.getColumnIndex("SERVICE_TRACK_ID"));
		        }
		    }
		    catch (Exception ex)
		    {
		    	Logger.error(logTag, Log.getStackTraceString(ex));
		    	return null;
		    }
		    finally
		    {
		    	if (null != cursor)
		    	{
		    		cursor.close();
		    	}
		    }
	    }
    	else
    	{
    		Logger.debug(logTag, "parameter is null");
    	}
    	
    	return sportTrackPic;
    }
    
    /**
     * 查询所有运动轨迹截图
     * 
     * @return
     */
    public List<SportTrackPic> queryAllSportTrackPics()
    {
    	// Returns every track picture of the current user; an empty list when none match, but null
    	// if the query throws, so callers must check both.
    	List<SportTrackPic> sportTrackPics = new ArrayList<SportTrackPic>();
    	Logger.debug(logTag, "querySportTrackPic");
    	String userID = SportApplication.getCurrentUserId();
		Cursor cursor = null;
		try
		{
			String where = "USER_ID= ? ";
    		final String[] selectionArgs = {userID};
	        cursor = resolver.query(SportProvider.TRACK_PIC_URI, null, where, selectionArgs, null);
	        while (null != cursor && cursor.moveToNext())
	        {
	        	SportTrackPic sportTrackPic = new SportTrackPic();
	        	sportTrackPic.trackPicPath = cursor.getString(cursor.getColumnIndex("TRACK_PIC_PATH"));
	        	sportTrackPic.trackServiceID = cursor.getString(cursor.getColumnIndex("SERVICE_TRACK_ID"));
	        	sportTrackPics.add(sportTrackPic);
	        }
		}
	    catch (Exception ex)
	    {
	    	Logger.error(logTag, Log.getStackTraceString(ex));
	    	return null;
	    }
		finally
		{
			if (null != cursor)
	    	{
	    		cursor.close();
	    	}
		}
		
		return sportTrackPics;
    }
    
    /**
     * 查询设备计步数据列表
     * @param deviceCode 设备code
     * @param startDate 开始时间
     * @param endDate 结束时间
     * @return
     */
    public List<ExerciseDeviceMinData> queryDeviceMinDataList(String deviceCode, String startDate, String endDate) {
        // Returns an empty list when either bound is empty; otherwise the current user's raw
        // device minutes in ascending minute_time.
        List<ExerciseDeviceMinData> dataList = new ArrayList<ExerciseDeviceMinData>();
        if ((TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate))) {
            return dataList;
        }
        
        ExerciseDeviceMinData exerciseDeviceMinData = null;
        Cursor cursor = null;
        try {
            String where = null;
            String[] selectionArgs = null;
            // Without a device code only rows that have a device are returned; with one, the
            // device must match exactly, not as a prefix as in the other device queries.
            if (TextUtils.isEmpty(deviceCode)) {
                where = "USER_ID = ? AND minute_time BETWEEN ? AND ? AND device IS NOT NULL";
                selectionArgs = new String[] {SportApplication.getCurrentUserId(),
                        startDate, endDate};
            } else {
                where = "USER_ID = ? AND device = ? AND minute_time BETWEEN ? AND ? ";
                selectionArgs = new String[] {SportApplication.getCurrentUserId(),
                        deviceCode, startDate, endDate};
            }

            cursor = resolver.query(SportProvider.DEVICE_MIN_URI, null, where,
                    selectionArgs, "minute_time ASC ");
            while (null != cursor && cursor.moveToNext()) {
                exerciseDeviceMinData =
                        (null == cursor) ? null
                                : new ExerciseDeviceMinData();
                if (null != exerciseDeviceMinData) {
                    exerciseDeviceMinData.userID = cursor
                            .getString(cursor
                                    .getColumnIndex("USER_ID"));
                    // minute_time is converted with DateUtils.fromStoredMinuteTime, as in
                    // queryNotSentDeviceMins.
                    exerciseDeviceMinData.time = DateUtils
                            .fromStoredMinuteTime(cursor
                                    .getString(cursor
                                            .getColumnIndex("minute_time")));
                    exerciseDeviceMinData.deviceCode = cursor
                            .getString(cursor
                                    .getColumnIndex("device"));
                    exerciseDeviceMinData.distance = cursor
                            .getString(cursor
                                    .getColumnIndex("distance"));
                    exerciseDeviceMinData.steps = cursor
                            .getInt(cursor
                                    .getColumnIndex("steps"));
                    exerciseDeviceMinData.calories = cursor
                            .getString(cursor
                                    .getColumnIndex("calories"));
                    exerciseDeviceMinData.speed = cursor
                            .getString(cursor
                                    .getColumnIndex("speed"));
                    exerciseDeviceMinData.heartRate = cursor
                            .getString(cursor
                                    .getColumnIndex("heart_rate"));
                    exerciseDeviceMinData.isSend = cursor
                            .getInt(cursor
                                    .getColumnIndex("is_send"));
                    exerciseDeviceMinData.programId = cursor
                            .getString(cursor
                                    .getColumnIndex("program_Id"));
                    exerciseDeviceMinData.eIndex = cursor
                            .getString(cursor
                                    .getColumnIndex("eIndex"));
                }
                if (null != exerciseDeviceMinData) {
                    dataList.add(exerciseDeviceMinData);
                }
            }
        } catch (Exception e) {
            // An exception is logged and the rows read so far are returned.
            Logger.exception(logTag, e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return dataList;
    }
    
    /**
     * Adds to the caller's batch a delete of the current user's heart-rate features for that date,
     * then one insert per feature; with a null or empty list or an empty date nothing is added, so
     * the stored features for that date stay as they were.
     */
    private static void appendHeartRateFeatureOps(ArrayList<ContentProviderOperation> operations,
            List<HeartRateFeature> list, String date) {
        if (null == list || list.isEmpty() || TextUtils.isEmpty(date)) {
            return;
        }
        operations.add(
                ContentProviderOperation.newDelete(SportProvider.HEART_RATE_FEATURE_URI)
                        .withSelection(
                                "USER_ID = ? AND DATE = ? ",
                                new String[] {SportApplication.getCurrentUserId(), date})
                        .build());
        for (HeartRateFeature hrf : list) {
            ContentValues values = new ContentValues();
            values.put("USER_ID",
                    SportApplication.getCurrentUserId());
            values.put("DATE",
                    date);
            // Device code and heart-rate extremes are written even when empty; the time and
            // step-speed fields only when non-empty.
            values.put("DEVICE_CODE",
                    hrf.deviceCode);
            values.put("MAX_HEART_RATE",
                    hrf.maxHeartRate);
            values.put("MIN_HEART_RATE",
                    hrf.minHeartRate);
            if (!TextUtils.isEmpty(hrf.warmUpTimes)) {
                values.put("WARMUP_TIMES",
                        hrf.warmUpTimes);
            }
            if (!TextUtils.isEmpty(hrf.fatBurningTimes)) {
                values.put("FAT_BURNING_TIMES",
                        hrf.fatBurningTimes);
            }
            if (!TextUtils.isEmpty(hrf.enduranceTimes)) {
                values.put("ENDURANCE_TIMES",
                        hrf.enduranceTimes);
            }
            if (!TextUtils.isEmpty(hrf.speedTimes)) {
                values.put("SPEED_TIMES",
                        hrf.speedTimes);
            }
            if (!TextUtils.isEmpty(hrf.overtopTimes)) {
                values.put("OVERTOP_TIMES",
                        hrf.overtopTimes);
            }
            if (!TextUtils.isEmpty(hrf.deviceAvgStepSpeed)) {
                values.put("DEVICE_AVG_STEP_SPEED",
                        hrf.deviceAvgStepSpeed);
            }
            operations.add(
                    ContentProviderOperation.newInsert(SportProvider.HEART_RATE_FEATURE_URI)
                            .withValues(values)
                            .build());
        }
    }
    
    /**
     * List<String>转String[]
     * 
     * @param stringList
     * @return
     */
    private static String[] toStringArray(List<String> stringList)
    {
    	// Returns null for an empty list rather than an empty array; every caller in this class
    	// passes at least two values, so each gets an array.
    	String[] stringArray = null;
    	if (stringList.size() > 0)
    	{
    		stringArray = new String[stringList.size()];
        	for (int i = 0; i < stringList.size(); i++)
    	    {
        		stringArray[i] = stringList.get(i);
    	    }
    	}
    	
    	return stringArray;
    }
    
    /**
     * 把设备计步整合到15分钟的手机计步里面
     * @param data 设备计步
     */
    private void mergeDeviceMinDataTo15(List<ExerciseDeviceMinData> data)
    {
        // Folds the sorted device minutes into 15-minute pedometer slots: the first usable minute
        // opens a slot, a minute later than the open slot's end opens a new one, and each minute's
        // values are added to the open slot. Minutes at 10:05, 10:14 and 10:16 give two slots,
        // 10:00–10:15 holding the first two and 10:15–10:30 holding the third.
        if (null == data || (null != data && data.isEmpty())) {
            return;
        }
        List<SportMinData> pedometerMinDatas = new ArrayList<SportMinData>();
        try {
            boolean isFirst = true;
            //用于创建15分钟区间段的数据后进行累加
            SportMinData tempSportMinData = null;
        	for(ExerciseDeviceMinData exerciseDeviceMinData : data)
            {
                String tmpTime = null;
                if (null != exerciseDeviceMinData && !TextUtils.isEmpty(exerciseDeviceMinData.time))
                {
                    tmpTime = exerciseDeviceMinData.time;
                }
                // Minutes with a null or empty time, or a time without ':', are skipped and add to
                // no slot.
                if (!TextUtils.isEmpty(tmpTime) && tmpTime.contains(":")) // 判断是否是时间格式
                {
                    String tmpDeviceCode = "";
                    if (null != exerciseDeviceMinData && !TextUtils.isEmpty(exerciseDeviceMinData.deviceCode))
                    {
                        tmpDeviceCode = exerciseDeviceMinData.deviceCode;
                    }
                    // A slot takes the device code of the minute that opened it; later minutes in
                    // the slot keep that code.
                    if (isFirst)
                    {
                        tempSportMinData = createSlotMinData(tmpTime, tmpDeviceCode);
                        pedometerMinDatas.add(tempSportMinData);
                        isFirst = false;
                    }
                    else if(DateUtils.getMinuteDateFormat().parse(tmpTime).getTime() > DateUtils.getMinuteDateFormat().parse(tempSportMinData.endTime).getTime())
                    {
                        // Only a later time opens a slot, so the input must be ascending, and no
                        // empty slots are created for gaps between minutes.
                        tempSportMinData = createSlotMinData(tmpTime, tmpDeviceCode);
                        pedometerMinDatas.add(tempSportMinData);
                    }
                    if (null != tempSportMinData)
                    {
                    	//合并计步步数
                        mergeDeviceInto(exerciseDeviceMinData, tempSportMinData);
                    }
                }
            }
        	
        	// After summing, each slot's distance is divided by 1000, so device distances adding
        	// up to 1500 are stored as 1.5.
        	for(int i = 0 ; i <  pedometerMinDatas.size(); i++)
        	{
        		if(!TextUtils.isEmpty(pedometerMinDatas.get(i).distance))
        		{
	            	Float distance = Float.parseFloat(pedometerMinDatas.get(i).distance);
	            	distance = distance / 1000;
	            	pedometerMinDatas.get(i).distance = String.valueOf(distance);
        		}
        	}
        	
			// The slots are saved with isDeleteAll false, so their times are stored as built, and
			// saveSportMinData first deletes the pedometer rows between the first and last slot
			// start.
			Logger.debug(logTag, "after megered deviceMinData,save to pedometer_min start");

			// 保存计步数据到数据库, 使用融合后的数据源更新数据库
			saveSportMinData(pedometerMinDatas, false);
			Logger.debug(logTag, "after megered deviceMinData,save to pedometer_min end");
        }
        catch(Exception ex)
        {
        	// Any parse, number or batch failure is logged and not rethrown, so the device minutes
        	// saved before stay committed without their merged slots.
        	Logger.exception(logTag, ex);
        }
    }
    
    /**
     * 根据时间创建所在的15分钟区间数据
     * 
     * @param tmpTime 时间字符串
     * @param deviceCode
     */
    private static SportMinData createSlotMinData(String tmpTime, String deviceCode) throws ParseException
    {
    	SportMinData sportMinData = null;
        // mRow is the index of the first ':' and everything after it is parsed as the minute, so
        // the time must end right after the minute, as in "... 10:37"; trailing seconds make
        // Integer.valueOf throw NumberFormatException.
        int mRow = tmpTime.indexOf(":");
        int mCol = Integer
                .valueOf(tmpTime
                        .substring(mRow + 1, tmpTime.length()));
        // Slots take minutes 1–15 → "00", 16–30 → "15", 31–45 → "30" and 46–59 → "45". Minute 15
        // therefore belongs to the slot starting at :00. Minute 0 ends the slot that starts at :45
        // of the hour before, so it is filed as the minute before it.
        if (mCol == 0)
        {
            // Minute 0 is moved one minute back and mapped again: "10:00" becomes "09:59" and
            // lands in the slot 09:45–10:00; at midnight this moves into the previous day.
            return createSlotMinData(DateUtils.getMinuteDateFormat().format(new Date(
                    DateUtils.getMinuteDateFormat().parse(tmpTime).getTime() - 60 * 1000L)), deviceCode);
        }
        if (mCol > 0 && mCol <= 15)
        {
            sportMinData = createSlotData(tmpTime, mRow, "00",
                    deviceCode);
        }
        else if (mCol <= 30)
        {
            sportMinData = createSlotData(tmpTime, mRow, "15",
                    deviceCode);
        }
        else if (mCol <= 45)
        {
            sportMinData = createSlotData(tmpTime, mRow, "30",
                    deviceCode);
        }
        else if (mCol < 60 || mCol == 0)
        {
            sportMinData = createSlotData(tmpTime, mRow, "45",
                    deviceCode);
        }
        // A minute of 60 or more matches no branch, and null is returned.
        return sportMinData;
    }
    
    private static void mergeDeviceInto(ExerciseDeviceMinData exerciseDeviceMinData, SportMinData pedometerMinData)
    {
    	// Slot calories and distance are kept as text and parsed on each merge; createSlotData
    	// starts them as "0", so slots built there always parse.
    	float caloriesfloat = Float.valueOf(pedometerMinData.calories);
        float distance
            = Float.valueOf(pedometerMinData.distance);
        // Steps are added as given, including zero or negative values.
        pedometerMinData.steps = pedometerMinData.steps + exerciseDeviceMinData.steps;
        if(null != exerciseDeviceMinData && !TextUtils.isEmpty(exerciseDeviceMinData.calories))
        {
        	// A non-numeric calories or distance value from the device throws
        	// NumberFormatException, which ends the whole merge in mergeDeviceMinDataTo15's catch.
        	pedometerMinData.calories = String.valueOf(caloriesfloat + Float.valueOf(exerciseDeviceMinData.calories));
        }
        
        if(null != exerciseDeviceMinData && !TextUtils.isEmpty(exerciseDeviceMinData.distance))
        {
        	pedometerMinData.distance = String.valueOf(Float.valueOf(exerciseDeviceMinData.distance)+ distance);
        }

        // NOTE *** 运动心率峰值
        String heartRate =
                exerciseDeviceMinData != null
                        ? exerciseDeviceMinData.heartRate
                        : "";
        float heartRateSlot = 0;
        if (pedometerMinData != null
                && !TextUtils.isEmpty(pedometerMinData.heartRate))
        {
            heartRateSlot = Float
                    .parseFloat(pedometerMinData.heartRate);
        }
        if (!TextUtils.isEmpty(heartRate))
        {
            // The slot keeps the highest reading seen: slot "0" merged with "72;88;80" becomes
            // "88.0", the float's string form.
            String[] heartRateArray = heartRate.split(";");
            for (int i = 0; i < heartRateArray.length; i++)
            {
                float tempHeartRate = Float
                        .valueOf(heartRateArray[i]);
                if (heartRateSlot < tempHeartRate)
                {
                    heartRateSlot = tempHeartRate;
                }
            }

            pedometerMinData.heartRate = String
                    .valueOf(heartRateSlot);
        }

        // programId and eIndex are taken from the first minute that has them; later minutes do not
        // overwrite them.
        if(TextUtils.isEmpty(pedometerMinData.programId) && null != exerciseDeviceMinData && !TextUtils.isEmpty(exerciseDeviceMinData.programId))
        {
        	pedometerMinData.programId = exerciseDeviceMinData.programId;
        }
        
        if(TextUtils.isEmpty(pedometerMinData.eIndex) && null != exerciseDeviceMinData && !TextUtils.isEmpty(exerciseDeviceMinData.eIndex))
        {
        	pedometerMinData.eIndex = exerciseDeviceMinData.eIndex;
        }
    }
    
    /**
     * 根据时间段创建15分钟区间的计步数据
     * 
     * @param dateTime
     * @param rowDivide 时间中第一个":"的位置
     * @param col 区间起始分钟
     * @param deviceCode
     * 
     * @return
     * @throws ParseException
     */
    private static SportMinData createSlotData(String dateTime, int rowDivide,
            String col, String deviceCode) throws ParseException
    {
    	SportMinData sportMinData = new SportMinData();
        // The start keeps the text before the first ':' (date and hour), then appends the slot
        // minute and ":00" seconds: "... 10:37" with col "30" gives "... 10:30:00".
        String timeStr = dateTime.substring(0, rowDivide) + ":"
                + col +":00";
        sportMinData.startTime = timeStr;
        DateFormat sdf = DateUtils.getFullDateFormat();
        Date date = sdf.parse(timeStr);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The end is 15 minutes later through Calendar, so the :45 slot rolls into the next hour,
        // and at 23:45 into the next day at 00:00:00.
        calendar.add(Calendar.MINUTE, 15);
        timeStr = sdf.format(calendar.getTime());
        sportMinData.endTime = timeStr;

        sportMinData.deviceCode = deviceCode;
        sportMinData.steps = 0;
        sportMinData.calories = "0";
        sportMinData.distance = "0";
        // Counters start at zero as text so mergeDeviceInto can parse and add to them; isSend 0
        // puts the slot among the rows the unsent queries select.
        sportMinData.heartRate = "0";
        sportMinData.isSend = 0;
        return sportMinData;
    }

    /**
     * 批量添加运动里程记录
     * 
     * @param recordList
     */
	public void saveDistanceRecords(ArrayList<ExerciseDistanceRecord> recordList) {
		// An empty list adds nothing; each record becomes one insert with no delete first, so
		// saving the same records twice stores them twice.
		if (recordList.size() > 0) {
			ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

			for (ExerciseDistanceRecord record : recordList) {
				ContentValues values = distanceRecordToValues(record);
				operations.add(ContentProviderOperation.newInsert(SportProvider.DISTANCE_RECORD_URI).withValues(values).build());
			}

			try {
				// Failures are written to AppLogger with only the exception message and are not
				// rethrown.
				resolver.applyBatch("com.lorsarex.sports.sport", operations);
			} catch (Exception ex) {
				AppLogger.getInstance().write(ex.getMessage());
			}
		}
	}
	
	/**
	 * 查询运动里程记录
	 * 
	 * @param trackID
	 * @param serverID
	 * @return
	 */
	public List<ExerciseDistanceRecord> queryDistanceRecords(long trackID, String serverID) {
		// Returns null for trackID -1, the not-found id from queryRecordIdByServerId; otherwise a
		// list, possibly empty.
		List<ExerciseDistanceRecord> recordList = null;

		if (-1 != trackID) {
			String where = "TRACKID = ?";
			recordList = new ArrayList<ExerciseDistanceRecord>();
			String[] selectionArgs = {String.valueOf(trackID)};
			
			// A non-empty serverID replaces the track-id test, so rows are then matched by
			// SERVERID alone.
			if (!TextUtils.isEmpty(serverID)) {
				where = "SERVERID = ?";
				selectionArgs[0] = serverID;
			}
			
			Cursor cursor = resolver.query(SportProvider.DISTANCE_RECORD_URI, null, where, selectionArgs, null);
			
			while (null != cursor && cursor.moveToNext()) {
				ExerciseDistanceRecord record = new ExerciseDistanceRecord();
				
				record.trackID = cursor.getLong(cursor.getColumnIndex("TRACKID"));
				record.serverid = cursor.getString(cursor.getColumnIndex("SERVERID"));
				record.distance = cursor.getString(cursor.getColumnIndex("DISTANCE"));
				record.time = cursor.getString(cursor.getColumnIndex("DISTANCE_TIME"));
				record.longAndLat = cursor.getString(cursor.getColumnIndex("LONGANDLAT"));
				record.comsumingTimes = cursor.getString(cursor.getColumnIndex("COMSUMINGTIMES"));
				record.improveTimes = cursor.getString(cursor.getColumnIndex("IMPROVETIMES"));
				record.type = cursor.getString(cursor.getColumnIndex("TYPE"));

				recordList.add(record);
			}
			
		    if (null != cursor) {
		    	cursor.close();
		    }
		}
		
		return recordList;
	}
	
	public static ContentValues distanceRecordToValues(ExerciseDistanceRecord record) {
		// Every field is put even when null, so unlike the other mappers a missing value is stored
		// as NULL rather than left to the column default.
		ContentValues values = new ContentValues();
		values.put("TRACKID", record.trackID);
		values.put("SERVERID", record.serverid);
		values.put("DISTANCE", record.distance);
		values.put("DISTANCE_TIME", record.time);
		values.put("LONGANDLAT", record.longAndLat);
		values.put("COMSUMINGTIMES", record.comsumingTimes);
		values.put("IMPROVETIMES", record.improveTimes);
		values.put("TYPE", record.type);
		return values;
	}
}
