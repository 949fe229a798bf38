package com.lorsarex.sports.model.device.dto;

import com.lorsarex.sports.model.device.DeviceMessage;
import com.lorsarex.sports.model.sport.ExerciseDeviceRealTimeData;
import com.lorsarex.sports.transaction.device.DeviceBusiness;

import unnamed.InputValidator;
import unnamed.Logger;

/**
 * Start real time heart rate request.<br>
 * 
 */
public class DeviceMsgReqStartRealTimeHR implements DeviceMessage {

	/**
	 * Is request success.
	 */
	public boolean requestResult;

	/**
	 * Real time heart rate.
	 */
	public int realtimeHeartRate;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorsarex.sports.model.device.DeviceMessage#getCommand()
	 */
	@Override
	public byte[] getCommand() {
		byte[] mBuff = new byte[16];
		mBuff[0] = 105;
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
	public DeviceMsgReqStartRealTimeHR decode(byte[] data) {
		// Success needs byte 0 to echo 105; byte 1 is then read, so the reply must have at least 2
		// bytes.
		if (data != null && data.length > 0 && data[0] == 105) {
			requestResult = true;
			realtimeHeartRate = InputValidator.byteToInt(data[1]);
			Logger.info("DeviceMsgReqStartRealTimeHR", "start heart rate real time mode success, realtimeHeartRate:"
					+ realtimeHeartRate);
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
		// The caller must supply at least 2 bytes. A zero reading leaves the existing heartRate
		// unchanged.
		int realtimeHR = InputValidator.byteToInt(data[1]);

		if (realtimeHR > 0) {
			realTimeData.heartRate = realtimeHR;
		}
	}
}
