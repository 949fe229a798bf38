/*
 * Reads and writes sleep records through the ContentResolver on three provider URIs: one for day
 * summaries, one for per-section summaries (ITEM) and one for per-minute rows (MIN_ITEM). Each
 * save queues a delete of the matching existing rows before the inserts, in one applyBatch, so
 * saving the same day, section or time range again replaces rows instead of adding copies. Reads
 * are limited to the current user id. Rows are mapped back to objects by column position, so the
 * helpers depend on the provider's column order. The single instance is created lazily and takes
 * its resolver from the application context.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.db.provider.SportProvider;
import com.lorsarex.sports.model.sport.SleepData;
import com.lorsarex.sports.model.sport.SleepDataInDay;
import com.lorsarex.sports.model.sport.dto.SleepDataListResp;
import com.lorsarex.sports.model.sport.dto.SleepDataWraper;
import com.lorsarex.sports.model.sport.dto.SleepSectionData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 睡眠数据数据库访问类
 * 该类通过ContentResolver对睡眠数据进行增删改查的操作
 */
public final class SleepDbManager {
    /**
     * TAG
     */
    public final String tag = "SleepDBManager";
    /**
     * 内容解析器
     */
    public ContentResolver contentResolver;
    /**
     * 单例实例
     */
    private static SleepDbManager instance;

    /**
     * 私有构造函数
     */
    private SleepDbManager() {
        // Needs SportApplication to be initialized before the first getInstance call.
        this.contentResolver = SportApplication.getInstance().getBaseContext().getContentResolver();
    }

    /**
     * 接口：获取睡眠分析数据库管理类的单例
     * 
     * @return 睡眠分析数据库管理类的单例
     */
    public static SleepDbManager getInstance() {
        // Created on the first call and reused for every later one.
        if (instance == null) {
            instance = new SleepDbManager();
        }
        return instance;
    }

    /**
     * 将睡眠日数据列表保存到DB里
     * 
     * @param sleepDataInDayList 睡眠数据列表
     */
    public final void saveSleepDataInDayList(final ArrayList<SleepDataInDay> sleepDataInDayList)
        throws RemoteException, OperationApplicationException {

        // An empty list returns before any batch is built.
        if (sleepDataInDayList.size() == 0) {
            return;
        }

        final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        // 获取用户ID
        final String userId = SportApplication.getCurrentUserId();

        // Each day adds a delete of the row for (user, date) and then the insert. The two stay in
        // that order in one batch, so at most one day row per user and date is left.
        for (int i = 0; i < sleepDataInDayList.size(); i++) {
            final SleepDataInDay sleepDataInDay = sleepDataInDayList.get(i);

            // 根据用户账号和时间删除一天的睡眠数据
            operations.add(ContentProviderOperation.newDelete(
                SportProvider.INTEGRATED_SLEEP_SERVER_CONTENT_URI).withSelection(
                "USER_ID = ? AND CREATE_TIME = ? ",
                new String[] { userId, sleepDataInDay.date }).build());

            // 将数据转换为ContentValues
            final ContentValues sleepDataValues = sleepDataInDayToValues(sleepDataInDay);
            // The USER_ID inserted comes from getCurrentUserId inside sleepDataInDayToValues, not
            // from the object's userID.
            operations.add(ContentProviderOperation.newInsert(SportProvider.INTEGRATED_SLEEP_SERVER_CONTENT_URI)
                .withValues(sleepDataValues).build());
        }

        // 批量插入
        this.contentResolver.applyBatch("com.lorsarex.sports.sport", operations);
    }

