package com.lorsarex.sports.model.sport.dto;

import com.lorsarex.sports.model.sport.SleepDataInDay;

/**
 * 睡眠的分天数据封装
 */
public class SleepDataWraper {

    /**
     * 当天睡眠汇总数据
     */
    public SleepDataInDay sleepDataInDay;

    /**
     * 当天睡眠分段数据
     */
    public SleepSectionData[] sleepDataList;

}
