/*
 * Reads and writes heart-rate measurement rows through the application's ContentResolver, against
 * the provider URI SportProvider.l. A lazily created singleton holds the resolver.
 * HeartRateSyncManager and SportDataSyncManager get it through getInstance, and
 * HeartRateSyncManager also uses its resolver field directly for insert and update. Rows are
 * matched by BaseColumns._ID, narrowed where needed by server id or by the current user id. Query
 * results are mapped to HeartRate objects by fixed column positions, and each query closes its
 * cursor before returning.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.db.provider.SportProvider;
import com.lorsarex.sports.model.heart.HeartRate;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康数据库操作管理类
 * 
 *
 */
public final class HeartRateDbManager {
    
    /**
     * 单例实例.
     */
    private static HeartRateDbManager instance;
    
    /**
     * TAG
     */
    public final String tag = "HeartRateDBManager";
    
    /**
     * 内容解析器
     */
    public ContentResolver resolver;
    
    /**
     * 构造
     */
    private HeartRateDbManager() {
        // The resolver comes from the application's base context, so
        // SportApplication.getInstance() must already be available when the singleton is first
        // created.
        resolver = SportApplication.getInstance().getBaseContext().getContentResolver();
    }
    
    /**
     * 返回单例.
     * 
     * @return 单例实例
     */
    public static HeartRateDbManager getInstance() {
        // The instance is created on the first call and the same object is returned after that.
        if (instance == null) {
            instance = new HeartRateDbManager();
        }
        return instance;
    }
    
    /* ---------------- 心跳 -------------------- */
    
    /**
     * 删除测量数据
     * 
     * @param id 本地id
     * @return int
     */
    public final int deleteByLocalId(final long id) {
          // Returns the number of rows the provider reports as deleted; callers treat any value
          // above 0 as success and 0 as "no such row".
          String[] lookupArgs = new String[] {String.valueOf(id)};
          return resolver.delete(SportProvider.l, BaseColumns._ID + " = ?", lookupArgs);
    }
    
    /**
     * 组装contentValues
     * 
     * @param heartRate h
     * @return ContentValues
     */
    static ContentValues toContentValues(final HeartRate heartRate) {
        // Builds the column values used both for inserts (addHeartRate) and for updates
        // (updateHeartRate). _id and heartRecord are not written, so an update never changes them
        // and an insert leaves _id to the provider.
        ContentValues cv = new ContentValues();
        cv.put("CREATE_TIME", heartRate.createTime);
        cv.put("HEART_SERVER_ID", heartRate.heartServerId);
        cv.put("HEART_TEST_TYPE", heartRate.heartTestType);
        cv.put("HEART_VALUE", heartRate.heartRateValue);
        cv.put("IS_SEND", heartRate.isSend);
        Logger.debug("HeartRateDBManager", "buildHeartRateCV heartRate.createTime:" + heartRate.createTime);
        cv.put("CREATE_TIME", heartRate.createTime);
        // A null userid is stored as SQL NULL, and the "USER_ID IS NULL" conditions in the queries
        // below rely on that to find rows saved without a logged-in user.
        cv.put("USER_ID", heartRate.userid);
        return cv;
    }
    
    /**
     * 检查是否存在指定id的心跳测量数据。
     * 
     * @param id 本地id
     * @param serverId 服务器id
     * @return Heart
     */
    public HeartRate queryHeartRate(final long id, final String serverId) {
        // With a null or empty serverId the row is found by _id alone. Otherwise both _id and
        // HEART_SERVER_ID must match, so a row whose stored server id differs is reported as
        // absent (null).
        String selection = BaseColumns._ID + " = ?";
        String[] lookupArgs;
        
        if (!TextUtils.isEmpty(serverId)) {
            selection = BaseColumns._ID + " = ?"
                + " and " + "HEART_SERVER_ID" + " = ? ";
            lookupArgs = new String[] {String.valueOf(id), serverId};
        } else {
            lookupArgs = new String[] {String.valueOf(id)};
        }
        
        Cursor heartRateCursor = null;
        
        try {
            // The projection is null, so every column comes back in table order. The
            // getInt/getString positions below assume this order: _id, create time, test type,
            // send flag, user id, value, record, server id.
            heartRateCursor = resolver.query(SportProvider.l, null, selection, lookupArgs, null);
            
            // 数据不存在
            if (heartRateCursor == null || !heartRateCursor.moveToFirst()) {
                // Only the first matching row is read; any further matches are ignored.
                return null;
            }

            HeartRate heartRate = new HeartRate();
            heartRate._id = heartRateCursor.getInt(0);
            heartRate.createTime = heartRateCursor.getString(1);
            heartRate.heartTestType = heartRateCursor.getInt(2);
            heartRate.isSend = heartRateCursor.getInt(3);
            heartRate.userid = heartRateCursor.getString(4);
            heartRate.heartRateValue = heartRateCursor.getInt(5);
            heartRate.heartRecord = heartRateCursor.getString(6);
            heartRate.heartServerId = heartRateCursor.getString(7);
            
            return heartRate;
        } finally {
            // The finally block closes the cursor on every exit, including the early null return
            // and any exception thrown by the getters.
            if (null != heartRateCursor && !heartRateCursor.isClosed()) {
                heartRateCursor.close();
            }
        }
    }
    
