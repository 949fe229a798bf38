/*
 * Device message that sends the user's daily step goal as "tg" followed by the goal text; decode
 * always returns null.
 */
package com.lorsarex.sports.model.device.jasonic;

import android.text.TextUtils;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.device.DeviceMessage;

import java.io.UnsupportedEncodingException;

/**
 * 设置目标步数请求
 * 
 */
public class JasonicReqSetGoal implements DeviceMessage {

	/**请求结果*/
	public boolean requestResult;
	
	public JasonicReqSetGoal() {
		
	}
	
	@Override
	public byte[] getCommand() {
		byte[] codeBytes = null;
		
		// Falls back to 8000 unless the current user's health info has goal type "1" and a
		// non-empty goal string, in which case that string is used, e.g. "10000" gives "tg10000".
		String goal = "8000";
		if (SportApplication.getCurrentUser() != null && SportApplication.getCurrentUser().getUserHealthInfo() != null && SportApplication.getCurrentUser().getUserHealthInfo().getExerciseGoalType() != null &&
				"1".equals(SportApplication.getCurrentUser().getUserHealthInfo().getExerciseGoalType()) && !TextUtils.isEmpty(SportApplication.getCurrentUser().getUserHealthInfo().getExerciseGoal())) {
			goal = SportApplication.getCurrentUser().getUserHealthInfo().getExerciseGoal();
		}
		
		StringBuilder command = new StringBuilder("tg");
		// The goal is appended with no padding or numeric check.
		command.append(goal);
		
		try {
			codeBytes = command.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			
		}
		
		return codeBytes;
	}

	@Override
	public byte[] encode() {
		return null;
	}

	@Override
	public JasonicReqSetGoal decode(byte[] data) {
		return null;
	}

}
