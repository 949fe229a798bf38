/*
 * Holds the minute-level exercise records for one date, as sent by the device, in a serializable
 * form.
 */
package com.lorsarex.sports.model.device.dto;

import com.lorsarex.sports.model.sport.ExerciseDeviceMinData;

import java.io.Serializable;
import java.util.List;

/**
 * 设备上传的历史运动数据<br>
 */
public class ExerciseMinDataDeviceRes implements Serializable {
	/**
	 * A fixed value, so serialized copies stay compatible as long as the fields are unchanged.
	 */
	private static final long serialVersionUID = -3202218598893576422L;

	/**
	 * 要上传的日期
	 */
	public String date;
	

	/**
	 * 要上传的运动分钟数据
	 */
	public List<ExerciseDeviceMinData> exerciseDeviceMinDataList;

}
