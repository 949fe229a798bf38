package com.lorsarex.sports.model.plan.dto;

/**
 * 获取我的计划详细信息
 * 
 */
public class GetMyProgramDetailReq extends BasePlanReq {

	public String id; // 我的计划id
	/**
	 * 0 marks a single plan and 1 a combined plan, whose id is empty.
	 */
	public int planType; // 计划类型0为单个计划，固定值，1为组合计划 在计划列表点击不同的item详情的id不一样。
	// 每条计划id给他们标记不是空的就是1.正好对上接口。组合计划id为空
}
