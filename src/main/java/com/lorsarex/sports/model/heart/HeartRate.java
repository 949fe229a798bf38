package com.lorsarex.sports.model.heart;

/**
 * 心率实体类
 */
public class HeartRate {

    /**
     * 本地记录ID
     */
    public long _id;
    /**
     * checktime 时间
     */
    public String createTime;
    /**
     * userid
     */
    public String userid;
    /**
     * 心率值
     */
    public int heartRateValue;
    /**
     * 服务返回心率ID
     */
    public String heartServerId;
    /**
     * 心率记录方式：
     * 心率测试方式:0 - 设备测试  1 - 手动测试
     */
    public int heartTestType;
    /**
     * 服务返回心率记录
     */
    public String heartRecord;

    /**********非数据库字段**************/

    /**
     * 1为没有发送过，0为已经发送
     */
    public int isSend = 1;
}
