/*
 * Builds a 16-byte command with code 11 that carries a daily step goal, and recognises the echoed
 * reply. The goal comes from the current user's health info when every link in that chain is
 * present, the goal type is "1" and the goal text is non-empty. Otherwise the default is used. The
 * goal is parsed to an int, and three bytes from intToBytes go into bytes 1 to 3 before the
 * checksum in byte 15.
 */
package com.lorsarex.sports.model.device.dto;

import android.text.TextUtils;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.device.DeviceMessage;
import com.lorsarex.sports.transaction.device.DeviceBusiness;

import unnamed.InputValidator;
import unnamed.Logger;

/**
 * Request set goal.<br>
 * 
 */
public class DeviceMsgReqSetGoal implements DeviceMessage {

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
		// goal, 8000 steps unless the user's health info holds a goal of type "1"
		String goalStr = "8000";
		// The null checks stop the chain at the first missing object, so a missing user or health
		// info silently keeps the default.
		if (SportApplication.getCurrentUser() != null && SportApplication.getCurrentUser().getUserHealthInfo() != null
				&& SportApplication.getCurrentUser().getUserHealthInfo().getExerciseGoalType() != null
				&& "1".equals(SportApplication.getCurrentUser().getUserHealthInfo().getExerciseGoalType())) {
			if (!TextUtils.isEmpty(SportApplication.getCurrentUser().getUserHealthInfo().getExerciseGoal())) {
				goalStr = SportApplication.getCurrentUser().getUserHealthInfo().getExerciseGoal();
			}
		}
		// A stored goal that is not plain decimal digits makes parseInt throw
		// NumberFormatException, so no command is built.
		int goal = Integer.parseInt(goalStr);

		// Only the first three bytes of this result are sent, in the order intToBytes produces
		// them.
		byte[] bytes = InputValidator.intToBytes(goal);

		byte[] mBuff = new byte[16];
		mBuff[0] = 11;
		mBuff[1] = bytes[0];
		mBuff[2] = bytes[1];
		mBuff[3] = bytes[2];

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
	public DeviceMsgReqSetGoal decode(byte[] data) {
		if (data != null && data.length > 0 && data[0] == 11) {
			requestResult = true;
			Logger.info("DeviceMsgReqSetGoal", "SetGoal success");
		}
		return this;
	}

}
