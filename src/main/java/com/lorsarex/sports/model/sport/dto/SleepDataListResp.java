/*
 * Response wrapping sleep results as an array of per-day SleepDataWraper entries.
 */
package com.lorsarex.sports.model.sport.dto;

/**
 * 睡眠详细数据的返回格式
 */
public class SleepDataListResp {
    public SleepDataWraper []sleepDataWrapers;
}
