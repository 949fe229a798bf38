/*
 * Response that maps each day key to its list of DayPlan entries. It is a HashMap, so the order of
 * the keys is unspecified.
 */
package com.lorsarex.sports.model.plan.dto;

import com.lorsarex.sports.model.plan.DayPlan;

import java.util.HashMap;
import java.util.List;

/**
 * 获得我的每日计划列表返回
 * 
 */
public class GetMyDayPlanListResp {

	public HashMap<String, List<DayPlan>> planMap; // 一个KEY 代表一天 一个人计划不重复
													// 因此只要一个对象
}
