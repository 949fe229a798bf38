/*
 * Builds the 16-byte delete request, with command 0x04, the day in byte 1 and a checksum last;
 * decode marks success when a reply echoes 0x04.
 */
package com.lorsarex.sports.model.device.dto;

import com.lorsarex.sports.model.device.DeviceMessage;
import com.lorsarex.sports.transaction.device.DeviceBusiness;

import unnamed.Logger;

/**
 * 删除数据，命令头 0x04，第二个字节为 day。
 */

public class DeviceMsgReqDeleteData implements DeviceMessage {

    public int day;

    public boolean requestResult;

    @Override
    public byte[] getCommand() {
        byte[] stepsRequest = new byte[16];
        stepsRequest[0] = 0x04;
        // The cast keeps only the low eight bits, so day 300 is sent as 44, and values 128 to 255
        // become negative bytes.
        stepsRequest[1] = (byte)day;
        stepsRequest[stepsRequest.length - 1] = DeviceBusiness.getInstance().calcCheckSum(stepsRequest);
        return stepsRequest;
    }

    @Override
    public byte[] encode() {
        return null;
    }

    @Override
    public DeviceMsgReqDeleteData decode(byte[] data) {
        if (data != null && data.length > 0 && data[0] == 0x04) {
            requestResult = true;
            Logger.debug("DeviceMsgReqDeleteData", "ReqDeleteData success");
        }
        return this;
    }

}
