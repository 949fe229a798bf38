/*
 * Serializable record of one sleep period from a device, with quality, start and end times and a
 * send flag. Records sort by startTime.
 */
package com.lorsarex.sports.model.sport;

import java.io.Serializable;

/**
 * 一次睡眠的质量信息
 */

public class SleepData implements Serializable, Comparable<SleepData> {

	
	private static final long serialVersionUID = -6421810372928918188L;

	public String userID;  // 用户的ID
	public String deviceCode; // 用户的备号
	public int quality; // 睡眠质量
	public String startTime; // 睡眠开始时间
	public String endTime; // 睡眠结束时间
	public int isSend = 1; // 1 待发送 0 已发送
	
	
	
	/**
	 * Lexical order on startTime. A null startTime on either side throws NullPointerException.
	 */
	@Override
	public int compareTo(SleepData o) {
		return this.startTime.compareTo(o.startTime);
	}
	
	@Override
	public String toString() {
		return "SleepData{" +
			   "userID='" + userID + '\'' +
			   ", deviceCode='" + deviceCode + '\'' +
			   ", quality=" + quality +
			   ", startTime='" + startTime + '\'' +
			   ", endTime='" + endTime + '\'' +
			   ", isSend=" + isSend +
			   '}';
	}
}
