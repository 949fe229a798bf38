/*
 * Query for sleep data between two date strings. flag starts at 0, and dataFormat has no
 * initializer, so it stays 0 unless set.
 */
package com.lorsarex.sports.model.sport.dto;

/**
 * 睡眠数据获取 请求数据
 */
public class SleepDataListReq {

    /**
     * 开始时间
     */
    public String startDate;
    /**
     * 结束时间
     */
    public String endDate;
    /**
     * 标志位, 0:默认获取手机端数据, 1:获取同步的数据
     */
    public int flag=0;
    /**
     * 数据格式 1：以天为单位的数据 2：以小时为单位的数据
     */
    public int dataFormat;
    
    @Override
    public String toString() {
        // Lists all four query fields for logging.
        return "SleepDataListReq{" +
                "startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", flag=" + flag +
                ", dataFormat=" + dataFormat +
                '}';
    }
}
