/*
 * Downloads per-day exercise, sleep and timeline data from the server and stores it through the
 * exercise, sleep and user stores. syncDataByRange requests a date range in one batch call and
 * stores only what that call returns. syncDataByDate requests one date, stores it, and then
 * fetches detail data for the returned dates through downloadDataOfType. parseRecordResult does
 * the shared work: it walks the days, groups day summaries and sleep data for bulk saves, and
 * saves record lists and timeline messages day by day. Outcomes are returned as a boolean or
 * written into a caller-supplied SynResultMetaData.
 */
package unnamed;

import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.text.TextUtils;

import com.lorsarex.sports.common.ExecWithErrorCode;
import com.lorsarex.sports.model.device.dto.MyDeviceAppListResp;
import com.lorsarex.sports.model.heart.dto.QueryHeartRateReq;
import com.lorsarex.sports.model.home.SportAppDataWraper;
import com.lorsarex.sports.model.home.dto.GetSportAppDataBatchByDateReq;
import com.lorsarex.sports.model.home.dto.GetSportAppDataByDateReq;
import com.lorsarex.sports.model.home.dto.SportAppDataByDateResp;
import com.lorsarex.sports.model.sport.ExerciseDataInDay;
import com.lorsarex.sports.model.sport.ExerciseRecord;
import com.lorsarex.sports.model.sport.dto.GetExerciseDeviceMinReq;
import com.lorsarex.sports.model.sport.dto.SleepDataListReq;
import com.lorsarex.sports.model.sport.dto.SportDataListReq;
import com.lorsarex.sports.model.sport.dto.SportRecordDataListReq;
import com.lorsarex.sports.model.sync.SynResultMetaData;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IExerciseAndSleep;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 运动、睡眠数据同步管理器.
 * 
 * 
 */
public class SportDataSyncManager {

    /**
     * TAG.
     */
    public static final String tag = SportDataSyncManager.class.getSimpleName();

    /**
     * 运动基本数据库帮助类.
     */
    public SportDbManager exerciseStore;

    /**
     * 睡眠数据库帮助类.
     */
    public SleepDbManager sleepStore;

    /**
     * 健康数据库帮助类
     */
    public HeartRateDbManager dbManager;
    
    /**
     * This class's singleton instance.
     */
    private static SportDataSyncManager instance;
    
    /**
     * Private constructor to avoid direct instantiation.
     */
    private SportDataSyncManager() {
        // The stores are singletons, captured once when this manager is first built.
        exerciseStore = SportDbManager.getInstance();

        sleepStore = SleepDbManager.getInstance();

        dbManager = HeartRateDbManager.getInstance();
    }

    /**
     * Returns a singleton instance of this class.
     * 
     * @return this class's singleton instance.
     */
    public static SportDataSyncManager getInstance() {
        // The instance is created on the first call and the same object is returned after that.
        if (instance == null) {
            instance = new SportDataSyncManager();
        }
        return instance;
    }
    
    /**
     * 同步一段时间的数据.
     * 
     * @param fromDate 开始日期
     * @param toDate 结束日期
     * @return boolean true 同步成功；false 同步不成功
     */
    public final boolean syncDataByRange(final String fromDate, final String toDate) {
        boolean ret = false;
        // Both dates must be non-empty; otherwise no request is made and false is returned.
        if (!TextUtils.isEmpty(fromDate) && !TextUtils.isEmpty(toDate)) {

            // 创建运动数据批量请求对象
            GetSportAppDataBatchByDateReq reqData = new GetSportAppDataBatchByDateReq();
            reqData.startDate = fromDate;
            reqData.endDate = toDate;

            try {
                IExerciseAndSleep myExerciseAndSleepBiz = HttpProxy.getProxy(IExerciseAndSleep.class);
                SportAppDataByDateResp reqResult = myExerciseAndSleepBiz.getSportAppDataBatchByDate(reqData);
                // A null response or a null list gives false and nothing is stored. A non-null
                // list, even an empty one, counts as success.
                if (reqResult != null && reqResult.sportAppDataList != null) {
                    // isDownloadDetail is false, so a range sync stores summaries, records and
                    // timeline messages but fetches no detail data.
                    parseRecordResult(reqResult, false);
                    // 执行成功的state
                    ret = true;
                }
            } catch (Exception e) {
                // Exceptions from the network call and from storing inside parseRecordResult both
                // end up here and give false.
                Logger.logException(tag, e);
                ret = false;
            }
        }
        return ret;
    }
    
