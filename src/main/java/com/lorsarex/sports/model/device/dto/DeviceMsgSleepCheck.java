/*
 * Builds a 16-byte sleep-check command and reads the device's answer. The same code, kept in req,
 * is written to byte 0 of the request and required as byte 0 of the reply. operate goes in byte 1
 * and defaults to 2. On a matching reply, decode sets requestResult and copies byte 1 into
 * sleepCheckStatus.
 */
package com.lorsarex.sports.model.device.dto;

import com.lorsarex.sports.model.device.DeviceMessage;
import com.lorsarex.sports.transaction.device.DeviceBusiness;

import unnamed.InputValidator;
import unnamed.Logger;

/**

 * 睡眠数据检测:请求、返回 <br>
 */
public class DeviceMsgSleepCheck implements DeviceMessage {

	/**
	 * Comparing a signed byte field in decode keeps the check correct even if the code is later
	 * changed to a value above 127.
	 */
	private final byte req = (byte) 0x62;

	/**
	 * Is request success.
	 */
	public boolean requestResult;
	
	public int sleepCheckStatus;

	/**
	 * 1：已经确定是在睡眠中;0：确定已经在“非睡眠” 中； 2：还未确定
	 */
	public int operate = 2;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorsarex.sports.model.device.DeviceMessage#getCommand()
	 */
	@Override
	public byte[] getCommand() {
		byte[] mBuff = new byte[16];
		mBuff[0] = req;
		mBuff[1] = (byte) operate;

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
		return new byte[0];
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorsarex.sports.model.device.DeviceMessage#decode(byte[])
	 */
	@Override
	public DeviceMsgSleepCheck decode(byte[] data) {
		if (data != null && data.length > 0 && data[0] == req) {
			requestResult = true;
			
			// This reads data[1] after checking only that the length is above 0, so a matching
			// reply must be at least two bytes long.
			sleepCheckStatus = InputValidator.byteToInt(data[1]);
			
			Logger.info("DeviceMsgSleepCheck", "DeviceMsgSleepCheck success");
		}
		return this;
	}

}
