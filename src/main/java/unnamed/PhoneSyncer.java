/*
 * Moves sleep data between the server and the local database. A download fetches one query result
 * over HttpProxy and hands it to SleepDbManager, which stores it. Reads go straight through to
 * SleepDbManager. An upload takes unsent minute rows grouped by day, sends each day on its own,
 * and deletes the local rows of each day the server accepts. One instance is built when the class
 * loads and shares the SleepDbManager singleton. Download and upload errors are logged and turned
 * into a false result or a failure count instead of being thrown.
 */
package unnamed;

import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.util.Log;

import com.lorsarex.sports.model.sport.SleepData;
import com.lorsarex.sports.model.sport.SleepDataInDay;
import com.lorsarex.sports.model.sport.dto.SleepDataListReq;
import com.lorsarex.sports.model.sport.dto.SleepDataListResp;
import com.lorsarex.sports.model.sport.dto.SynSleepDataReq;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IExerciseAndSleep;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 睡眠业务
 * 负责手机和服务器之间的睡眠数据同步，以及本地睡眠数据的读写
 */
public final class PhoneSyncer {

    /** TAG */
    private final String tag = "SleepBusiness";

    /**
     * 单例实例
     */
    private static PhoneSyncer instance = new PhoneSyncer();
    /**
     * Set from SleepDbManager.getInstance() in the constructor. Because the instance is built in a
     * static initializer, loading this class also builds that manager, and SportApplication must
     * already be running to supply its ContentResolver.
     */
    private SleepDbManager sleepDbManager;

    /**
     * 私有构造函数
     */
    private PhoneSyncer() {
        this.sleepDbManager = SleepDbManager.getInstance();
    }

    /**
     * 接口：获取睡眠端的模块单例
     * 
     * @return 模块单例
     */
    public static PhoneSyncer getInstance() {
        return instance;
    }

    /**
     * 接口：获取睡眠记录列表
     * 
     * @param sleepDataListReq 睡眠记录列表查询请求对象
     * @return <b>true: </b>下载成功并已持久化；<b>false：</b>下载出错或因其他原因导致下载失败
     */
    public final boolean downloadSleepDataList(final SleepDataListReq sleepDataListReq) {
        // Becomes true only when the server returns a non-null response and saveSleepDataListResp
        // finishes without throwing.
        boolean rInt = false;
        try {
            Logger.d(tag, "downloadSleepDataListImpl --> SleepDataListReq = " + sleepDataListReq.toString());
            // 通过代理访问API取得数据
            IExerciseAndSleep api = HttpProxy.getProxy(IExerciseAndSleep.class);
            // A null response leaves the result false and writes nothing to the database.
            SleepDataListResp resp = api.getSleepNatureDataList(sleepDataListReq);
            if (resp != null) {
                Logger.d(tag, "downloadSleepDataListImpl --> SleepDataListResp = " + Arrays.toString(
                    resp.sleepDataWrapers));
                Logger.d(tag, "downloadSleepDataListImpl --> SleepDataListResp = " + resp.sleepDataWrapers);
                // startDate is passed as the query date, which becomes the CREATE_TIME of every
                // stored section summary.
                this.sleepDbManager.saveSleepDataListResp(resp, sleepDataListReq.startDate);
                rInt = true;
            }
        } catch (final Exception ex) {
            // Any exception from the request, the call or the save is logged, and the method
            // returns false. Batches that saveSleepDataListResp applied for earlier wrappers
            // before the failure stay in the database.
            Logger.e(tag, Log.getStackTraceString(ex));
        }

        // 返回
        return rInt;
    }

    /**
     * 接口：依日期获取睡眠日数据对象
     * 
     * @param date 日期
     * @return 睡眠日数据对象实例
     */
    public final SleepDataInDay getSleepDayByDate(final String date) {
        // 返回
        return this.sleepDbManager.querySleepDataInDay(date);
    }

    /**
     * 接口：依日期获取睡眠日数据列表
     * 
     * @param date 日期
     * @return 睡眠日数据列表
     */
    public final List<SleepDataInDay> getSleepDaysByDate(final String date) {
        // 返回
        return this.sleepDbManager.querySleepDataInDayList(date);
    }

