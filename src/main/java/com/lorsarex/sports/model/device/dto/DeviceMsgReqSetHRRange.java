/*
 * Builds a 16-byte command with code 108 that sends five heart-rate thresholds in bytes 1 to 5,
 * and recognises the echoed reply. The thresholds come from rankArr, which callers may replace
 * before getCommand. Each float is cast to one byte, and the checksum goes in byte 15.
 */
package com.lorsarex.sports.model.device.dto;

import com.lorsarex.sports.model.device.DeviceMessage;
import com.lorsarex.sports.transaction.device.DeviceBusiness;

import unnamed.Logger;

/**
 * Real time exercise heartbeat set request.<br>
 * 
 */
public class DeviceMsgReqSetHRRange implements DeviceMessage {

	/**
	 * Is request success.
	 */
	public boolean requestResult;

	/**
	 * Must hold at least five values, and only the first five are sent. Each is truncated to an
	 * integer and then narrowed to a byte. For example, 136f becomes the byte -120, whose unsigned
	 * value is still 136.
	 */
	public float[] rankArr = { 97f, 117f, 136f, 156f, 175f };

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorsarex.sports.model.device.DeviceMessage#getCommand()
	 */
	@Override
	public byte[] getCommand() {
		byte[] mBuff = new byte[16];
		mBuff[0] = 108;
		mBuff[1] = (byte) rankArr[0];
		mBuff[2] = (byte) rankArr[1];
		mBuff[3] = (byte) rankArr[2];
		mBuff[4] = (byte) rankArr[3];
		mBuff[5] = (byte) rankArr[4];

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
	public DeviceMsgReqSetHRRange decode(byte[] data) {
		if (data != null && data.length > 0 && data[0] == 108) {
			requestResult = true;
			Logger.info("DeviceMsgReqSetHRRange", "DeviceMsgReqSetHRRange success");
		}
		return this;
	}
}
