/*
 * Sends a 16-byte request with command 0x42 and a checksum in its last byte; decode only confirms
 * that the reply echoes 0x42 and sets requestResult, keeping no user fields.
 */
package com.lorsarex.sports.model.device.dto;

import com.lorsarex.sports.model.device.DeviceMessage;
import com.lorsarex.sports.transaction.device.DeviceBusiness;

import unnamed.Logger;

/**
 * 获取用户数据
 */

public class DeviceMsgReqGetUser implements DeviceMessage {

    public boolean requestResult;

    @Override
    public byte[] getCommand() {
        byte[] msgRequest = new byte[16];
        msgRequest[0] = (byte)0x42;
        msgRequest[msgRequest.length - 1] = DeviceBusiness.getInstance().calcCheckSum(msgRequest);
        return msgRequest;
    }

    @Override
    public byte[] encode() {
        return null;
    }

    @Override
    public DeviceMsgReqGetUser decode(byte[] data) {
        // A null or empty reply, or one with another first byte, leaves requestResult false; the
        // method returns this either way, so calls can be chained.
        if (data != null && data.length > 0 && data[0] == (byte)0x42) {
            requestResult = true;
            Logger.debug("DeviceMsgReqGetUser", "GetUser success");
        }
        return this;
    }

}
