/*
 * Device message that builds a clock-setting command from the phone's current local time; encode
 * and decode both return null.
 */
package com.lorsarex.sports.model.device.jasonic;

import com.lorsarex.sports.model.device.DeviceMessage;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

/**
 * 设置当前日期请求
 * 
 */
public class JasonicReqSetDate implements DeviceMessage {

	/**请求结果*/
	public boolean requestResult;
	
	public JasonicReqSetDate() {
		
	}
	
	@Override
	public byte[] getCommand() {
		byte[] codeBytes = null;
		
		// The command is "dt" plus twelve digits: two-digit year, month, day, hour, minute,
		// second, read from the default-time-zone Calendar when getCommand is called.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so a raw value of 2 becomes month 3, which the padding
		// below writes as "03".
		int month = 1 + calendar.get(Calendar.MONTH);
		int date = calendar.get(Calendar.DATE);
		
		// 获取24小时制的小时数
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		
		StringBuilder command = new StringBuilder("dt");
		// substring(2) keeps the last two digits of a four-digit year.
		command.append(String.valueOf(year).substring(2));
		
		if (month < 10) {
			command.append("0");
		}
		command.append(month);
		
		if (date < 10) {
			command.append("0");
		}
		command.append(date);
		
		if (hour < 10) {
			command.append("0");
		}
		command.append(hour);
		
		if (minute < 10) {
			command.append("0");
		}
		command.append(minute);
		
		if (second < 10) {
			command.append("0");
		}
		command.append(second);
		
		try {
			codeBytes = command.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			
		}
		return codeBytes;
	}

	@Override
	public byte[] encode() {
		return null;
	}

	@Override
	public JasonicReqSetDate decode(byte[] data) {
		return null;
	}

}
