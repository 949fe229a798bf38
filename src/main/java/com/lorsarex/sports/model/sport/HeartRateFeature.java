/*
 * Serializable heart-rate features for one device code: minimum and maximum rate, the time spent
 * in each training zone, and the device's average step speed, all held as strings.
 * ExerciseDataInDay keeps a list of these and looks them up by deviceCode.
 */
package com.lorsarex.sports.model.sport;

import java.io.Serializable;

/**
 * 该类用于储存某个设备编号下的心率相关特征值
 */
public class HeartRateFeature implements Serializable {

	private static final long serialVersionUID = -7049329922959760035L;
	public String deviceCode;
	public String minHeartRate;
	public String maxHeartRate;
	/**热身时间*/
	public String warmUpTimes;
	/**燃脂时间*/
	public String fatBurningTimes;
	/**有氧时间*/
	public String enduranceTimes;
	/**突破时间*/
	public String speedTimes;
	/**峰值时间*/
	public String overtopTimes;
	/**被加入的标准心率时间*/
	public String normalTimes;
	/**设备平均步数速度*/
	public String deviceAvgStepSpeed;
}
