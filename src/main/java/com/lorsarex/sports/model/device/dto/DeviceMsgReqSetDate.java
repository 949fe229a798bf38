/*
 * Builds a 16-byte command with code 1 that carries the phone's current date and time, and
 * recognises the device's reply. Each field is read from a Calendar created at the moment
 * getCommand is called, in the default time zone. Each field is sent as a single stringToBcd byte
 * in bytes 1 to 6, and the checksum goes in byte 15.
 */
package com.lorsarex.sports.model.device.dto;

import com.lorsarex.sports.model.device.DeviceMessage;
import com.lorsarex.sports.transaction.device.DeviceBusiness;

import java.util.Calendar;

import unnamed.InputValidator;
import unnamed.Logger;

/**
 * Request set date.<br>
 * 
 */
public class DeviceMsgReqSetDate implements DeviceMessage {

	/**
	 * Response set date success.<br>
	 * Device id : 0x01
	 */
	public static final int RESPONSE_SET_DATE_SUCCESS = 0x01;

	/**
	 * Response set date fail.<br>
	 * Device id : 0x81
	 */
	public static final int RESPONSE_SET_DATE_FAIL = 0x81;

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
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0 for January, so 1 is added to give 1 to 12.
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DATE);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);

		byte[] mBuff = new byte[16];
		mBuff[0] = 1;
		// Only the last two digits of a four-digit year are kept; substring(2) drops the first two
		// characters. Like the later fields, it keeps just the first byte from stringToBcd.
		mBuff[1] = InputValidator.stringToBcd(String.valueOf(year).substring(2))[0];
		mBuff[2] = InputValidator.stringToBcd(String.valueOf(month))[0];
		mBuff[3] = InputValidator.stringToBcd(String.valueOf(day))[0];
		mBuff[4] = InputValidator.stringToBcd(String.valueOf(hour))[0];
		mBuff[5] = InputValidator.stringToBcd(String.valueOf(minute))[0];
		mBuff[6] = InputValidator.stringToBcd(String.valueOf(second))[0];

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
	public DeviceMsgReqSetDate decode(byte[] data) {
		// Only a first byte of 1 counts as success. Any other first byte, such as 0x81, leaves
		// requestResult as it was.
		if (data != null && data.length > 0 && data[0] == 1) {
			requestResult = true;
			Logger.info("DeviceMsgReqSetDate", "SetDate success");
		}
		return this;
	}

}