    /**
     * 将sleepDataListResp数据保存到DB里
     * 
     * @param sleepDataListResp 睡眠数据列表响应体
     * @param qryDate 查询时间
     */
    public final void saveSleepDataListResp(final SleepDataListResp sleepDataListResp, final String qryDate)
        throws RemoteException, OperationApplicationException {
        // A response with no wrappers writes nothing.
        if (sleepDataListResp.sleepDataWrapers == null
            || sleepDataListResp.sleepDataWrapers.length == 0) {
            return;
        }
        final SleepDataWraper[] sleepDataWrapers = sleepDataListResp.sleepDataWrapers;

        final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        final String userId = SportApplication.getCurrentUserId();
        // Each wrapper is applied as its own batch, so one failing wrapper throws after earlier
        // wrappers have already been committed.
        for (int i = 0; i < sleepDataWrapers.length; i++) {
            // The operation list is reused, so it is cleared here to keep a wrapper's batch from
            // repeating the previous wrapper's operations.
            operations.clear();
            // 保存睡眠日期数据
            final SleepDataInDay sleepDataInDay = sleepDataWrapers[i].sleepDataInDay;
            // A missing day summary only skips this block. The wrapper's sections are still
            // processed.
            if (sleepDataInDay != null) {
                // 根据用户账号和时间删除日期数据
                operations.add(ContentProviderOperation.newDelete(
                    SportProvider.INTEGRATED_SLEEP_SERVER_CONTENT_URI).withSelection(
                    "USER_ID = ? AND CREATE_TIME = ? ",
                    new String[] { userId, sleepDataInDay.date }).build());

                // 将数据转换为ContentValues
                final ContentValues sleepDataInDayValues = sleepDataInDayToValues(sleepDataInDay);
                operations.add(ContentProviderOperation.newInsert(SportProvider.INTEGRATED_SLEEP_SERVER_CONTENT_URI)
                    .withValues(sleepDataInDayValues).build());
            }

            // 保存每个区间的睡眠数据
            final SleepSectionData[] sleepDataList = sleepDataWrapers[i].sleepDataList;
            // The batch is applied after this branch, so a wrapper that has only a day summary
            // and no sections still writes its summary.
            if (sleepDataList != null && sleepDataList.length != 0) {
                for (final SleepSectionData sleepSectionData : sleepDataList) {
                    // A section with no minute rows is skipped entirely, including its section
                    // summary, because the summary block is nested inside this check.
                    final SleepData[] sleepMinDatas = sleepSectionData.sleepSectionDataList;
                    if (sleepMinDatas != null && sleepMinDatas.length != 0) {
                        // The minutes may come newest first or oldest first: the range runs from
                        // the earlier end of the list to the later one. With START_TIME values
                        // "0105" through "0101", the delete range is "0101".."0105".
                        final SleepData first = sleepMinDatas[0];
                        final SleepData last = sleepMinDatas[sleepMinDatas.length - 1];
                        final boolean newestFirst = first.startTime.compareTo(last.startTime) > 0;
                        final String startTime = newestFirst ? last.startTime : first.startTime;
                        // The upper bound comes from the same element as the latest start, but it
                        // takes that element's END_TIME, not its START_TIME.
                        final String endTime = newestFirst ? first.endTime : last.endTime;

                        // Removes the stored minute rows for this user whose START_TIME falls in
                        // the range, so downloading the same minutes again replaces them.
                        operations.add(ContentProviderOperation.newDelete(
                            SportProvider.INTEGRATED_SLEEP_SERVER_MIN_ITEM_CONTENT_URI).withSelection(
                            "USER_ID = ? AND START_TIME BETWEEN ? AND ? ",
                            new String[] { userId, startTime, endTime }).build());

                        // Converts the minutes one for one, keeping their order. Each row gets the
                        // current user id and the isSend value of its own object.
                        final ContentValues[] reportMinValueList = sleepDataArrayToValues(sleepMinDatas);
                        for (int j = 0; j < reportMinValueList.length; j++) {
                            operations.add(ContentProviderOperation.newInsert(
                                SportProvider.INTEGRATED_SLEEP_SERVER_MIN_ITEM_CONTENT_URI).withValues(
                                reportMinValueList[j]).build());
                        }

                        // 保存一段区间数据
                        // 先删除
                        final SleepDataInDay sleepSectionDataInSum = sleepSectionData.sleepSectionDataInSum;
                        // The section summary is matched on user, query date, start and end, so
                        // downloading the same section for the same query date again replaces its
                        // row.
                        if (sleepSectionDataInSum != null) {
                            operations.add(ContentProviderOperation.newDelete(
                                SportProvider.INTEGRATED_SLEEP_SERVER_ITEM_CONTENT_URI).withSelection(
                                "USER_ID = ? AND CREATE_TIME = ? AND START_TIME = ? AND END_TIME = ? ",
                                new String[] { userId, qryDate, sleepSectionDataInSum.startTime,
                                    sleepSectionDataInSum.endTime }).build());

                            // 这里需要设置时间和用户ID
                            sleepSectionDataInSum.date = qryDate;
                            // Sets the object's userID, but the USER_ID column is still filled
                            // from getCurrentUserId. These assignments also change the response
                            // object that was passed in.
                            sleepSectionDataInSum.userID = userId;
                            final ContentValues sleepSectionDataValues =
                                sleepDataInDayToValues(sleepSectionDataInSum);
                            // SLEEP_SECTION_DAY has no update_time / device_app_type columns
                            sleepSectionDataValues.remove("update_time");
                            sleepSectionDataValues.remove("device_app_type");
                            operations.add(ContentProviderOperation.newInsert(
                                SportProvider.INTEGRATED_SLEEP_SERVER_ITEM_CONTENT_URI).withValues(
                                sleepSectionDataValues).build());
                        }
                    }
                }
            }
            // 批量插入
            if (!operations.isEmpty()) {
                // A wrapper with no day summary and no section that has minutes adds no
                // operations, and no batch is applied for it.
                this.contentResolver.applyBatch("com.lorsarex.sports.sport", operations);
            }
        }
    }

