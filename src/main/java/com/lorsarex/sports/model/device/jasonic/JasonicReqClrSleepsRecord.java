/*
 * Device message whose command is the UTF-8 text "clrSleep" and which turns the reply into a
 * boolean success flag.
 */
package com.lorsarex.sports.model.device.jasonic;

import com.lorsarex.sports.model.device.DeviceMessage;

import java.io.UnsupportedEncodingException;

/**
 * 清除睡眠记录请求
 *
 *
 */
public class JasonicReqClrSleepsRecord implements DeviceMessage {

	/**请求结果*/
	public boolean requestResult;
	
	public JasonicReqClrSleepsRecord() {
		
	}
	
	@Override
	public byte[] getCommand() {
		byte[] codeBytes = null;
		try {
			codeBytes = "clrSleep".getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			
		}
		return codeBytes;
	}

	@Override
	public byte[] encode() {
		return null;
	}

	@Override
	public JasonicReqClrSleepsRecord decode(byte[] data) {
		// Only a non-empty reply updates requestResult; success is any text whose upper-cased form
		// starts with OK, and any other text sets it false.
		if (null != data && data.length > 0) {
			String receiveStr = null;
			try {
				receiveStr = new String(data, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				
			}
			if (null != receiveStr && receiveStr.toUpperCase().startsWith("OK")) {
				// 获取成功
				requestResult = true;
			} else {
				// 获取失败
				requestResult = false;
			}
		}
		
		return this;
	}

}
