/*
 * Builds a 16-byte command with code 37 that sets a daily reminder window, and recognises the
 * echoed reply. The public fields default to 9:00 to 18:00, a 45-minute cycle and 100 steps, and
 * callers may change them before getCommand. The window times go as stringToBcd bytes in bytes 1
 * to 4. The enable mask goes in byte 5, the cycle in byte 6 and the step count in bytes 7 and 8.
 */
package com.lorsarex.sports.model.device.dto;

import com.lorsarex.sports.model.device.DeviceMessage;
import com.lorsarex.sports.transaction.device.DeviceBusiness;

import unnamed.InputValidator;
import unnamed.Logger;

/**
 * Request exercise period : From 9:00 am to 6:00 pm.<br>
 * 
 */
public class DeviceMsgReqSetExercisePeriod implements DeviceMessage {

	/**
	 * Is request success.
	 */
	public boolean requestResult;

	/**
	 * Start hour time.
	 */
	public int startHour = 9;
	/**
	 * Start minute time.
	 */
	public int startMinute = 0;
	/**
	 * end hour time.
	 */
	public int endHour = 18;
	/**
	 * end minute time.
	 */
	public int endMinute = 0;
	/**
	 * 45 minutes.(Unit : min)
	 */
	public int excerciseRemindCycle = 45;
	/**
	 * 100 steps.(Unit : step)
	 */
	public int excerciseRemindSteps = 100;
	/**
	 * The only constructor always overwrites this, so the initial true never reaches getCommand.
	 */
	private boolean isEnable = true;

	public DeviceMsgReqSetExercisePeriod(boolean enable) {
		isEnable = enable;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorsarex.sports.model.device.DeviceMessage#getCommand()
	 */
	@Override
	public byte[] getCommand() {
		byte[] mBuff = new byte[16];
		mBuff[0] = 37;
		mBuff[1] = InputValidator.stringToBcd(String.valueOf(startHour))[0];
		mBuff[2] = InputValidator.stringToBcd(String.valueOf(startMinute))[0];
		mBuff[3] = InputValidator.stringToBcd(String.valueOf(endHour))[0];
		mBuff[4] = InputValidator.stringToBcd(String.valueOf(endMinute))[0];
		if (isEnable) {
			// When enabled, the mask has its seven low bits set. When disabled, it is all zeros.
			mBuff[5] = InputValidator.binaryStringToByte("01111111");
		} else {
			mBuff[5] = InputValidator.binaryStringToByte("00000000");
		}
		// A narrowing cast. Cycles above 127 are sent as a negative byte that keeps the same low
		// eight bits, and values above 255 lose their high bits.
		mBuff[6] = (byte) excerciseRemindCycle;

		// The step count is split into two bytes by intToTwoBytes and sent in the order that
		// helper returns them.
		byte[] intToBytes = InputValidator.intToTwoBytes(excerciseRemindSteps);
		mBuff[7] = intToBytes[0];
		mBuff[8] = intToBytes[1];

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
	public DeviceMsgReqSetExercisePeriod decode(byte[] data) {
		if (data != null && data.length > 0 && data[0] == 37) {
			requestResult = true;
			Logger.info("DeviceMsgReqSetExercisePeriod", "SetExercisePeriod success");
		}
		return this;
	}
}
