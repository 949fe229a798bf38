package com.lorsarex.sports.model.plan.dto;

/**
 * 放弃锻炼计划
 * 
 */
public class AbandonExcerciseProgramReq {

	/**
	 * Identifies the user's own plan to abandon, not the template it was created from.
	 */
	public String id; // 训练计划id 我的训练计划id 放弃的计划id
}
