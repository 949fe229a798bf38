/*
 * Sends the step goal to the device. getCommand starts from 8000 and uses the current user's own
 * goal only when the goal type is "1" and the goal text is non-empty. Each getter in that chain is
 * null-checked before the next is called, so a missing user or missing health info falls back to
 * 8000. decode only checks that the reply echoes command byte 11.
 */
package com.lorsarex.sports.model.device.usb;

import android.text.TextUtils;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.device.DeviceMessage;
import com.lorsarex.sports.transaction.device.DeviceBusiness;

import unnamed.InputValidator;

public class UsbMsgReqSetGoal implements DeviceMessage {

    // 请求处理结果
    public boolean requestResult;

    /*
     * (non-Javadoc)
     * @see com.lorsarex.sports.model.device.DeviceMessage#getCommand()
     */
    @Override
    public byte[] getCommand() {

        // 目标步数,3字节
        String goalStr = "8000";
        
        // 用户目标类型为 "1" 时使用用户设置的目标
        if(SportApplication.getCurrentUser() != null && 
                SportApplication.getCurrentUser().getUserHealthInfo() != null &&
                SportApplication.getCurrentUser().getUserHealthInfo().getExerciseGoalType() != null &&
                "1".equals(SportApplication.getCurrentUser().getUserHealthInfo().getExerciseGoalType()) &&
                !TextUtils.isEmpty(SportApplication.getCurrentUser().getUserHealthInfo().getExerciseGoal())){
            // Integer.parseInt below throws NumberFormatException if this stored text is not a
            // plain integer.
            goalStr = SportApplication.getCurrentUser().getUserHealthInfo().getExerciseGoal();
        }
        
        // 3 bytes
        byte[] goal = InputValidator.intToBytes(Integer.parseInt(goalStr));
        
        byte[] command = new byte[17];
        command[0] = 90;
        // Command
        command[1] = 11;
        // 目标设置步数: 3 bytes
        command[2] = goal[0];
        // Elements 0–2 of the intToBytes result fill slots 2–4 in that order; any further elements
        // are not sent.
        command[3] = goal[1];
        command[4] = goal[2];

        command[16] = DeviceBusiness.getInstance().calculateChecksum(command);
        return command;
    }

    /*
     * (non-Javadoc)
     * @see com.lorsarex.sports.model.device.DeviceMessage#encode()
     */
    @Override
    public byte[] encode() {
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.lorsarex.sports.model.device.DeviceMessage#decode(byte[])
     */
    @Override
    public UsbMsgReqSetGoal decode(byte[] response) {

        // if response is OK
        if (response != null && response.length > 0   
                && response[1] == 11) {
       
            // Success is judged from the reply's second byte alone; the goal the device stored is
            // not read back.
            this.requestResult = true;

        }

        return this;
    }

}
