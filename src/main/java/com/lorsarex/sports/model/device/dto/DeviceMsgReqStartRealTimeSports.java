/*
 * Starts the device's real-time exercise stream with a 16-byte code 9 command and parses the
 * replies into an ExerciseDeviceRealTimeData. decode always replaces realTimeData with a new
 * object, so results from an earlier call are discarded. Only a reply starting with 9 sets its
 * requestResult and fills it through parseRealTimeSports. That method is static, so other frames
 * with the same layout can be parsed without an instance.
 */
package com.lorsarex.sports.model.device.dto;

import com.lorsarex.sports.model.device.DeviceMessage;
import com.lorsarex.sports.model.sport.ExerciseDeviceRealTimeData;
import com.lorsarex.sports.transaction.device.DeviceBusiness;

import unnamed.InputValidator;
import unnamed.Logger;

/**
 * Start real time sports request.<br>
 * 
 */
public class DeviceMsgReqStartRealTimeSports implements DeviceMessage {

	/**
	 * Real time data model;
	 */
	public ExerciseDeviceRealTimeData realTimeData;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorsarex.sports.model.device.DeviceMessage#getCommand()
	 */
	@Override
	public byte[] getCommand() {
		byte[] mBuff = new byte[16];
		mBuff[0] = 9;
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
	public DeviceMsgReqStartRealTimeSports decode(byte[] data) {
		// This is created before the check, so a rejected reply still leaves a fresh object with
		// requestResult unset rather than null.
		realTimeData = new ExerciseDeviceRealTimeData();
		if (data != null && data.length > 0 && data[0] == 9) {
			realTimeData.requestResult = true;
			// parse real time exercise device data.
			parseRealTimeSports(data, realTimeData);
			Logger.info("DeviceMsgReqStartRealTimeSports", "start real time sports mode success");
		}
		return this;
	}

	/**
	 * Parse real time exercise.
	 * 
	 * @param data
	 *            byte data.
	 * @param realTimeData
	 *            parse result.
	 */
	public static void parseRealTimeSports(byte[] data, ExerciseDeviceRealTimeData realTimeData) {
		// Reads bytes 1 to 14 without checking the length, so data must hold at least 15 bytes.
		// Each three-byte group becomes one int through bytesToInt.
		int stepCount = InputValidator.bytesToInt(new byte[] { data[1], data[2], data[3] });
		int pace = InputValidator.bytesToInt(new byte[] { data[4], data[5], data[6] });
		// Calories and distance are sent as hundredths. A raw value of 1234 gives 12.34f.
		float calorie = InputValidator.bytesToInt(new byte[] { data[7], data[8], data[9] }) / 100f;
		float distance = InputValidator.bytesToInt(new byte[] { data[10], data[11], data[12] }) / 100f;
		String month = InputValidator.byteToString(data[13]);
		String day = InputValidator.byteToString(data[14]);

		// A frame with zero steps writes nothing, so realTimeData keeps whatever values it already
		// had.
		if (stepCount > 0) {
			realTimeData.steps = stepCount;
			realTimeData.pace = pace;
			realTimeData.calories = calorie;
			realTimeData.distance = distance;
			realTimeData.month = month;
			realTimeData.day = day;
		}
	}
}
