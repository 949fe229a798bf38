/*
 * Builds the 16-byte stop command for real-time heart rate and recognises the device's reply.
 * getCommand sets only code 106 in byte 0 and the checksum in byte 15, so every call returns the
 * same bytes. decode sets requestResult only when a non-empty reply starts with 106, and otherwise
 * leaves the flag untouched.
 */
package com.lorsarex.sports.model.device.dto;

import com.lorsarex.sports.model.device.DeviceMessage;
import com.lorsarex.sports.transaction.device.DeviceBusiness;

import unnamed.Logger;

/**
 * Stop real time heart rate request.<br>
 * 
 */
public class DeviceMsgReqStopRealTimeHR implements DeviceMessage {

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
		mBuff[0] = 106;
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
	public DeviceMsgReqStopRealTimeHR decode(byte[] data) {
		if (data != null && data.length > 0 && data[0] == 106) {
			requestResult = true;
			Logger.info("DeviceMsgReqStopRealTimeHR", "stop heart rate real time mode success");
		}
		return this;
	}

}
