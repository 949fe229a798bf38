/*
 * Response holding the plan's completion records, grouped in a map keyed by a date string.
 */
package com.lorsarex.sports.model.plan.dto;

import com.lorsarex.sports.model.plan.ExerciseCompletion;

import java.util.List;
import java.util.Map;

/**
 * 获取计划完成情况类
 * 
 */
public class GetMyCompletionResp {

	public Map<String, List<ExerciseCompletion>> comMap; // key 日期
}
