/*
 * Requests heart-rate detail for one day: the constructor stores the day, getCommand sends 0x6B
 * with that day in byte 1 and a trailing checksum, and decode sets requestResult when the reply
 * echoes 0x6B.
 */
package com.lorsarex.sports.model.device.dto;

import com.lorsarex.sports.model.device.DeviceMessage;
import com.lorsarex.sports.transaction.device.DeviceBusiness;

import unnamed.Logger;

/**
 * 获取详细数据心率数据
 */

public class DeviceMsgReqHeartRateDataDetail implements DeviceMessage {

    public boolean requestResult = false;

    public int mQueryDay = 0;

    public DeviceMsgReqHeartRateDataDetail(int day) {
        this.mQueryDay = day;
    }

    @Override
    public byte[] getCommand() {
        byte[] stepsRequest = new byte[16];
        stepsRequest[0] = (byte)0x6B;
        stepsRequest[1] = (byte)mQueryDay;
        stepsRequest[stepsRequest.length - 1] = DeviceBusiness.getInstance().calcCheckSum(stepsRequest);
        return stepsRequest;
    }

    @Override
    public byte[] encode() {
        return null;
    }

    @Override
    public DeviceMsgReqHeartRateDataDetail decode(byte[] data) {
        // Only the command byte is checked and no heart-rate values are read from the reply; the
        // day that is logged comes from the stored request, not from the reply.
        if (data != null && data.length > 0 && data[0] == (byte)0x6B) {
            requestResult = true;
            Logger.debug("DeviceMsgReqHeartRateDataDetail", "ReqHeartRateData success, day:"
                    + mQueryDay);
        }
        return this;
    }

}
