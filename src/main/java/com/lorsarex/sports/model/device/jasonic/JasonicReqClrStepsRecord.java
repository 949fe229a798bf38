/*
 * Device message whose command is the UTF-8 text "clrRecord" and which reports whether the device
 * acknowledged it.
 */
package com.lorsarex.sports.model.device.jasonic;

import com.lorsarex.sports.model.device.DeviceMessage;

import java.io.UnsupportedEncodingException;

/**
 * 清除步数记录请求
 *
 *
 */
public class JasonicReqClrStepsRecord implements DeviceMessage {

	/**请求结果*/
	public boolean requestResult;
	
	public JasonicReqClrStepsRecord() {
		
	}
	
	@Override
	public byte[] getCommand() {
		byte[] codeBytes = null;
		try {
			codeBytes = "clrRecord".getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			
		}
		return codeBytes;
	}

	@Override
	public byte[] encode() {
		return null;
	}

	@Override
	public JasonicReqClrStepsRecord decode(byte[] data) {
		if (null != data && data.length > 0) {
			String receiveStr = null;
			try {
				receiveStr = new String(data, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				
			}
			// Case-insensitive prefix test: a reply such as "ok done" sets requestResult true,
			// "ERR" sets it false, and a null or empty reply leaves the previous value.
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
