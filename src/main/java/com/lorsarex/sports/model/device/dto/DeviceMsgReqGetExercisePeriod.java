/*
 * Sends a 16-byte 0x26 request and, when a matching reply arrives, sets isSetExercisePeriod from
 * reply byte 5.
 */
package com.lorsarex.sports.model.device.dto;

import com.lorsarex.sports.model.device.DeviceMessage;
import com.lorsarex.sports.transaction.device.DeviceBusiness;

import unnamed.InputValidator;
import unnamed.Logger;

/**
 * 获取设备运动周期数据
 */

public class DeviceMsgReqGetExercisePeriod implements DeviceMessage {

    public boolean isSetExercisePeriod;

    public boolean requestResult;

    @Override
    public byte[] getCommand() {
        byte[] msgRequest = new byte[16];
        msgRequest[0] = 0x26;
        msgRequest[msgRequest.length - 1] = DeviceBusiness.getInstance().calcCheckSum(msgRequest);
        return msgRequest;
    }

    @Override
    public byte[] encode() {
        return null;
    }

    @Override
    public DeviceMsgReqGetExercisePeriod decode(byte[] data) {
        if (data != null && data.length > 0 && data[0] == 0x26) {
            requestResult = true;
            // True only when byte 5 equals the value InputValidator.binaryStringToByte gives for
            // 01111111; any other pattern, with more or fewer bits set, gives false. A reply
            // shorter than six bytes throws here.
            isSetExercisePeriod = data[5] == InputValidator.binaryStringToByte("01111111") ? true
                    : false;
            Logger.debug("DeviceMsgReqGetExercisePeriod", "GetExercisePeriod success");
        }
        return this;
    }

}
