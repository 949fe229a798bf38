/*
 * Builds the 16-byte stop command for the real-time exercise stream and recognises the device's
 * reply. getCommand sets only code 10 in byte 0 and the checksum in byte 15, so every call returns
 * the same bytes. decode sets requestResult only when a non-empty reply starts with 10, and
 * otherwise leaves the flag untouched.
 */
package com.lorsarex.sports.model.device.dto;

import com.lorsarex.sports.model.device.DeviceMessage;
import com.lorsarex.sports.transaction.device.DeviceBusiness;

import unnamed.Logger;

/**
 * Stop real time sports request.<br>
 * 
 */
public class DeviceMsgReqStopRealTimeSports implements DeviceMessage {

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
		mBuff[0] = 10;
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
	public DeviceMsgReqStopRealTimeSports decode(byte[] data) {
		if (data != null && data.length > 0 && data[0] == 10) {
			requestResult = true;
			Logger.info("DeviceMsgReqStopRealTimeSports", "stop real time sports mode success");
		}
		return this;
	}

}
