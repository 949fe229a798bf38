/*
 * Turns an alarm clock model into a 16-byte command with code 35 and recognises the device's echo
 * of that code. The constructor stores the model. getCommand copies the model's slot, enable flag,
 * hour, minute and seven weekday flags into bytes 1 to 11, then puts the checksum in byte 15.
 */
package com.lorsarex.sports.model.device.dto;

import com.lorsarex.sports.model.device.DeviceMessage;
import com.lorsarex.sports.model.device.DeviceMessageAlarmClock;
import com.lorsarex.sports.transaction.device.DeviceBusiness;

import unnamed.InputValidator;
import unnamed.Logger;

/**
 * Request set alarm clock.<br>
 * 
 */
public class DeviceMsgReqSetAlarmClock implements DeviceMessage {

	/**
	 * Is request success.
	 */
	public boolean requestResult;

	/**
	 * Must be non-null before getCommand runs, because every payload byte is read from it.
	 */
	public DeviceMessageAlarmClock mAlarmClock;

	/**
	 * 
	 * @param alarmClock
	 *            alarm clock model.
	 */
	public DeviceMsgReqSetAlarmClock(DeviceMessageAlarmClock alarmClock) {
		mAlarmClock = alarmClock;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorsarex.sports.model.device.DeviceMessage#getCommand()
	 */
	@Override
	public byte[] getCommand() {
		byte[] mBuff = new byte[16];
		mBuff[0] = 35;
		mBuff[1] = (byte) mAlarmClock.serialNum;
		mBuff[2] = (byte) mAlarmClock.alarmEnable;
		// Hour and minute go through their decimal strings into stringToBcd, and only the first
		// byte of its result is sent. For example, a minute of 45 is passed as "45".
		mBuff[3] = InputValidator.stringToBcd(String.valueOf(mAlarmClock.hour))[0];
		mBuff[4] = InputValidator.stringToBcd(String.valueOf(mAlarmClock.minute))[0];
		// The weekday flags are cast straight to bytes, from Sunday in byte 5 to Saturday in byte
		// 11, so each flag must fit in one byte.
		mBuff[5] = (byte) mAlarmClock.sundyEnable;
		mBuff[6] = (byte) mAlarmClock.mondyEnable;
		mBuff[7] = (byte) mAlarmClock.tuesdayEnable;
		mBuff[8] = (byte) mAlarmClock.wednesdayEnable;
		mBuff[9] = (byte) mAlarmClock.thursdayEnable;
		mBuff[10] = (byte) mAlarmClock.fridayEnable;
		mBuff[11] = (byte) mAlarmClock.saturdayEnable;

		// check
		DeviceBusiness.getInstance();
		// calcCheckSum is passed the finished buffer, so it must run after every payload byte is
		// written.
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
	public DeviceMsgReqSetAlarmClock decode(byte[] data) {
		if (data != null && data.length > 0 && data[0] == 35) {
			requestResult = true;
			Logger.info("DeviceMsgReqSetAlarmClock", "SetAlarmClock success");
		}
		return this;
	}

}
