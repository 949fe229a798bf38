/*
 * Builds the 16-byte vibrate command and recognises the device's reply. getCommand writes code 54
 * and two fixed payload bytes, then the checksum in byte 15, so every call returns the same bytes.
 * decode accepts only a non-empty reply whose first byte is 54.
 */
package com.lorsarex.sports.model.device.dto;

import com.lorsarex.sports.model.device.DeviceMessage;
import com.lorsarex.sports.transaction.device.DeviceBusiness;

import unnamed.Logger;

/**
 * Request vibrate.<br>
 * 
 */
public class DeviceMsgReqVibrate implements DeviceMessage {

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
		mBuff[0] = 54;
		// default min
		mBuff[1] = 0;
		// Bytes 1 and 2 are constants with no field behind them, so changing them means editing
		// this method.
		mBuff[2] = 5;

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
	public DeviceMsgReqVibrate decode(byte[] data) {
		if (data != null && data.length > 0 && data[0] == 54) {
			requestResult = true;
			Logger.info("DeviceMsgReqVibrate", "req success");
		}
		return this;
	}
}
