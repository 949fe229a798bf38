package com.lorsarex.sports.model.plan.dto;

/**
 * 获取历史上每日完成情况
 * 
 */
public class GetMyCompletionReq extends BasePlanReq {

	public String id; // 我的计划id
	/**
	 * The start date is included in the range.
	 */
	public String startDate; // 开始时间 包含
	public String endDate; // 结束时间
}
