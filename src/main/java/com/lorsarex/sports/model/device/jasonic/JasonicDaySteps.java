/*
 * Serializable holder for one day of pedometer data: per-minute step entries, step totals, the
 * minutes they cover, and how many raw bytes the device sent.
 */
package com.lorsarex.sports.model.device.jasonic;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 计步器单日数据信息
 * 
 */
public class JasonicDaySteps implements Serializable {

	private static final long serialVersionUID = 6342683166431452491L;

	public String date;
	
	public int steps;

	/**总步数*/
	public int totalSteps;
	
	/**计步器分钟运动信息**/
	public ArrayList<JasonicStep> jsonSteps = new ArrayList<JasonicStep>();
	
	/**
	 * 设备返回的原始数据所占byte数，单位字节
	 */
	public int rawByteCount;
	
	/**
	 * 总计步数对应的总分钟数
	 */
	public int totalMinutes;
	
    
}
