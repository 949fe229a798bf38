package com.lorsarex.sports.model.sport.dto;

import com.lorsarex.sports.model.sport.ExerciseDataInDay;
import com.lorsarex.sports.model.sport.SportMinData;

/**
 * 按天封装的运动数据
 */
public class SportDataWraper {

	/**
	 * 当天运动汇总数据
	 */
	public ExerciseDataInDay exerciseDataInDay;

	/**
	 * 当天的运动分钟数据
	 */
	public SportMinData[] exerciseDataList;

}
