/*
 * Serializable grouping of one sleep section: a SleepDataInDay summary for the section plus its
 * detailed SleepData entries.
 */
package com.lorsarex.sports.model.sport.dto;

import com.lorsarex.sports.model.sport.SleepData;
import com.lorsarex.sports.model.sport.SleepDataInDay;

import java.io.Serializable;

/**
 * 睡眠数据分段封装类
 */
public class SleepSectionData implements Serializable{

    private static final long serialVersionUID = 60784370190190541L;

    /**
     * 睡眠阶段总数据
     */
    public SleepDataInDay sleepSectionDataInSum;
    
    /**
     * 睡眠阶段
     */
    public SleepData[] sleepSectionDataList;

}
