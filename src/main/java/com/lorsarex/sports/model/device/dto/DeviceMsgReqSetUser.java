package com.lorsarex.sports.model.device.dto;

import com.lorsarex.sports.model.device.DeviceMessage;
import com.lorsarex.sports.transaction.device.DeviceBusiness;

import unnamed.Logger;

/**
 * Request set user parameters.<br>
 * 'language';//语言 0：英文；1：中文；可取值 "0" Or "1";
 * 
 */
public class DeviceMsgReqSetUser implements DeviceMessage {

	/**
	 * Is request success.
	 */
	public boolean requestResult;

	/**
	 * Female.
	 */
	public static final int DEVICE_FEMALE = 0;

	/**
	 * Male.
	 */
	public static final int DEVICE_MALE = 1;

	/**
	 * Device user sex:(default:female)
	 */
	public int sex;

	/**
	 * Device user age
	 */
	public int age;

	/**
	 * Device user height
	 */
	public int height;

	/**
	 * Device user weight
	 */
	public int weight;

	/**
	 * Device user stepLength
	 */
	public int stepLength;

	/**
	 * 0 ：英文；1：中文；可取值 0 Or 1
	 */
	public int language = -1;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorsarex.sports.model.device.DeviceMessage#getCommand()
	 */
	@Override
	public byte[] getCommand() {
		// Weight is raised to at least 30 and step length to at least 10, changing the public
		// fields themselves.
		if (weight < 30) {
			weight = 30;
		}

		if (stepLength < 10) {
			stepLength = 10;
		}
		byte[] mBuff = new byte[16];
		mBuff[0] = 2;
		// Each value is cast to a single byte, so anything above 255 wraps.
		mBuff[1] = (byte) sex;
		mBuff[2] = (byte) age;
		mBuff[3] = (byte) height;
		mBuff[4] = (byte) weight;
		mBuff[5] = (byte) stepLength;

		// The default of -1 leaves byte 6 at zero, so an unset language is sent the same way as 0.
		if (language != -1) {
			mBuff[6] = (byte) language;
		}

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
	public DeviceMsgReqSetUser decode(byte[] data) {
		// Success needs byte 0 to echo 2.
		if (data != null && data.length > 0 && data[0] == 2) {
			requestResult = true;
			Logger.info("DeviceMsgReqSetUser", "SetUser success");
		}
		return this;
	}

}
