/*
 * Device message that requests the fixed block at address 00039c00 by sending the UTF-8 text
 * "r0x00039c00"; it takes no input, and encode and decode both return null.
 */
package com.lorsarex.sports.model.device.jasonic;

import com.lorsarex.sports.model.device.DeviceMessage;

import java.io.UnsupportedEncodingException;

/**
 * 系统数据与总结性数据请求
 *
 *
 */
public class JasonicReqSystemDataAndSummary implements DeviceMessage {

	/**系统数据与总结性数据地址*/
	public static final String SYSTEM_DATA_AND_SUMMARY_ADDR = "00039c00";
	
	/**空数据*/
	public static final String SYSTEM_DATA_AND_SUMMARY_EMPTY = "FFFFFFFF";
	
	public JasonicReqSystemDataAndSummary() {
		
	}
	
	@Override
	public byte[] getCommand() {
		byte[] codeBytes = null;
		
		StringBuilder command = new StringBuilder();
		command.append("r0x");
		// Unlike the per-minute requests, the address here is a constant, so every call produces
		// identical bytes.
		command.append(SYSTEM_DATA_AND_SUMMARY_ADDR);
		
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
	public JasonicReqSystemDataAndSummary decode(byte[] data) {
		return null;
	}

}
