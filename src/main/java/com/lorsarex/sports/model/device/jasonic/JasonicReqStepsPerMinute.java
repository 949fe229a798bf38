/*
 * Device message that reads per-minute step records by sending "r0x" plus the hex text in
 * readAddress; 0x03c800 minus 0x03a400 is 0x2400 bytes, or 144 blocks of 0x40.
 */
package com.lorsarex.sports.model.device.jasonic;

import com.lorsarex.sports.model.device.DeviceMessage;

import java.io.UnsupportedEncodingException;

/**
 * 计步器分钟数据请求
 * 
 *
 */
public class JasonicReqStepsPerMinute implements DeviceMessage {

	/**计步器数据起始地址*/
	public static final int STEPS_PER_MINUTE_START_ADDR = 0x03a400;
	
	/**计步器分钟数据记录地址长度*/
	public static final int STEPS_PER_MINUTE_RECORD_ADDR_LENGTH = 0x40;
	
	/**计步器数据最大地址*/
	public static final int STEPS_PER_MINUTE_MAX_ADDR = 0x03c800;
	
	/**
	 * Hex address text appended after "r0x" without padding; set it before getCommand, since null
	 * yields "r0xnull".
	 */
	public String readAddress;
	
	public JasonicReqStepsPerMinute() {
		
	}
	
	@Override
	public byte[] getCommand() {
		byte[] codeBytes = null;
		
		StringBuilder command = new StringBuilder();
		command.append("r0x");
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
	public JasonicReqStepsPerMinute decode(byte[] data) {
		return null;
	}

}
