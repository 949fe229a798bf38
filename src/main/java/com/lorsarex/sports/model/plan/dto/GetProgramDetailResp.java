/*
 * Response wrapping the ExcerciseProgram returned for a program detail request.
 */
package com.lorsarex.sports.model.plan.dto;

import com.lorsarex.sports.model.plan.ExcerciseProgram;

/**
 * 获取计划详情返回类
 * 
 */
public class GetProgramDetailResp {

	public ExcerciseProgram pro; // 计划详情
}
