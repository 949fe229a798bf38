/*
 * Request for one program template's details, identified by id and sent with the inherited
 * version.
 */
package com.lorsarex.sports.model.plan.dto;

/**
 * 获取计划详情请求类
 * 
 */
public class GetProgramDetailReq extends BasePlanReq {

	public String id; // 计划ID
}
