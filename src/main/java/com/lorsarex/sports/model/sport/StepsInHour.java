/*
 * Serializable hourly total: the hour of the day with the steps, calories and distance recorded in
 * that hour.
 */
package com.lorsarex.sports.model.sport;

import java.io.Serializable;

/**
 * 某一个小时里面的步数
 */
public class StepsInHour implements Serializable {

	private static final long serialVersionUID = -6917451458435330391L;
	public int hour; // 当天小时
	public int steps; // 当前小时步数
	public double calories; // 当前小时卡路里
	public double distance; // 当前小时距离

}