    /**
     * 同步一天的数据.
     * 
     * @param getDate 日期
     * @param resultObj 该 param为传出参数，保存同步返回的主要信息
     */
     public final void syncDataByDate(final String getDate, final SynResultMetaData resultObj) {

        // resultObj is the only output of this method and must not be null.
        SportAppDataByDateResp reqResult = null;
        if (TextUtils.isEmpty(getDate)) {
            resultObj.isAllsyncSuccess = false;
        }

        // 按日期获取用户的摘要信息
        GetSportAppDataByDateReq reqData = new GetSportAppDataByDateReq();
        reqData.date = getDate;
        reqData.version = "2.0";

        try {
            IExerciseAndSleep myExerciseAndSleepBiz = HttpProxy
                    .getProxy(IExerciseAndSleep.class);
            reqResult = myExerciseAndSleepBiz.getSportAppDataByDate(reqData);
            // A null response counts as a failure. Any non-null response counts as a success, and
            // its data is stored, with detail downloads, when the list is present.
            if (reqResult == null) {
                resultObj.isAllsyncSuccess = false;
            } else {
                if (reqResult.sportAppDataList != null) {
                    parseRecordResult(reqResult, true);
                }
                resultObj.isAllsyncSuccess = true;
            }
        } catch (Exception e) {
            Logger.logException(tag, e);
            resultObj.isAllsyncSuccess = false;

            // The error code is looked for on the exception itself or on its direct cause, no
            // deeper.
            ExecWithErrorCode mEwec = null;
            // 判断服务器返回异常
            if (e instanceof ExecWithErrorCode) {
                mEwec = (ExecWithErrorCode) e;
            } else if (e.getCause() != null && e.getCause() instanceof ExecWithErrorCode) {
                mEwec = (ExecWithErrorCode) e.getCause();
            }

            // 第三方设备授权失败的情况，返回客户端关于授权失败的信息给客户端
            if (mEwec != null && "4001000023".equals(mEwec.getErrorCode())) {

                // 第三方授权失败.
                resultObj.isUserThirdAPPAuthFail = true;
                PreferenceHelper.getInstance();
                MyDeviceAppListResp myBindDeviceAppListInfo =
                    (MyDeviceAppListResp) PreferenceHelper
                        .getObject("pref_bind_device_app_list");
                // For the one checked error code, the bound-device list stored in preferences
                // supplies the device app type whose authorization failed. If nothing is stored,
                // authFailDeviceAppType is left as it was.
                if (myBindDeviceAppListInfo != null) {
                    // 授权失败的设备app类型
                    resultObj.authFailDeviceAppType = myBindDeviceAppListInfo.defaultDeviceAppType;
                }
            }
        }
    }
    
