/*
 * Response listing the ExerciseRecord entries returned for a sport-record query.
 */
package com.lorsarex.sports.model.sport.dto;

import com.lorsarex.sports.model.sport.ExerciseRecord;

import java.util.List;

/**
 * 运动记录详细数据的返回格式
 */
public class SportRecordDataListResp {
	public List<ExerciseRecord> exerciseRecordList;

}
