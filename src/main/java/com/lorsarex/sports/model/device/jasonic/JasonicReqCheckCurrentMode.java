/*
 * Device message whose command is the single UTF-8 text "m" and whose reply is decoded into a
 * success flag.
 */
package com.lorsarex.sports.model.device.jasonic;

import com.lorsarex.sports.model.device.DeviceMessage;

import java.io.UnsupportedEncodingException;

/**
 * 检查计步器当前运动模式请求
 *
 *
 */
public class JasonicReqCheckCurrentMode implements DeviceMessage {

	/**请求结果*/
	public boolean requestResult;
	
	public JasonicReqCheckCurrentMode() {
		
	}
	
	@Override
	public byte[] getCommand() {
		byte[] codeBytes = null;
		try {
			codeBytes = "m".getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			
		}
		return codeBytes;
	}

	@Override
	public byte[] encode() {
		return null;
	}

	@Override
	public JasonicReqCheckCurrentMode decode(byte[] data) {
		// A null or empty reply leaves requestResult unchanged; otherwise success means the
		// decoded text starts with the literal characters "0x01", not a byte of value 1.
		if (null != data && data.length > 0) {
			String receiveStr = null;
			try {
				receiveStr = new String(data, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				
			}
			if (null != receiveStr && receiveStr.startsWith("0x01")) {
				// 返回0x01表示请求成功
				requestResult = true;
			} else {
				// 请求失败
				requestResult = false;
			}
		}
		
		return this;
	}

}