    /**
     * 接口：依时间范围获取睡眠日数据对象
     * 
     * @param start 起始时间
     * @param end 终了时间
     * @return 睡眠日数据对象实例
     */
    public final SleepDataInDay getSleepDayByTimeRange(final String start, final String end) {
        // 返回
        return this.sleepDbManager.querySleepDataInDayByTimeRange(start, end);
    }

    /**
     * 接口：依时间范围获取睡眠分钟数据列表
     * 
     * @param start 起始时间
     * @param end 终了时间
     * @return 睡眠分钟数据列表
     */
    public final List<SleepData> getSleepMinDataByTimeRange(final String start, final String end) {
        // 返回
        return this.sleepDbManager.querySleepDataByTimeRange(start, end);
    }

    /**
     * 接口：批量保存睡眠分钟数据列表
     * 
     * @param smdMap 睡眠分钟数据映射
     */
    public final void saveSleepMinDataBatch(final Map<String, List<SleepData>> smdMap) {
        // Each map entry is saved in its own batch, and the key is only logged. If one batch
        // throws, earlier entries stay saved, later entries are skipped, and the caller is not
        // told.
        try {
            for (final Map.Entry<String, List<SleepData>> entry : smdMap.entrySet()) {
                Logger.d(tag, "saveSleepMinDataBatch key " + entry.getKey());

                this.sleepDbManager.saveSleepDataList(entry.getValue());
            }
        } catch (final RemoteException ex) {
            Logger.e(tag, ex);
        } catch (final OperationApplicationException ex) {
            Logger.e(tag, ex);
        }
    }

    /**
     * 上传睡眠历史数据
     *
     * @param sleepDatasLists 按日期分组的睡眠分钟数据
     * @return 上传失败的日期数量
     */
    private int uploadSleepHistory(Map<String, List<SleepData>> sleepDatasLists) {
        // Counts one failure per map entry whose upload was refused or threw. A null or empty map
        // gives 0.
        int failNumber = 0;
        if (sleepDatasLists != null) {
            for (Map.Entry<String, List<SleepData>> entry : sleepDatasLists.entrySet()) {
                List<SleepData> it = entry.getValue();
                try {
                    SynSleepDataReq rq = new SynSleepDataReq();
                    rq.sleepDataList = it;
                    Logger.d(tag, "uploadSleepHistory daySleeps = " + it);
                    IExerciseAndSleep api = HttpProxy.getProxy(IExerciseAndSleep.class);
                    // A non-empty reply counts as a refusal. The day's local rows are kept, so a
                    // later uploadNonSendSleepRecords sends them again.
                    String re = api.addSleepData(rq);
                    Logger.d(tag, "uploadSleepHistory   re = " + re);
                    // Only an empty reply counts as accepted, and only then are the local rows
                    // deleted.
                    if (!InputValidator.isEmpty(re)) {
                        failNumber++;
                        Logger.d(tag, "uploadSleepHistory   failCount = " + failNumber);
                        continue;
                    }
                    // The key is the START_TIME prefix built in queryNonSendSleepDataMap, so this
                    // removes every minute row for that day. A failure in the delete after a
                    // successful upload is still counted as a failure.
                    this.sleepDbManager.deleteSleepMinDataByStartTime(entry.getKey());
                } catch (Exception e) {
                    // Exceptions are counted like refusals. The stack trace is logged only in
                    // debug mode.
                    failNumber++;
                    if (Logger.isDebug()) {
                        Logger.d(tag, Log.getStackTraceString(e));
                    }
                }
            }
        }
        return failNumber;
    }

    /**
     * 接口：对服务器上不存在的睡眠数据进行上载的方法。
     * 
     * @return 上传失败的日期数量
     */
    public final int uploadNonSendSleepRecords() {
        // queryNonSendSleepDataMap always returns a map, possibly empty, so calling size() here
        // cannot hit null.
        Map<String, List<SleepData>> sleepDataMap = this.sleepDbManager.queryNonSendSleepDataMap();
        Logger.d(tag, "uploadNonSendSleepRecord exerciseMinDataListMap = " + sleepDataMap.size());
        // Returns the number of days that failed. It is 0 when nothing is pending.
        int i = uploadSleepHistory(sleepDataMap);
        Logger.d(tag, "uploadNonSendSleepRecord failNumber = " + i);
        return i;
    }
}
