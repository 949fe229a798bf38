/*
 * Device message whose command is the UTF-8 text "clrDay0" and which records whether the device
 * answered with text beginning OK.
 */
package com.lorsarex.sports.model.device.jasonic;

import com.lorsarex.sports.model.device.DeviceMessage;

import java.io.UnsupportedEncodingException;

/**
 * 清除day0请求
 *
 *
 */
public class JasonicReqClrDay0 implements DeviceMessage {

	/**请求结果*/
	public boolean requestResult;
	
	public JasonicReqClrDay0() {
		
	}
	
	@Override
	public byte[] getCommand() {
		byte[] codeBytes = null;
		try {
			codeBytes = "clrDay0".getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			
		}
		return codeBytes;
	}

	@Override
	public byte[] encode() {
		return null;
	}

	@Override
	public JasonicReqClrDay0 decode(byte[] data) {
		if (null != data && data.length > 0) {
			String receiveStr = null;
			try {
				receiveStr = new String(data, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				
			}
			// The check ignores case, so "ok" or "Ok" also count as success; a null or empty reply
			// skips this and leaves requestResult as it was, false for a new instance.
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
