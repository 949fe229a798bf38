/*
 * Requests the firmware version with a 16-byte 0x27 command and builds firmVersion from five reply
 * bytes, one character per byte.
 */
package com.lorsarex.sports.model.device.dto;

import com.lorsarex.sports.model.device.DeviceMessage;
import com.lorsarex.sports.transaction.device.DeviceBusiness;

import unnamed.Logger;

public class DeviceMsgReqGetVersion implements DeviceMessage {

    public String firmVersion;

    public boolean requestResult;

    @Override
    public byte[] getCommand() {
        byte[] msgRequest = new byte[16];
        msgRequest[0] = (byte)0x27;
        msgRequest[msgRequest.length - 1] = DeviceBusiness.getInstance().calcCheckSum(msgRequest);
        return msgRequest;
    }

    @Override
    public byte[] encode() {
        return null;
    }

    @Override
    public DeviceMsgReqGetVersion decode(byte[] data) {
        if (data != null && data.length > 0 && data[0] == (byte)0x27) {
            // Bytes 1 to 5 are each cast to char, so 0x31 0x2E 0x30 0x2E 0x35 gives 1.0.5. A
            // negative byte sign-extends to a char from FF80 upward, and a reply shorter than six
            // bytes throws.
            firmVersion = "" + (char)data[1] + (char)data[2] + (char)data[3] + (char)data[4]
                    + (char)data[5];
            requestResult = true;
            Logger.debug("DeviceMsgReqGetVersion", firmVersion);
        }
        return this;
    }
}
