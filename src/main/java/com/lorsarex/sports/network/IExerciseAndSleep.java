package com.lorsarex.sports.network;

import com.lorsarex.sports.model.home.dto.GetSportAppDataBatchByDateReq;
import com.lorsarex.sports.model.home.dto.GetSportAppDataByDateReq;
import com.lorsarex.sports.model.home.dto.ModifyEXRecordMDataETypeReq;
import com.lorsarex.sports.model.home.dto.SportAppDataByDateResp;
import com.lorsarex.sports.model.home.dto.UpdateExerciseRecordReq;
import com.lorsarex.sports.model.rank.ExerciseDataInTotal;
import com.lorsarex.sports.model.sport.dto.AddExerciseDeviceMinReq;
import com.lorsarex.sports.model.sport.dto.GetExerciseDeviceMinReq;
import com.lorsarex.sports.model.sport.dto.GetExerciseDeviceMinResp;
import com.lorsarex.sports.model.sport.dto.SleepDataListReq;
import com.lorsarex.sports.model.sport.dto.SleepDataListResp;
import com.lorsarex.sports.model.sport.dto.SportDataListReq;
import com.lorsarex.sports.model.sport.dto.SportDataListResp;
import com.lorsarex.sports.model.sport.dto.SportRecordDataListReq;
import com.lorsarex.sports.model.sport.dto.SportRecordDataListResp;
import com.lorsarex.sports.model.sport.dto.SportRecordDeleteReq;
import com.lorsarex.sports.model.sport.dto.SportRecordUploadReq;
import com.lorsarex.sports.model.sport.dto.SportRecordUploadResp;
import com.lorsarex.sports.model.sport.dto.SynSleepDataReq;
import com.lorsarex.sports.model.sport.dto.SynSportDataReq;

/**
 * 业务接口
 */
public interface IExerciseAndSleep {

    /**
     * 同步保存运动数据（该接口在连接智能设备APP启动是生效）
     */
    public String addExerciseData(SynSportDataReq synSportDataReq) throws Exception;

    /**
     * 同步保存运动数据（该接口在手机APP启动是生效）
     */
    public String addExerciseDeviceMin(AddExerciseDeviceMinReq addExerciseDeviceMinReq) throws Exception;

    /**
     * 查询运动数据（该接口在连接智能设备手机APP启动是生效）
     */
    public GetExerciseDeviceMinResp getExerciseDeviceMin(GetExerciseDeviceMinReq getExerciseDeviceMinReq) throws Exception;

    /**
     * 查询近7天运动统计
     */
    public SportDataListResp getExerciseDataList(SportDataListReq sportDataListReq) throws Exception;

    /**
     * 同步保存睡眠数据（该接口在连接智能设备时调用）
     */
    public String addSleepData(SynSleepDataReq synSleepDataReq) throws Exception;

    /**
     * 查询近七天的睡眠记录（该接口连接智能设备时从服务器保存）
     */
    public SleepDataListResp getSleepNatureDataList(SleepDataListReq sleepDataListReq) throws Exception;


    /**
     * 添加运动记录(运动日志)
     */
    public SportRecordUploadResp addExerciseRecord(SportRecordUploadReq addSportRecordReq) throws Exception;

    /**
     * 删除运动日志记录（软删除）
     */
    public void delExerciseRecord(SportRecordDeleteReq sportRecordDeleteReq) throws Exception;

    /**
     * 更新运动日志记录
     */
    public void updateExerciseRecord(UpdateExerciseRecordReq updateExerciseRecordReq) throws Exception;

    /**
     * 分页获取运动记录
     */
    public SportRecordDataListResp getExerciseRecordList(SportRecordDataListReq sportRecordDataListReq) throws Exception;

    /**
     * 添加运动明细记录
     */
    public SportRecordUploadResp addExerciseRecordMin(SportRecordUploadReq addSportRecordReq) throws Exception;

    /**
     * 修改运动记录
     */
    public void modifyEXRecordMDataEType(ModifyEXRecordMDataETypeReq modifyEXRecordMDataETypeReq) throws Exception;

    /**
     * 查询某一天的数据
     */
    public SportAppDataByDateResp getSportAppDataByDate(GetSportAppDataByDateReq getSportAppDataByDateReq) throws Exception;
    
    /**
     * 多天数据查询
     */
    public SportAppDataByDateResp getSportAppDataBatchByDate(GetSportAppDataBatchByDateReq req) throws Exception;

    /**
     * 请求个人运动总排行和运动总统
     */
    public ExerciseDataInTotal getExerciseDataInTotal() throws Exception;
}
