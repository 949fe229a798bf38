/*
 * Sends a 16-byte request with command 0x6D and a trailing checksum; decode only checks that the
 * reply echoes 0x6D and sets requestResult, reading no range values.
 */
package com.lorsarex.sports.model.device.dto;

import com.lorsarex.sports.model.device.DeviceMessage;
import com.lorsarex.sports.transaction.device.DeviceBusiness;

import unnamed.Logger;

public class DeviceMsgReqGetHRRange implements DeviceMessage {

    public boolean requestResult;

    @Override
    public byte[] getCommand() {
        byte[] msgRequest = new byte[16];
        msgRequest[0] = (byte)0x6D;
        msgRequest[msgRequest.length - 1] = DeviceBusiness.getInstance().calcCheckSum(msgRequest);
        return msgRequest;
    }

    @Override
    public byte[] encode() {
        return null;
    }

    @Override
    public DeviceMsgReqGetHRRange decode(byte[] data) {
        // A null or empty reply, or any other first byte, leaves requestResult false; this is
        // returned in every case.
        if (data != null && data.length > 0 && data[0] == (byte)0x6D) {
            requestResult = true;
            Logger.debug("DeviceMsgReqGetHRRange", "DeviceMsgReqGetHRRange success");
        }
        return this;
    }

}
