/*
 * Queries the battery level with a 16-byte 0x13 request and converts reply byte 1 into a
 * percentage in capacity, which stays -1 until a matching reply arrives.
 */
package com.lorsarex.sports.model.device.dto;

import com.lorsarex.sports.model.device.DeviceMessage;
import com.lorsarex.sports.transaction.device.DeviceBusiness;

import unnamed.InputValidator;
import unnamed.Logger;

public class DeviceMsgReqGetCapacity implements DeviceMessage {

    public boolean requestResult;

    public int capacity = -1;

    @Override
    public byte[] getCommand() {
        byte[] msgRequest = new byte[16];
        msgRequest[0] = 0x13;
        msgRequest[msgRequest.length - 1] = DeviceBusiness.getInstance().calcCheckSum(msgRequest);
        return msgRequest;
    }

    @Override
    public byte[] encode() {
        return null;
    }

    @Override
    public DeviceMsgReqGetCapacity decode(byte[] data) {
        if (data != null && data.length > 0
                && data[0] == 0x13) {
            requestResult = true;
            // The byte is read unsigned, so values 128 to 255 stay positive.
            int dataSourse = InputValidator.toUnsignedInt(data[1]);
            if (dataSourse == 0) {
                capacity = 0;
            } else {
                // 电量等级换算为百分比
                dataSourse = dataSourse + 1;
                capacity = (int)((dataSourse / 9f) * 100);
            }
            Logger.debug("DeviceMsgReqGetCapacity", "get capacity success : " + capacity);
        }
        return this;
    }

}
