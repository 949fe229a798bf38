/*
 * Paged request for program templates. Unlike GetMyProgramListReq, startIndex and num here default
 * to zero.
 */
package com.lorsarex.sports.model.plan.dto;

/**
 * 获取计划列表请求类
 * 
 */
public class GetProgramListReq extends BasePlanReq {

	public int startIndex; // 目前页码，从0开始
	public int num; // 每页条目数
}