    /**
     * 删除开始时间以给定前缀开头的睡眠分钟数据
     * 
     * @param startTime 开始时间前缀
     * @return 删除的行数
     */
    public final int deleteSleepMinDataByStartTime(String startTime) {
        // The selection has no USER_ID or IS_SEND condition, so it deletes every minute row whose
        // START_TIME begins with the given text. Any % or _ in that text acts as a LIKE wildcard.
        // Returns the number of rows deleted.
        return contentResolver.delete(SportProvider.INTEGRATED_SLEEP_SERVER_MIN_ITEM_CONTENT_URI,
                "START_TIME like ?", new String[] { startTime + "%" });
    }

    /**
     * 从DB读取天的睡眠数据的方法
     * 
     * @param currentDate 请求的目标日期
     * 
     * @return 指定的睡眠数据对象
     * 
     */
    public final SleepDataInDay querySleepDataInDay(final String currentDate) {

        // Stays null when there is no matching row or when the query throws.
        SleepDataInDay currentSleepDataInDay = null;
        Cursor cursor = null;

        String userIdStr = SportApplication.getCurrentUserId();
        // A null user id is replaced so that the selection argument array holds no null.
        if (userIdStr == null) {
            userIdStr = "";
        }

        try {
            cursor = this.contentResolver.query(
                SportProvider.INTEGRATED_SLEEP_SERVER_CONTENT_URI,
                null, // projection ALL
                "USER_ID = ? and CREATE_TIME = ? ",
                new String[] { userIdStr, currentDate }, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Only the first matching row is read. flag true also reads columns 12 and 13,
                    // which the day table carries.
                    currentSleepDataInDay = cursorToSleepDataInDay(cursor, true);
                }
            }
        } catch (final Exception e) {
            // Exceptions are logged and null is returned. The finally block still closes the
            // cursor.
            Logger.e(this.tag, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return currentSleepDataInDay;
    }

    /**
     * 从DB读取天的睡眠区间数据列表的方法
     * 
     * @param currentDate 请求的目标日期
     * 
     * @return 按开始时间升序排列的睡眠数据列表
     * 
     */
    public final List<SleepDataInDay> querySleepDataInDayList(final String currentDate) {
        // This method has no catch, so query exceptions reach the caller. On no rows it returns an
        // empty list, not null.
        List<SleepDataInDay> sleepDataList = new ArrayList<SleepDataInDay>();
        Cursor cursor = null;

        String userIdStr = SportApplication.getCurrentUserId();
        if (userIdStr == null) {
            userIdStr = "";
        }

        try {
            cursor = this.contentResolver.query(
                SportProvider.INTEGRATED_SLEEP_SERVER_ITEM_CONTENT_URI,
                null, // projection ALL
                "USER_ID = ? AND CREATE_TIME = ? ",
                new String[] { userIdStr, currentDate },
                "START_TIME ASC");

            // Rows come back in ascending START_TIME order. flag false stops at column 11, because
            // these are section rows.
            while (cursor != null && cursor.moveToNext()) {
                SleepDataInDay sleepDataInDay = cursorToSleepDataInDay(cursor, false);
                sleepDataList.add(sleepDataInDay);
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return sleepDataList;
    }

    /**
     * 从DB读取指定开始和结束时间的睡眠区间数据的方法
     * 
     * @param start 开始时间
     * 
     * @param end 结束时间
     * 
     * @return 指定的睡眠数据对象
     * 
     */
    public final SleepDataInDay querySleepDataInDayByTimeRange(final String start, final String end) {

        SleepDataInDay currentSleepDataInDay = null;
        Cursor cursor = null;

        // A null or empty bound returns null without running a query.
        if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
            String userIdStr = SportApplication.getCurrentUserId();
            if (userIdStr == null) {
                userIdStr = "";
            }

            try {
                cursor = this.contentResolver.query(
                    SportProvider.INTEGRATED_SLEEP_SERVER_ITEM_CONTENT_URI,
                    null, // projection ALL
                    "USER_ID = ? AND START_TIME = ? AND END_TIME = ? ",
                    new String[] { userIdStr, start, end }, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // Only the first row is used if more than one section has the same start
                        // and end.
                        currentSleepDataInDay = cursorToSleepDataInDay(cursor, false);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return currentSleepDataInDay;
    }

    /**
     * 将游标当前行转换为睡眠数据对象
     * 
     * @param cursor 游标
     * @param flag 为true时还读取设备应用类型和创建时间两列
     * @return 睡眠数据对象，游标为null时返回null
     */
    private static SleepDataInDay cursorToSleepDataInDay(Cursor cursor, boolean flag) {
        // Columns are read by position starting at 1, and index 0 is never read. Changing the
        // table's column order breaks this mapping without any error.
        if (cursor == null) {
            return null;
        }
        SleepDataInDay sleepDataInDay = new SleepDataInDay();
        sleepDataInDay.userID = cursor.getString(1);
        sleepDataInDay.date = cursor.getString(2);
        sleepDataInDay.sleepTime = cursor.getInt(3);
        sleepDataInDay.effectiveTime = cursor.getInt(4);
        sleepDataInDay.qualityAverage = cursor.getInt(5);
        sleepDataInDay.wakeTimes = cursor.getInt(6);
        sleepDataInDay.startTime = cursor.getString(7);
        sleepDataInDay.endTime = cursor.getString(8);
        sleepDataInDay.deepSleepTime = cursor.getInt(9);
        sleepDataInDay.shallowSleepTime = cursor.getInt(10);
        sleepDataInDay.activityTime = cursor.getInt(11);
        // Only querySleepDataInDay passes true. The section-table queries pass false, so
        // deviceAppType and createTime stay unset for section rows.
        if (flag) {
            sleepDataInDay.deviceAppType = cursor.getString(12);
            sleepDataInDay.createTime = cursor.getString(13);
        }
        return sleepDataInDay;
    }

    /**
     * 从DB读取睡眠分钟数据的方法
     * 
     * @param start 起始时间
     * @param end 终止时间
     * @return 返回一个在给定的时间段内的分钟数据列表 列表
     */

    public final List<SleepData> querySleepDataByTimeRange(final String start, final String end) {

        List<SleepData> currentSleepDataLists = new ArrayList<SleepData>();
        Cursor cursor = null;

        // A null or empty bound returns an empty list without running a query.
        if (!InputValidator.isEmpty(start) && !InputValidator.isEmpty(end)) {
            String userIdStr = SportApplication.getCurrentUserId();
            if (userIdStr == null) {
                userIdStr = "";
            }
            try {
                // Keeps only minutes lying wholly inside the window: START_TIME >= start and
                // END_TIME <= end. A minute that crosses either bound is left out.
                cursor = this.contentResolver.query(
                    SportProvider.INTEGRATED_SLEEP_SERVER_MIN_ITEM_CONTENT_URI, null, // projection ALL
                    "USER_ID = ? and START_TIME >= ? and END_TIME <= ?", new String[] {
                        userIdStr, start, end }, "START_TIME ASC ");

                while (cursor != null && cursor.moveToNext()) {
                    SleepData currentSleepData = new SleepData();
                    currentSleepData.userID = cursor.getString(1);
                    currentSleepData.deviceCode = cursor.getString(2);
                    currentSleepData.quality = cursor.getInt(3);
                    currentSleepData.startTime = cursor.getString(4);
                    currentSleepData.endTime = cursor.getString(5);
                    currentSleepDataLists.add(currentSleepData);
                }
            } catch (Exception e) {
                // On an error it logs the trace and returns the rows read before the failure.
                Logger.e(tag, Log.getStackTraceString(e));
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return currentSleepDataLists;
    }

    /**
     * USER_ID always comes from the current user. update_time (from createTime) and
     * device_app_type are put only when non-empty, so the section-table save can remove them after
     * the call.
     */
    private static ContentValues sleepDataInDayToValues(SleepDataInDay sleepDataInDay) {
        ContentValues values = new ContentValues();
        values.put("USER_ID", SportApplication
            .getCurrentUserId());
        values.put("CREATE_TIME", sleepDataInDay.date);
        values.put("SLEEP_TIME",
            sleepDataInDay.sleepTime);
        values.put("EFFECTIVE_TIME",
            sleepDataInDay.effectiveTime);
        values.put("QUALITY_AVERAGE",
            sleepDataInDay.qualityAverage);
        values.put("WAKE_TIMES",
            sleepDataInDay.wakeTimes);
        values.put("START_TIME",
            sleepDataInDay.startTime);
        values.put("END_TIME",
            sleepDataInDay.endTime);
        values.put("DEEP_TIME",
            sleepDataInDay.deepSleepTime);
        values.put("LIGHT_TIME",
            sleepDataInDay.shallowSleepTime);
        values.put("ACTIVE_TIME",
            sleepDataInDay.activityTime);

        if (!TextUtils.isEmpty(sleepDataInDay.createTime)) {
            values.put("update_time",
                sleepDataInDay.createTime);
        }

        if (!TextUtils.isEmpty(sleepDataInDay.deviceAppType)) {
            values.put("device_app_type",
                sleepDataInDay.deviceAppType);
        }

        return values;
    }

    /**
     * Builds a parallel array in which index i holds the values for sleepDataArray[i].
     */
    private static ContentValues[] sleepDataArrayToValues(SleepData[] sleepDataArray) {
        ContentValues[] contentValuesArray = new ContentValues[sleepDataArray.length];
        for (int i = 0; i < sleepDataArray.length; ++i) {
            contentValuesArray[i] = sleepDataToValues(sleepDataArray[i]);
        }
        return contentValuesArray;
    }

    /**
     * DEVICE_CODE, START_TIME and END_TIME are left out when empty. USER_ID, QUALITY and IS_SEND
     * are always put.
     */
    private static ContentValues sleepDataToValues(SleepData sleepData) {
        ContentValues values = new ContentValues();
        values.put("USER_ID",
            SportApplication.getCurrentUserId());
        if (!TextUtils.isEmpty(sleepData.deviceCode)) {
            values.put("DEVICE_CODE",
                sleepData.deviceCode);
        }
        values.put("QUALITY", sleepData.quality);
        if (!TextUtils.isEmpty(sleepData.startTime)) {
            values.put("START_TIME",
                sleepData.startTime);
        }
        if (!TextUtils.isEmpty(sleepData.endTime)) {
            values.put("END_TIME",
                sleepData.endTime);
        }
        values.put("IS_SEND", sleepData.isSend);

        return values;
    }

    /**
     * 将睡眠分钟数据领域的列表对象数据保存到DB里
     * 
     * @param sleepDatas 睡眠分钟数据领域的列表对象
     * @throws RemoteException
     * @throws OperationApplicationException
     */
    public final void saveSleepDataList(final List<SleepData> sleepDatas)
                    throws RemoteException, OperationApplicationException {
        // A null or empty list returns without touching the database.
        if (sleepDatas == null || sleepDatas.size() == 0) {
            return;
        }
        ArrayList<ContentProviderOperation> operations =
                        new ArrayList<ContentProviderOperation>();
        // Sorts the caller's list in place using SleepData's natural order. The delete range below
        // takes START_TIME from the first and last elements after this sort.
        Collections.sort(sleepDatas);
        // Also matches rows with a null USER_ID, so minute rows stored without a user are replaced
        // too. A null current user is compared as an empty string.
        operations.add(ContentProviderOperation
                        .newDelete(
                                        SportProvider.INTEGRATED_SLEEP_SERVER_MIN_ITEM_CONTENT_URI)
                        .withSelection(
                                        "(USER_ID IS NULL OR USER_ID = ?) AND (START_TIME BETWEEN ? AND ?)",
                                        new String[] {
                                                        SportApplication.getCurrentUserId() == null ? ""
                                                                        : SportApplication.getCurrentUserId(),
                                                        sleepDatas.get(0).startTime,
                                                        sleepDatas.get(sleepDatas.size() - 1).startTime })
                        .build());

        // Inserts are queued after the delete, in sorted order, and the whole list is applied as
        // one batch.
        for (SleepData sleepData : sleepDatas) {
            final ContentValues values = sleepDataToValues(sleepData);
            operations
                            .add(ContentProviderOperation
                                            .newInsert(
                                                            SportProvider.INTEGRATED_SLEEP_SERVER_MIN_ITEM_CONTENT_URI)
                                            .withValues(values).build());
        }

        // 批量插入
        Logger.d(tag, "saveSportMinDataToDb begin");
        this.contentResolver.applyBatch("com.lorsarex.sports.sport", operations);
        Logger.d(tag, "saveSportMinDataToDb end");
    }

    /**
     * 从DB读取睡眠分钟数据的方法
     * 
     * @return 没有上传到服务器的睡眠分钟数据，按日期分组
     */
    public final Map<String, List<SleepData>> queryNonSendSleepDataMap() {
        // When no user is set, String.valueOf below turns null into the text "null", so the
        // user_id=? branch compares against that text. Rows with a null user_id still match
        // through IS NULL.
        String userIdStr = SportApplication.getCurrentUserId();
        // 查询未上传数据所涉及的日期
        String selection = "IS_SEND = 0 AND (user_id=? OR user_id IS NULL)";
        final List<String> daylist = new ArrayList<String>();
        List<SleepData> dataList;
        Cursor c = null;
        try {
            // The projection returns each distinct first-eight-character prefix of START_TIME
            // among unsent rows. These prefixes become the day keys of the result map.
            c = this.contentResolver.query(
                SportProvider.INTEGRATED_SLEEP_SERVER_MIN_ITEM_CONTENT_URI,
                new String[] { "distinct substr(START_TIME, 1, 8)" }, selection,
                new String[] { String.valueOf(userIdStr) }, null);

            // If this query fails, the list stays as far as it got and the method goes on with the
            // days it has.
            while (c != null && c.moveToNext()) {
                daylist.add(c.getString(0));
            }
        } catch (Exception e) {
            Logger.e(tag, e, Log.getStackTraceString(e));
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // A HashMap, so callers get the days in no particular order.
        Map<String, List<SleepData>> dateSleepMap =
                        new HashMap<String, List<SleepData>>();
        for (String string : daylist) {
            dataList = new ArrayList<SleepData>();
            try {
                selection =
                                "IS_SEND = 0 AND (user_id=? OR user_id IS NULL) and START_TIME like ?"
                                                + " group by START_TIME";
                // Each day is fetched with a prefix LIKE on START_TIME, under the same unsent and
                // user conditions as the first query.
                c = this.contentResolver.query(
                    SportProvider.INTEGRATED_SLEEP_SERVER_MIN_ITEM_CONTENT_URI, null,
                    selection, new String[] { String.valueOf(userIdStr), string + "%" }, null);
                // If the query returns null, this call throws. The exception is caught below, and
                // the day is left out because its list stays empty.
                while (c.moveToNext()) {
                    SleepData data = new SleepData();
                    // Uses the same column positions as querySleepDataByTimeRange. IS_SEND is not
                    // read back into the object.
                    data.userID = c.getString(1);
                    data.deviceCode = c.getString(2);
                    data.quality = c.getInt(3);
                    data.startTime = c.getString(4);
                    data.endTime = c.getString(5);
                    dataList.add(data);
                }
            } catch (Exception e) {
                Logger.e(tag, Log.getStackTraceString(e));
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            // Days whose query returned no rows or failed are left out, so every value in the map
            // is a non-empty list.
            if (dataList.size() > 0) {
                dateSleepMap.put(string, dataList);
            }
        }
        return dateSleepMap;
    }
}
