package com.lorsarex.sports.model.plan.dto;

import java.io.Serializable;

/**
 * 获取我的计划列表请求类
 * 
 */
public class GetMyProgramListReq extends BasePlanReq implements Serializable {

	private static final long serialVersionUID = 8700632296650672186L;
	/**
	 * 0 is in progress, 1 finished, 2 abandoned.
	 */
	public int status = 0; // 状态：0 为正在进行的计划， 其他如1 为完成的计划，2 放弃的计划
	/**
	 * Page numbers start at 0, so the second page of 10 is startIndex 1.
	 */
	public int startIndex = 0; // 目前页码，从0开始
	public int num = 10; // 每页条目数，默认10
}
