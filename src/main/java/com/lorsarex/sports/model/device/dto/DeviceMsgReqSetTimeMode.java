/*
 * Builds a 16-byte command with code 55 that selects the device clock format from mTimeMode in
 * byte 1, with the checksum in byte 15. decode treats a reply that starts with 55 as success.
 */
package com.lorsarex.sports.model.device.dto;

import com.lorsarex.sports.model.device.DeviceMessage;
import com.lorsarex.sports.transaction.device.DeviceBusiness;

import unnamed.Logger;

/**
 * Request set time mode: 12/24 hours.<br>
 * Default : 24 hours.<br>
 * 
 */
public class DeviceMsgReqSetTimeMode implements DeviceMessage {

	/**
	 * Is request success.
	 */
	public boolean requestResult;

	/**
	 * 1 ：24小时制; 0 ：12小时制；默认为24小时制；
	 */
	public int mTimeMode = 1;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorsarex.sports.model.device.DeviceMessage#getCommand()
	 */
	@Override
	public byte[] getCommand() {
		byte[] mBuff = new byte[16];
		mBuff[0] = 55;
		// Only the low eight bits of mTimeMode are sent. Values other than 0 and 1 are passed
		// through unchecked.
		mBuff[1] = (byte) mTimeMode;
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
	public DeviceMsgReqSetTimeMode decode(byte[] data) {
		// A null or empty reply, or one with another first byte, leaves requestResult unchanged.
		if (data != null && data.length > 0 && data[0] == 55) {
			requestResult = true;
			Logger.info("DeviceMsgReqSetTimeMode", "DeviceMsgReqSetTimeMode success");
		}
		return this;
	}
}
