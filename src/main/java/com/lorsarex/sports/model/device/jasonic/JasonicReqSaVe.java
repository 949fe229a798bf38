/*
 * Device message whose command is the mixed-case UTF-8 text "saVe", sent exactly as written, with
 * an OK-style acknowledgement decoded into a flag.
 */
package com.lorsarex.sports.model.device.jasonic;

import com.lorsarex.sports.model.device.DeviceMessage;

import java.io.UnsupportedEncodingException;

/**
 * 保存数据请求
 *
 *
 */
public class JasonicReqSaVe implements DeviceMessage {

	/**请求结果*/
	public boolean requestResult;
	
	public JasonicReqSaVe() {
		
	}
	
	@Override
	public byte[] getCommand() {
		byte[] codeBytes = null;
		try {
			codeBytes = "saVe".getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			
		}
		return codeBytes;
	}

	@Override
	public byte[] encode() {
		return null;
	}

	@Override
	public JasonicReqSaVe decode(byte[] data) {
		// decode returns this whether or not data was present, so callers can chain on it;
		// requestResult changes only for a non-empty reply, true when it starts with OK in any
		// case.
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
