/*
 * Serializable per-minute sport summary: steps, distance in kilometres, calories in kilocalories,
 * and start and end times. Entries sort by startTime.
 */
package com.lorsarex.sports.model.sport;

import java.io.Serializable;

/**
 * 每分钟运动信息类
 */
public class SportMinData implements Serializable, Comparable<SportMinData> {


	private static final long serialVersionUID = 1132805448103611409L;
	public int isSend = 1; // 是否发送 1 未发送 0 已发送
	public String userID;  // 用户的ID
	public String deviceCode; // 用户的备号
	public int steps; // 步数
	public String distance; // 距离 单位千米
	public String calories; // 卡路里 单位千卡
	public String startTime; // 开始时间
	public String endTime; // 结束时间
	public String heartRate;
	public String eIndex;//每分钟对应本次运动分钟索引
	public String programId;//所属训练计划Id
	public String immediately; //本次sportRecordMin是否是同步数据，是为"1"

	/**
	 * Logs only steps, distance, calories, deviceCode and the two times. Heart rate, index, plan
	 * id and flags are left out.
	 */
	@Override
	public String toString() {
		StringBuilder desc = new StringBuilder();
		desc.append("steps:").append(steps)
		.append(" distance:").append(distance)
		.append(" calories:").append(calories)
		.append(" deviceCode:").append(deviceCode)
		.append(" startTime:").append(startTime)
		.append(" endTime:").append(endTime);
		return desc.toString();
	}
	
	/**
	 * Lexical order on startTime. A null startTime on either side throws NullPointerException.
	 */
	@Override
	public int compareTo(SportMinData o) {
		return this.startTime.compareTo(o.startTime);
	}

}
