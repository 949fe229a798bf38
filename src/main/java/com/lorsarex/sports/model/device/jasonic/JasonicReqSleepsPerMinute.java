/*
 * Device message that reads per-minute sleep records by sending "r0x" plus the hex text in
 * readAddress; 0x039000 minus 0x037c00 is 0x1400 bytes, room for 80 blocks of 0x40.
 */
package com.lorsarex.sports.model.device.jasonic;

import com.lorsarex.sports.model.device.DeviceMessage;

import java.io.UnsupportedEncodingException;

/**
 * 计步器睡眠分钟数据请求
 * 
 *
 */
public class JasonicReqSleepsPerMinute implements DeviceMessage {

	/**睡眠分钟数据起始地址*/
	public static final int SLEEPS_PER_MINUTE_START_ADDR = 0x037c00;
	
	/**睡眠分钟数据记录地址长度*/
	public static final int SLEEPS_PER_MINUTE_RECORD_ADDR_LENGTH = 0x40;
	
	/**睡眠分钟数据最大地址*/
	public static final int SLEEPS_PER_MINUTE_MAX_ADDR = 0x039000;
	
	/**每日睡眠数据为空的数据记录*/
	public static final String EMPTY_SLEEPS_DATA="FFFFFFFF";
	
	/**睡眠数据读取地址*/
	public String readAddress;
	
	public JasonicReqSleepsPerMinute() {
		
	}
	
	@Override
	public byte[] getCommand() {
		byte[] codeBytes = null;
		
		StringBuilder command = new StringBuilder();
		command.append("r0x");
		// readAddress must be set before getCommand; it is appended as-is with no padding, and if
		// left null the command becomes "r0xnull".
		command.append(readAddress);
		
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
	public JasonicReqSleepsPerMinute decode(byte[] data) {
		return null;
	}

}
