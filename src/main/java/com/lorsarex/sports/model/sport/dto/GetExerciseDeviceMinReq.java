package com.lorsarex.sports.model.sport.dto;

/**
 * 获取运动设备数据 数据获取(分钟)请求数据
 */
public class GetExerciseDeviceMinReq {
    /**
     * The format is minute precision with no seconds, e.g. "2016-03-01 08:30".
     */
    public String startTime;//查询开始事件,格式为yyyy-MM-dd HH:mm
    public String endTime;//查询结束事件,格式为yyyy-MM-dd HH:mm
}
