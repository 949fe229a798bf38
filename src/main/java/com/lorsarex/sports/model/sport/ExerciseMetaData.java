/*
 * Serializable summary of one workout: timing, a track id, the track, pause, altitude and
 * heart-rate data as strings, start and end addresses, and totals for steps, distance, calories
 * and speed.
 */
package com.lorsarex.sports.model.sport;

import java.io.Serializable;

/**
 * 锻炼的元数据
 */
public class ExerciseMetaData implements Serializable {


	private static final long serialVersionUID = 7263712662498870961L;
	/**
	 * gps定位正常的标志
	 */
	public long gpsTime;
	public long duration; // 锻炼用的总时间
	/**
	 * Stays at -1 until a track id is assigned.
	 */
	public long trackId = -1; // 轨迹id
	
	public String startTime;
	/**
	 * These strings start empty rather than null, so for example toString prints an empty
	 * pausePoint instead of "null".
	 */
	public String track = "";
	public String pausePoint = "";	//状态点的分布
	public String altitude = "";
	public String heartrate = "";
	public String startAddr;
	public String endAddr;
	public String endTime;
	public int steps; // 步数
	public float distance; // 路径的经过的距离
	public float calories;
	public float momentSpeed; // 瞬时速度
	public float avgSpeed; // 平均速度

	public int moveType;

	public static final String KEY_LONGITUDE = "longitude";
	public static final String KEY_LATIUDE = "latiude";

	/**
	 * Prints steps, distance, calories, both speeds and pausePoint. Times, addresses and track
	 * data are left out.
	 */
	@Override
	public String toString() {
		StringBuilder metaData = new StringBuilder();
		metaData.append("steps:").append(steps).append(" distance:").append(distance)
				.append(" calories:").append(calories)
				.append(" momentSpeed:").append(momentSpeed).append(" avgSpeed:").append(avgSpeed)
				.append("pausePoint:").append(pausePoint)
				.append(" minMetaData.size:");
		return metaData.toString();
	}
}
