/*
 * Holds one minute of an exercise record: speed, distance, calories, steps, heart-rate and
 * elevation values, plus the record and exercise ids. It is serializable and is sent inside
 * SportRecordUploadReq.recordMinList.
 */
package com.lorsarex.sports.model.sport.dto;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Date;

import unnamed.DateUtils;

/**
 * 运动记录分钟为单位 数据
 */
public class SportRecordMin implements Serializable {
	private static final long serialVersionUID = -8665413796181445399L;

	/**
	 * 分钟结束时间
	 */
	public String time;
	/**
	 * 速度
	 */
	public double speed;
	/**
	 * 轨迹
	 */
	public String track;
	/**
	 * 距离
	 */
	public float distance;
	/**
	 * Calories burned in this minute.
	 */
	public float calories;
	/**
	 * 步数
	 */
	public int steps;
	/**
	 * 运动ID
	 */
	public String id;

	/**
	 * 运动记录ID
	 */
	public String recordID;
	/**
	 * 运动持续时间
	 */
	public long duration = 0;
	/**
	 * 运动类型
	 */
	public String exerciseType = "-1";
	/**
	 * 自增ID
	 */
	public int _id;
	/**
	 * 海拔
	 */
	public String avgElevation;
	/**
	 * 拐点
	 */
	public String elevationPoint;
	/**
	 * 配速
	 */
	public String pace;
	/**
	 * 0:手动1:自动
	 */
	public int eIndex;
	/**
	 * 心率
	 */
	public String heartRate;
	/**
	 * Heart-rate extremes are kept as strings, like heartRate.
	 */
	public String maxHeartRate;
	public String minHeartRate;

	public String userID;

	/**
	 * Explicitly starts speed at zero. duration and exerciseType get their defaults of 0 and "-1"
	 * from their initializers.
	 */
	public SportRecordMin() {
		speed = 0;
	}

	public String getStartTime() {
		// Null or empty time is returned unchanged, because TextUtils.isEmpty covers both.
		// Otherwise time is parsed to milliseconds by DateUtils.parseCalendar and turned back into
		// a Date. That Date is reformatted by DateUtils.formatDate, so the result is time
		// rewritten in that format, not shifted.
		String startTime = "";
		if (TextUtils.isEmpty(time))
			return time;
		startTime = DateUtils.parseCalendar(time).getTimeInMillis() + "";
		Date date=new Date(Long.valueOf(startTime));
		 startTime=DateUtils.formatDate(date);
		return startTime;
	}

	@Override
	public String toString() {
		// Prints userID first, then every other field.
		return "SportRecordMin{" + "userID='" + userID + '\'' + ", time='"
				+ time + '\'' + ", speed=" + speed + ", track='" + track
				+ '\'' + ", distance=" + distance + ", calories=" + calories
				+ ", steps=" + steps + ", id='" + id + '\'' + ", recordID='"
				+ recordID + '\'' + ", duration=" + duration
				+ ", exerciseType='" + exerciseType + '\'' + ", _id=" + _id
				+ ", avgElevation='" + avgElevation + '\'' + ", elevationPoint='"
				+ elevationPoint + '\'' + ", pace='" + pace + '\'' + ", eIndex="
				+ eIndex + ", heartRate='" + heartRate + '\''
				+ ", maxHeartRate='" + maxHeartRate + '\''
				+ ", minHeartRate='" + minHeartRate + '\'' + '}';
	}
}
