package com.lorsarex.sports.model.plan.dto;

/**
 * 获得我的计划每日计划列表
 * 
 */
public class GetMyDayPlanListReq extends BasePlanReq {

	/**
	 * Closed start of the range, in the "yyyy-MM-dd hh:mm:ss" form.
	 */
	public String startDate; // 开始时间 yyyy-MM-dd hh:mm:ss 闭区间 我的开始时间 系统时间
	/**
	 * Open end of the range, so the day at endDate itself is not returned.
	 */
	public String endDate; // 截止时间 yyyy-MM-dd hh:mm:ss 不包含 在系统时间取30天后的数据
	/**
	 * 0 returns the latest plan's data only; 1 returns data merged across plan versions, which a
	 * single version does not show.
	 */
	public int flag; // 标记 0 标示我的最新计划其他为0的计划数据 当为1的是 我的不同版本的数据合并的数据 单独的版本无法看到 合并后的有。
}
