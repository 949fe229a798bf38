/*
 * Serializable holder for one night of pedometer sleep data: start and end time strings, an
 * insertion-ordered map of counts keyed by string, and the raw byte size received.
 */
package com.lorsarex.sports.model.device.jasonic;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * 计步器睡眠数据记录信息
 * 
 */
public class JasonicSleepsRecord implements Serializable {

	private static final long serialVersionUID = 6342683166431452491L;

	public String date;
	
	/**睡眠开始时间*/
	public String startTime;
	
	/**睡眠结束时间*/
	public String endTime;
	
	/**睡眠信息数据**/
	public LinkedHashMap<String, Integer> sleepsCountsMap = new LinkedHashMap<String, Integer>();
	
	/**
	 * 设备返回的原始数据所占byte数，单位字节
	 */
	public int rawByteCount;
	
    
}
