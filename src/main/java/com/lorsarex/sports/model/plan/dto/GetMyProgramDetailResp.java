/*
 * Response wrapping the single MyExcerciseProgram returned by a detail request.
 */
package com.lorsarex.sports.model.plan.dto;

import com.lorsarex.sports.model.plan.MyExcerciseProgram;

/**
 * 获取我的计划详细信息返回类
 * 
 */
public class GetMyProgramDetailResp {

	public MyExcerciseProgram pro; // 我的计划
}
