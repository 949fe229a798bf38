/*
 * Serializable per-minute reading from a device: steps, distance, calories, speed and heart rate,
 * mostly held as strings. Readings sort by their time string, and toString lists every field for
 * logging.
 */
package com.lorsarex.sports.model.sport;

import java.io.Serializable;

/**
 * 设备插入到数据库每分钟信息
 */
public class ExerciseDeviceMinData implements Serializable, Comparable<ExerciseDeviceMinData> {

	private static final long serialVersionUID = -6119525895546412400L;
	public String id;
	public String userID; // 用户的ID
	public String deviceCode; // 用户的备号
	public String time; // 系统当前时间
	public String speed; // 速度
	public String distance; // 距离有值
	public String calories; // 卡路里
	public int steps; // 步数有值
	public String heartRate; // 心率
	public String minHeartRate;
	public String maxHeartRate;
	public int isSend = 1; // 是否发送
	public String programId;//所属训练计划Id
	public String eIndex;//每分钟对应本次运动分钟索引
	
	/**
	 * Lexical order on the time string. This matches chronological order only if every time uses
	 * the same fixed-width format. A null time on either side throws NullPointerException.
	 */
	@Override
	public int compareTo(ExerciseDeviceMinData o) {
		return this.time.compareTo(o.time);
	}
	
	@Override
	public String toString(){
		return "ExerciseDeviceMinData" +"{" +
			   "id='" + id + '\'' +
			   ", userID='" + userID + '\'' +
			   ", deviceCode='" + deviceCode + '\'' +
			   ", time='" + time + '\'' +
			   ", speed='" + speed + '\'' +
			   ", distance='" + distance + '\'' +
			   ", calories='" + calories + '\'' +
			   ", steps=" + steps +
			   ", heartRate='" + heartRate + '\'' +
			   ", minHeartRate='" + minHeartRate + '\'' +
			   ", maxHeartRate='" + maxHeartRate + '\'' +
			   ", isSend=" + isSend +
			   ", programId='" + programId + '\'' +
			   ", eIndex='" + eIndex + '\'' +
			   '}';
	}
}