    /**
     * 解析按日期获取的运动数据结果并入库.
     * 
     * @param response 服务器返回结果
     * @param isDownloadDetail 是否同步运动详单和睡眠详单数据
     */
    private void parseRecordResult(final SportAppDataByDateResp response, final boolean isDownloadDetail)
        throws RemoteException, OperationApplicationException {
        // Returns at once for a null response or a null list.
        if (response != null && response.sportAppDataList != null) {
            Logger.debug(tag, "parseRecordGetResult run");
            
            // 运动数据汇总
            ArrayList<ExerciseDataInDay> addSportInDayList = new ArrayList<ExerciseDataInDay>();

            // 运动数据汇总(B端设备）
            ArrayList<ExerciseDataInDay> addExerciseDeviceInDayList =
                    new ArrayList<ExerciseDataInDay>();
            // 睡眠数据集合
            ArrayList sleepDataInDayList = new ArrayList();
            // 需要从服务器同步运动详单的日期集合列表
            ArrayList<String> downloadDetailsDateList = new ArrayList<String>();
            
            // Records and timeline messages are saved inside this loop, once per day. Day
            // summaries and sleep data are only collected here and saved together after the loop.
            for (SportAppDataWraper data : response.sportAppDataList) {
                // 将日期保存到downloadDetailsDateList
                if (isDownloadDetail) {
                    // Every returned day is collected, so the detail range runs from the earliest
                    // to the latest returned date.
                    downloadDetailsDateList.add(data.date);
                }               
                // 添加APP的每日运动数据
                if (data.exerciseDataInDay != null) {
                    // The wrapper's date is copied onto the summary because saveSportDayData
                    // receives only the list, with no separate dates.
                    data.exerciseDataInDay.date = data.date;
                    addSportInDayList.add(data.exerciseDataInDay);
                }

                // 添加设备每日运动数据
                if (data.exerciseDeviceDataInDay != null
                        && data.exerciseDeviceDataInDay.size() > 0) {
                    for (int i = 0; i < data.exerciseDeviceDataInDay.size(); i++) {
                        ExerciseDataInDay dataTemp = data.exerciseDeviceDataInDay.get(i);
                        if (data.exerciseDataInDay != null) {
                            // Device entries take the goal and goal type from the app's day
                            // summary when one exists; otherwise they keep their own values.
                            dataTemp.exerciseGoal = data.exerciseDataInDay.exerciseGoal;
                            dataTemp.exerciseGoalType = data.exerciseDataInDay.exerciseGoalType;
                        }

                        // 排除deviceAppType为"0000"的数据
                        if (!"0000".equals(dataTemp.deviceAppType)) {
                            // Entries whose deviceAppType is "0000" are left out; every other
                            // entry gets the wrapper's date.
                            dataTemp.date = data.date;
                            addExerciseDeviceInDayList.add(dataTemp);
                        }
                    }
                }
              
                // 添加运动列表信息
                if (data.exerciseRecordList != null && data.exerciseRecordList.size() > 0) {
                    ArrayList<ExerciseRecord> exerciseRecordList = data.exerciseRecordList;
                    exerciseStore.saveRecords((List) exerciseRecordList);

                }
              
                // 睡眠基本统计数据入库
                if (null != data.sleepDataInDay) {
                    data.sleepDataInDay.date = data.date;
                    sleepDataInDayList.add(data.sleepDataInDay);
                }

                // 朋友圈动态
                if (data.timeLineList != null) {
                    // Timeline messages are saved under the day's date string.
                    UserDao.getInstance().saveTimelineMsgs(data.timeLineList, data.date);
                }
            }

            /*
             * ============================== 步骤1. 数据入库到数据库
             * ==============================
             */

            // 保存运动数据.
            exerciseStore.saveSportDayData(addSportInDayList, addExerciseDeviceInDayList);

            // 保存睡眠数据.
            sleepStore.saveSleepDataInDayList(sleepDataInDayList);
			
			Logger.debug(tag, "parseRecordGetResult addSleepInDay = " + sleepDataInDayList);
            Logger.debug(tag, "downloadDetailsDateList.size() = " + downloadDetailsDateList.size());

            // 处理downloadDetailsDateList
            if (isDownloadDetail) {
                if (downloadDetailsDateList.size() > 0) {
                    // Dates are sorted as strings, so the first and last elements are the real
                    // range ends only when all dates share one fixed-width format. For example,
                    // entries ordered D3, D1, D2 give start D1 and end D3.
                    Collections.sort(downloadDetailsDateList);
                    String endDate = downloadDetailsDateList.get(downloadDetailsDateList.size() - 1);
                    String startDate = downloadDetailsDateList.get(0);
                    Logger.debug(tag, "parseRecordGetResult startDay = " + startDate + " endDay = "
                            + endDate);

                    // 下载运动、睡眠详单数据
                    downloadDataOfType("001", startDate, endDate);
                    // This "003" request, like the "001" request before it, covers the whole
                    // range, and neither boolean result is checked.
                    downloadDataOfType("003", startDate, endDate);
                    // "004" data is fetched only for the earliest date, bounded by that date with
                    // "0000" and "2359" appended, not for the whole range.
                    downloadDataOfType("004", startDate + "0000", startDate + "2359");
                }
            }
        }
    }
    
