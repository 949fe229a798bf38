/*
 * Request sent to the server to add a training program to the user's own plans. It inherits the
 * version field from BasePlanReq and is Serializable.
 */
package com.lorsarex.sports.model.plan.dto;

import java.io.Serializable;

/**
 * 
 * 添加用户训练计划与服务器交互
 * 
 */
public class AddMyProgramReq extends BasePlanReq implements Serializable {

	private static final long serialVersionUID = -6741486948682059693L;
	public String programID; // 训练计划ID
	public String startDate; // 开始计算计划的时间
	public String exerciseGoalType; // 目标类型
	public String exerciseGoal; // 目标
	public int pageSouce; // 来源 1.计划列表 2.计划详情

}
