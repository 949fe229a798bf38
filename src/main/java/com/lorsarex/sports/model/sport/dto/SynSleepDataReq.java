/*
 * Request body that uploads a list of sleep records for synchronisation.
 */
package com.lorsarex.sports.model.sport.dto;

import com.lorsarex.sports.model.sport.SleepData;

import java.util.List;

/**
 * 睡眠同步 请求数据
 */
public class SynSleepDataReq {

	public List<SleepData> sleepDataList;
}
