/*
 * Latest live sample read from a device: steps, pace, calories, distance and heart rate, plus a
 * month and a day that getDate turns into a Date. clone returns a field-by-field copy made through
 * Object.clone.
 */
package com.lorsarex.sports.model.sport;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.AppLogger;

/**
 * 实时数据，设备扫描到过来的最新的一条数据包含步速和时间，距离，卡路里，心率，步数等
 */
public class ExerciseDeviceRealTimeData implements Serializable, Cloneable {
	private static final long serialVersionUID = -2576597809434298385L;
	/**
	 * 当天步数
	 */
	public int steps;
	/**
	 * 步数速度
	 */
	public int pace;// 步速
	/**
	 * 消耗的卡路里
	 */
	public float calories;
	/**
	 * 行走的距离
	 */
	public float distance;
	/**
	 * 当前的心率
	 */
	public int heartRate;
	/**
	 * 该条数据从上一次的读取的命令是否获取到数据 true 获取到正常数据 false 没有获取到数据
	 */
	public boolean requestResult;
	public String month;
	public String day;

	/**
	 * The pattern has no year, so a parsed date falls in 1970 in the default time zone.
	 */
	private DateFormat mDateFormat = new SimpleDateFormat("MM-dd");

	/**
	 * Joins month and day with a dash, so "03" and "07" become "03-07", and parses the result.
	 * Returns null if either field is null or parsing fails; a parse failure is also printed and
	 * logged.
	 */
	public Date getDate() {
		Date date = null;
		try {
			if (month != null && day != null) {
				String dateStr = month + "-" + day;
				date = mDateFormat.parse(dateStr);

			}
		} catch (ParseException e) {
			e.printStackTrace();
			AppLogger.getInstance().log("ExerciseDeviceRealTimeData getDate " + e);
		}

		return date;

	}

	@Override
	public String toString() {
		return "ExerciseDeviceRealtimeData [steps=" + steps + ", pace=" + pace + ", calories=" + calories + ", distance=" + distance + ", heartRate=" + heartRate + "]";
	}

	/**
	 * Shallow copy: every field except mDateFormat is a primitive or a String, and the copy shares
	 * the same mDateFormat object with the original.
	 */
	@Override
	public ExerciseDeviceRealTimeData clone() throws CloneNotSupportedException {

		ExerciseDeviceRealTimeData obj = null;
		obj = (ExerciseDeviceRealTimeData) super.clone();
		return obj;
	}
}
