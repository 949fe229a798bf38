/*
 * Serializable response carrying one day's per-minute sleep data, tagged with the date string it
 * applies to.
 */
package com.lorsarex.sports.model.device.dto;

import com.lorsarex.sports.model.sport.SleepData;

import java.io.Serializable;
import java.util.List;

/**
 * 设备分析每日睡眠分钟数据响应
 */
public class SleepMinDataDeviceRes implements Serializable {

    private static final long serialVersionUID = 1132805448103611409L;

    public String date;

    /**
     * 睡眠列表数据值
     */
    public List<SleepData> sleepDatas;

}
