package com.lorsarex.sports.model.sport;

import java.io.Serializable;

/**
 * 一段睡眠时间的起止。
 */
public class SleepDataInTime implements Serializable {

    private static final long serialVersionUID = 1L;

    // 开始时间
    public String startTime;

    // 结束时间
    public String endTime;
}
