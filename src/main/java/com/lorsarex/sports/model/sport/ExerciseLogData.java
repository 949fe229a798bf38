/*
 * Serializable container for the logs of one workout: a start time, a string-to-string parameter
 * map whose key names appear as the PARAM_KEY constants, and three StringBuilders that collect
 * alarm, band and process log text as it is appended.
 */
package com.lorsarex.sports.model.sport;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 锻炼日志数据
 */
public class ExerciseLogData implements Serializable {


	private static final long serialVersionUID = -5644561904081631451L;
	public static final String PARAM_KEY_EXERTYPE = "exertype";
	public static final String PARAM_KEY_WEATHER = "weather";
	public static final String PARAM_KEY_RECORD_ID = "recordid";
	public static final String PARAM_KEY_SCREENLOCKACC = "screenlockacc";
	
	public String EXT_START_TIME = null;		// 锻炼开始时间
	public HashMap<String, String> EXT_PARAM_MAP = new HashMap<String, String>();
	public StringBuilder EXT_PARAM1 = new StringBuilder();			// 锻炼过程中的告警日志
	public StringBuilder EXT_PARAM2 = new StringBuilder();			// 运动手环给出的运动日志
	public StringBuilder EXT_PARAM3 = new StringBuilder();			// 锻炼过程中的日志

}
