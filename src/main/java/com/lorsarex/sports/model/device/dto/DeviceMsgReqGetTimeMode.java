/*
 * Sends a 16-byte 0x38 request and stores reply byte 1, read unsigned, in mTimeMode, which stays
 * -1 until a matching reply is decoded.
 */
package com.lorsarex.sports.model.device.dto;

import com.lorsarex.sports.model.device.DeviceMessage;
import com.lorsarex.sports.transaction.device.DeviceBusiness;

import unnamed.InputValidator;
import unnamed.Logger;

public class DeviceMsgReqGetTimeMode implements DeviceMessage {

    public boolean requestResult;

    public int mTimeMode = -1;

    @Override
    public byte[] getCommand() {
        byte[] msgRequest = new byte[16];
        msgRequest[0] = 0x38;
        msgRequest[msgRequest.length - 1] = DeviceBusiness.getInstance().calcCheckSum(msgRequest);
        return msgRequest;
    }

    @Override
    public byte[] encode() {
        return null;
    }

    @Override
    public DeviceMsgReqGetTimeMode decode(byte[] data) {
        if (data != null && data.length > 0
                && data[0] == 0x38) {
            requestResult = true;
            // Stored values range from 0 to 255, so -1 marks that no reply has been decoded; a
            // one-byte reply starting with 0x38 throws here.
            mTimeMode = InputValidator.toUnsignedInt(data[1]);
            Logger.debug("DeviceMsgReqSetTimeMode", "DeviceMsgReqGetTimeMode success, mTimeMode:"
                    + mTimeMode);
        }
        return this;
    }

}