    /**
     * 根据时间段，检索出在该时间段内的所有心率测量数据
     * 
     * @param fromTime 开始测量时间
     * @param toTime 结束测量时间
     * @return List
     */
    public final List<HeartRate> queryHeartRatesBetween(final String fromTime, final String toTime) {
        // When a user is logged in, only that user's rows match. With no user id, only rows stored
        // with a NULL USER_ID are returned.
        String selection = null;
        String[] selectionArgs = null;
        // 当前登录用户id
        String uid = SportApplication.getCurrentUserId();
        if (!TextUtils.isEmpty(uid)) {
            selection = "USER_ID" + " = ?"
                    + " AND (" + "CREATE_TIME" + " BETWEEN ? AND ?)";
            selectionArgs = new String[] {uid, fromTime, toTime};
        } else {
            selection = "USER_ID" + " IS NULL"
                    + " AND (" + "CREATE_TIME" + " BETWEEN ? AND ?)";
            selectionArgs = new String[] {fromTime, toTime};
        }
        // Results are ordered by CREATE_TIME ascending. A null cursor gives an empty list, never
        // null.
        Cursor heartRateCursor = resolver.query(SportProvider.l, null, selection, selectionArgs, "CREATE_TIME");
        List<HeartRate> heartRateList = new ArrayList<HeartRate>();
        
        try {
            if (null != heartRateCursor) {
                // Columns are read by the same fixed positions as in queryHeartRate.
                while (heartRateCursor.moveToNext()) {
                    HeartRate heartRate = new HeartRate();
                    heartRate._id = heartRateCursor.getInt(0);
                    heartRate.createTime = heartRateCursor.getString(1);
                    heartRate.heartTestType = heartRateCursor.getInt(2);
                    heartRate.isSend = heartRateCursor.getInt(3);
                    heartRate.userid = heartRateCursor.getString(4);
                    heartRate.heartRateValue = heartRateCursor.getInt(5);
                    heartRate.heartRecord = heartRateCursor.getString(6);
                    heartRate.heartServerId = heartRateCursor.getString(7);
                    
                    heartRateList.add(heartRate);
                }
            }
        } finally {
            if (null != heartRateCursor && !heartRateCursor.isClosed()) {
                heartRateCursor.close();
            }
        }
        return heartRateList;
    }

    /**
     * 返回所有未发送至服务器的心率数据.
     * 
     * @return List
     */
    public final List<Long> queryUnsentIds() {
        Cursor cursor = null;
        List<Long> ids = new ArrayList<Long>();
        try {
            String uid = SportApplication.getCurrentUserId();
            // Only the _id column is fetched. Rows with IS_SEND = 0 are selected when they belong
            // to the current user or to no user, so readings stored before login are picked up as
            // well.
            cursor = resolver.query(SportProvider.l, new String[] { BaseColumns._ID },
                            "IS_SEND" + " = 0 AND (" + "USER_ID" +
                                    " IS NULL OR " + "USER_ID" + " = ?)",
                            new String[] { String.valueOf(uid) }, null);
            // Any exception is logged, and the ids collected before it are still returned, so the
            // caller may get a partial list rather than an error.
            while (cursor != null && cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        }
        catch (Exception e) {
            Logger.logExceptionDetail(tag, e, Log.getStackTraceString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            
        }
        return ids;
    }
    
    /* ---------------- 心跳 end-------------------- */

}
