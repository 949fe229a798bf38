/*
 * Builds one day's record timeline for ExerciseRecordPresenter on this handler's thread. Message 0
 * initialises the list view and chains to message 1. Message 1 reads the presenter's date and,
 * when it is not empty, gathers day exercise data, sleep data, track records and timeline
 * notifications. Each item is wrapped in a RecordWrapper with a recordType: 0 or 1 for day data, 3
 * for sleep, 2 for tracks and 4 for notifications. The list is then sorted and stored on the
 * presenter, which loads minute data and refreshes its list.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.home.RecordWrapper;
import com.lorsarex.sports.model.home.TimelineMsg;
import com.lorsarex.sports.model.sport.ExerciseDataInDay;
import com.lorsarex.sports.model.sport.ExerciseDeviceMinData;
import com.lorsarex.sports.model.sport.ExerciseRecord;
import com.lorsarex.sports.model.sport.SleepDataInDay;
import com.lorsarex.sports.model.sport.SportMinData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

final class RecordLoadHandler extends Handler {

    /** 宿主(外部类对象)的引用. */
    final ExerciseRecordPresenter owner;

    /**
     * 默认构造函数.
     *
     * @param presenter 宿主的引用
     */
    /* package */ RecordLoadHandler(final ExerciseRecordPresenter presenter) {
        this.owner = presenter;
    }

    @Override
    public final void handleMessage(final Message msg) {
        ExerciseRecordPresenter presenter;
        switch (msg.what) {
            case 0:
                // The list view is set up first, and message 1 is posted rather than run inline,
                // so the build happens in a later pass of the queue.
                ExerciseRecordPresenter.initListView(owner);
                // 加载数据
                sendEmptyMessage(1);
                break;
            case 1:

                presenter = owner;

                // An empty or null date skips every query, and the presenter then receives null
                // records.
                String date = owner.date;
                ArrayList<RecordWrapper> records = null;
                // All four sources are read up front, and each section below turns one of them
                // into wrappers.
                if (!TextUtils.isEmpty(date)) {
                    // 加载日运动数据
                    List<ExerciseDataInDay> dayList = ExerciseBusiness.getInstance().getDayDataList(
                            SportApplication.getCurrentUserId(), date);
                    // 获取运动记录
                    List<ExerciseRecord> localList = owner.syncManager.exerciseStore.queryRecordsByDate(date);
                    // 获取睡眠数据
                    SleepDataInDay sleepItem = owner.syncManager.sleepStore.querySleepDataInDay(date);

                    // 通知数据
                    List<TimelineMsg> tList = UserDao.getInstance().queryTimelineMsgs(date);

                    records = new ArrayList<RecordWrapper>();
                    RecordWrapper recordWrapper = new RecordWrapper();
                    recordWrapper.date = date;

                    DateUtils.formatDate(Calendar.getInstance().getTime());

                    // The day and sleep sections run only when at least one of those two sources
                    // returned something; tracks and notifications are handled either way.
                    if (dayList != null || sleepItem != null) {
                        // 1. 记录类型: 日运动数据
                        if (dayList != null && dayList.size() > 0) {

                            for (int i = 0; i < dayList.size(); i++) {
                                ExerciseDataInDay dataInDay = dayList.get(i);
                                // A fresh wrapper for each entry, so every added record has its
                                // own fields.
                                recordWrapper = new RecordWrapper();
                                recordWrapper.date = date;

                                if (dataInDay != null) {
                                    recordWrapper.recordType = 0;
                                    recordWrapper.deviceAppType = dataInDay.deviceAppType;
                                    recordWrapper.steps = dataInDay.steps + "";
                                    recordWrapper.createTime = dataInDay.createTime;

                                    String deviceType = dataInDay.deviceCode;
                                    String time = null;
                                    // Picks the minute-data source by device app type. Entries
                                    // other than "000300011" read the latest SportMinData row
                                    // between the day's start and end for the entry's device code.
                                    // "000300011" entries read the latest ExerciseDeviceMinData
                                    // row in the same range.
                                    if (!"000300011".equals(
                                            dataInDay.deviceAppType)) {
                                        ExerciseBusiness business = ExerciseBusiness.getInstance();
                                        String userId = SportApplication.getCurrentUserId();
                                        SportMinData sportMinData = null;
                                        if (!TextUtils.isEmpty(date)) {
                                            Calendar c = DateUtils.toCalendar(date);
                                            String startTime = DateUtils.getDayStart(c);
                                            String endTime = DateUtils.getDayEnd(c);
                                            sportMinData = business.dbManager.queryLatestMinData(
                                                    userId, startTime, endTime, deviceType);
                                        }
                                        if (sportMinData != null) {
                                            time = sportMinData.endTime;
                                        }
                                    } else {
                                        ExerciseBusiness business = ExerciseBusiness.getInstance();
                                        String userId = SportApplication.getCurrentUserId();
                                        ExerciseDeviceMinData exerciseSportMinDataNew = null;
                                        if (!TextUtils.isEmpty(date)) {
                                            Calendar c = DateUtils.toCalendar(date);
                                            String startTime = DateUtils.getDayStart(c);
                                            String endTime = DateUtils.getDayEnd(c);
                                            exerciseSportMinDataNew =
                                                    business.dbManager.queryLatestDeviceMinData(
                                                            userId, startTime, endTime, deviceType);
                                        }
                                        if (exerciseSportMinDataNew != null) {
                                            // The device row's time gets ":00" appended before
                                            // formatting, so a value of 08:30 becomes 08:30:00.
                                            time = exerciseSportMinDataNew.time + ":00";
                                        }
                                    }

                                    // When there is no minute-data time, the end time falls back
                                    // to the entry's createTime.
                                    if (!TextUtils.isEmpty(time)) {
                                        recordWrapper.endTime = DateUtils.formatTime(time);
                                    } else {
                                        recordWrapper.endTime = dataInDay.createTime;
                                    }

                                    // orderTime prefers createTime and falls back to the end time
                                    // just computed; each record type sets orderTime before it is
                                    // added.
                                    recordWrapper.orderTime = TextUtils.isEmpty(dataInDay.createTime)
                                            ? recordWrapper.endTime : dataInDay.createTime;

                                    // Overrides the recordType 0 set above: "000300011" entries
                                    // become type 1, and all others stay 0.
                                    if ("000300011".equals(
                                            dataInDay.deviceAppType)) {
                                        recordWrapper.recordType = 1;
                                    } else {
                                        recordWrapper.recordType = 0;
                                    }
                                    records.add(recordWrapper);
                                } else {
                                    recordWrapper.steps = "0";
                                }
                            }
                        }

                        // 2. 记录类型: 睡眠数据
                        if (sleepItem != null) {
                            // When the sync layer has sleep periods for the date, the last one in
                            // the list supplies the start and end times, written into sleepItem
                            // itself.
                            List<SleepDataInDay> sleeps = PhoneSyncer.getInstance()
                                    .getSleepDaysByDate(date);
                            if (sleeps != null && sleeps.size() > 0) {
                                sleepItem.startTime = sleeps.get(sleeps.size() - 1).startTime;
                                sleepItem.endTime = sleeps.get(sleeps.size() - 1).endTime;
                            }

                            recordWrapper = new RecordWrapper();
                            recordWrapper.recordType = 3;
                            recordWrapper.deviceAppType = sleepItem.deviceAppType;
                            recordWrapper.sleepTime = sleepItem.sleepTime;
                            recordWrapper.endTime = sleepItem.endTime;
                            recordWrapper.startTime = sleepItem.startTime;
                            // orderTime is chosen before the endTime fallback below, so it is
                            // createTime when that is set and otherwise the sleep end time.
                            if (TextUtils.isEmpty(sleepItem.createTime)) {
                                recordWrapper.orderTime = sleepItem.endTime;
                            } else {
                                recordWrapper.orderTime = sleepItem.createTime;
                            }

                            // Only endTime gets the createTime fallback, so when both are empty,
                            // orderTime and endTime both stay empty.
                            if (TextUtils.isEmpty(sleepItem.endTime)) {
                                recordWrapper.endTime = sleepItem.createTime;
                            }
                            Logger.log(SportDataSyncManager.tag, "--sleepTime="
                                    + recordWrapper.sleepTime);
                            records.add(recordWrapper);
                        } else {
                            recordWrapper.sleepTime = 0;
                        }
                    }

                    // 3. 记录类型: 运动轨迹记录
                    if (localList != null && localList.size() > 0) {
                        for (int i = 0; i < localList.size(); i++) {
                            recordWrapper = new RecordWrapper();
                            recordWrapper.recordType = 2;
                            recordWrapper.distance = localList.get(i).distance;
                            recordWrapper.endAddr = localList.get(i).endAddr;
                            recordWrapper.startAddr = localList.get(i).startAddr;
                            recordWrapper.startTime = localList.get(i).startTime;
                            recordWrapper.endTime = localList.get(i).endTime;
                            recordWrapper.steps = localList.get(i).steps + "";
                            recordWrapper.id = localList.get(i).id;
                            recordWrapper._id = localList.get(i)._id;

                            if (TextUtils.isEmpty(localList.get(i).trackPicURL)) {
                                // 本地地址
                                recordWrapper.urlTracker = localList.get(i).trackPicPath;
                                if (!TextUtils.isEmpty(recordWrapper.urlTracker)) {
                                    recordWrapper.urlTracker = "file://" + recordWrapper.urlTracker;
                                }
                            } else {
                                recordWrapper.urlTracker = localList.get(i).trackPicURL;
                            }

                            recordWrapper.duration = localList.get(i).duration;

                            recordWrapper.exerciseType = localList.get(i).exerciseType;

                            // Tracks take their end time as orderTime.
                            recordWrapper.orderTime = localList.get(i).endTime;

                            records.add(recordWrapper);
                        }
                    }

                    // 4. 记录类型:通知
                    if (tList.size() > 0) {
                        for (int i = 0; i < tList.size(); i++) {
                            // Each notification uses its time both as createTime and as orderTime.
                            recordWrapper = new RecordWrapper();
                            recordWrapper.recordType = 4;
                            recordWrapper.tTitle = tList.get(i).title;
                            recordWrapper.tType = tList.get(i).type;
                            recordWrapper.createTime = tList.get(i).time;
                            recordWrapper.tDirectUrl = tList.get(i).directUrl;
                            recordWrapper.orderTime = tList.get(i).time;
                            records.add(recordWrapper);
                        }
                    }

                    // 排序
                    Collections.sort(records);
                }

                // records holds all four types merged by RecordWrapper's natural ordering, or null
                // when the date was empty, and it is stored before loadMinData and refreshList are
                // called.
                presenter.records = records;

                // loadMinData and refreshList run even when records is null.
                ExerciseRecordPresenter.loadMinData(owner);
                ExerciseRecordPresenter.refreshList(owner);
                sendEmptyMessageDelayed(2, 1000L);
                break;
            default:
                break;
        }
    }

}