    /**
     * 从服务器端下载各种类型的数据，如运动，睡眠,....
     * 
     * @param fieldSelect 数据类型
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return boolean
     */
    private static boolean downloadDataOfType(final String fieldSelect, 
            final String startTime, final String endTime) {
        // 数据拉取成功状态
        boolean ret = false;
        
        // Each known selector builds its request only when both times are non-empty, so an empty
        // bound leaves ret false. An unknown selector returns true without making any request.
        Logger.debug(tag, "下载各种类型的数据，如运动，睡眠....");

        // 拉取指定字段的数据
        switch (fieldSelect) {
            // 需要基础运动数据.
            case "001":
                // 是否有基础运动数据需要下载
                if (Logger.isDebugEnabled()) {
                    Logger.debug(tag, "sport data need to Update, start download..., startDate = "
                            + startTime + ", endDate = " + endTime);
                }

                // 有数据需要更新
                ExerciseBusiness exerciseBiz = ExerciseBusiness.getInstance();

                if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                    SportDataListReq sportListReq = new SportDataListReq();
                    sportListReq.startDate = startTime;
                    sportListReq.endDate = endTime;
                    sportListReq.flag = 1;
                    // The sport request carries flag 1, and the method returns whatever
                    // fetchSportData reports.
                    ret = exerciseBiz.fetchSportData(sportListReq);
                }
                break;
            // 需要运动记录数据.
            case "002":
                // 是否有运动记录数据需要下载
                if (Logger.isDebugEnabled()) {
                    Logger.debug(tag,
                            "exervice record data need to Update, start download..., startDate = "
                                    + startTime + ", endDate = " + endTime);
                }

                ExerciseBusiness exerciseBiz1 = ExerciseBusiness.getInstance();

                if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                    SportRecordDataListReq sportRecordReq = new SportRecordDataListReq();
                    sportRecordReq.startDate = startTime;
                    sportRecordReq.endDate = endTime;
                    // Record lists use their own request type, which sets no flag.
                    ret = exerciseBiz1.fetchRecordList(sportRecordReq);
                }
                break;
                
            // 需要睡眠数据.
            case "003":
                // 是否有需要下载的睡眠数据
                if (Logger.isDebugEnabled()) {
                    Logger.debug(tag, "sleep data need to Update, start download..., startDate = "
                            + startTime + ", endDate = " + endTime);
                }

                PhoneSyncer sleepBiz = PhoneSyncer.getInstance();
                if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                    SleepDataListReq sleepDataListReq = new SleepDataListReq();
                    sleepDataListReq.endDate = endTime;
                    sleepDataListReq.startDate = startTime;
                    sleepDataListReq.flag = 1;
                    sleepDataListReq.dataFormat = 3;
                    // The sleep request sets flag 1 and dataFormat 3 and delegates to PhoneSyncer.
                    ret = sleepBiz.downloadSleepDataList(sleepDataListReq);
                }
                break;
            case "004":
                // 需要从服务器下载第三设备的数据
                ExerciseBusiness exerciseBusiness = ExerciseBusiness
                        .getInstance();
                if (!TextUtils.isEmpty(startTime)
                        && !TextUtils.isEmpty(endTime)) {
                    GetExerciseDeviceMinReq getExerciseDeviceMinReq = new GetExerciseDeviceMinReq();
                    getExerciseDeviceMinReq.startTime = startTime;
                    // This request uses time fields rather than date fields; parseRecordResult
                    // fills them with date-plus-suffix strings.
                    getExerciseDeviceMinReq.endTime = endTime;

                    ret = exerciseBusiness
                            .fetchDeviceMin(getExerciseDeviceMinReq);
                }
                break;
            // 心跳
            case "011":
                // 是否有需要下载的心跳数据
                Logger.debug(tag, "heartrate data need to Update, start download..., startDate = "
                        + startTime + ", endDate = " + endTime);

                HeartRateSyncManager heartrateSyncManager = HeartRateSyncManager.getInstance();

                // Both bounds are parsed and reformatted through DateUtils, and the request is
                // sent only if both reformatted values are non-empty.
                String startDay = DateUtils.format(DateUtils.parse(startTime));
                String endDay = DateUtils.format(DateUtils.parse(endTime));

                if (!TextUtils.isEmpty(startDay) && !TextUtils.isEmpty(endDay)) {
                    QueryHeartRateReq queryHeartReq = new QueryHeartRateReq();
                    Logger.debug(heartrateSyncManager.tag, " downloadHeartDataSync startDay:" + startDay
                            + " endDay:" + endDay);
                    queryHeartReq.startTime = startDay;
                    queryHeartReq.endTime = endDay;
                    queryHeartReq.count = "50"; // 默认一次取50条数据
                    // Only the heartRate key is requested. syncHeartRateFromServer inserts each
                    // returned entry as a new local row, and its success flag becomes the result
                    // here.
                    queryHeartReq.dataKeyList = new String[] { "heartRate" };
                    ret = heartrateSyncManager.syncHeartRateFromServer(queryHeartReq);
                }

                break;
            default:
                ret = true;
                break;
        }

        return ret;
    }
         
}
