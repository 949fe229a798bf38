/*
 * Request body for uploading one sport record. It holds the summary values (times, addresses,
 * calories, distance, steps, duration, validType), the per-minute SportRecordMin list and the
 * ExerciseDistanceRecord segments. Most numeric summaries are strings, while steps, duration and
 * validType are numbers.
 */
package com.lorsarex.sports.model.sport.dto;

import java.util.List;

/**
 * 运动记录 数据上传 上传数据
 */
public class SportRecordUploadReq {

	/**
	 * 开始地址
	 */
	public String startAddr;
	/**
	 * 结束地址
	 */
	public String endAddr;
	/**
	 * 开始时间
	 */
	public String startTime;
	/**
	 * 结束时间
	 */
	public String endTime;
	/**
	 * 热量
	 */
	public String calories;
	/**
	 * 距离
	 */
	public String distance;
	/**
	 * 步数
	 */
	public int steps;
	/**
	 * 时长
	 */
	public long duration;

	/**
	 * 自己跟自己对比
	 */
	public String isPlatformCal;

	/**
	 * 有效类型 0#低于十分钟 1#十分钟 2#五公里或30分钟 3#十公里或一小时
	 */
	public int validType;
	/**
	 * 手动上传还是自动上传（首次开启设备后,自动上传立即同步数据）
	 */
	public String immediately;
	/**
	 * 计划程序ID
	 */
	public String programId;
	/**
	 * 运动类型
	 */
	public String exerciseType;
	/**
	 * 分钟记录
	 */
	public List<SportRecordMin> recordMinList;
	/**
	 * 轨迹图片地址
	 */
	public String trackPicURL;
	/**
	 * A string here, whereas SportRecordMin.eIndex is an int.
	 */
	public String eIndex;

	/**
	 * Distance segments of the track, each printed through ExerciseDistanceRecord.toString.
	 */
	public List<ExerciseDistanceRecord> distanceRecordList;

	/**
	 * Pause point data, kept as a string.
	 */
	public String pausePoint;

	@Override
	public String toString() {
		return "SportRecordUploadReq{" + "startAddr='" + startAddr + '\''
				+ ", endAddr='" + endAddr + '\'' + ", startTime='" + startTime
				+ '\'' + ", endTime='" + endTime + '\'' + ", calories='"
				+ calories + '\'' + ", distance='" + distance + '\'' + ", steps="
				+ steps + ", duration=" + duration + ", isPlatformCal='"
				+ isPlatformCal + '\'' + ", validType=" + validType + ", immediately='"
				+ immediately + '\'' + ", programId='" + programId + '\'' + ", recordMinList="
				+ recordMinList + ", trackPicURL='" + trackPicURL + '\''
				+ ", eIndex='" + eIndex + '\'' + ", distanceRecordList="
				+ distanceRecordList + ", pausePoint=" + pausePoint + '}';
	}
}
