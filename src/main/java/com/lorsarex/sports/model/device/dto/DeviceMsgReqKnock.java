/*
 * Builds the 16-byte knock command and recognises the device's reply to it. getCommand puts code
 * 32 in byte 0, leaves bytes 1 to 14 zero and puts a checksum in byte 15. decode accepts a reply
 * only when it starts with 33, which differs from the code sent.
 */
package com.lorsarex.sports.model.device.dto;

import com.lorsarex.sports.model.device.DeviceMessage;
import com.lorsarex.sports.transaction.device.DeviceBusiness;

import unnamed.Logger;

/**
 * Request knock.<br>
 * 
 */
public class DeviceMsgReqKnock implements DeviceMessage {

	/**
	 * Is request success.
	 */
	public boolean requestResult;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorsarex.sports.model.device.DeviceMessage#getCommand()
	 */
	@Override
	public byte[] getCommand() {
		byte[] mBuff = new byte[16];
		mBuff[0] = 32;

		// check
		DeviceBusiness.getInstance();
		mBuff[15] = DeviceBusiness.calcCheckSum(mBuff);

		return mBuff;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorsarex.sports.model.device.DeviceMessage#encode()
	 */
	@Override
	public byte[] encode() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorsarex.sports.model.device.DeviceMessage#decode(byte[])
	 */
	@Override
	public DeviceMsgReqKnock decode(byte[] data) {
		// A null, empty or non-matching reply leaves requestResult unchanged. Nothing here sets it
		// back to false.
		if (data != null && data.length > 0 && data[0] == 33) {
			requestResult = true;
			Logger.info("DeviceMsgReqKnock", "ReqKnock success");
		}
		return this;
	}

}
