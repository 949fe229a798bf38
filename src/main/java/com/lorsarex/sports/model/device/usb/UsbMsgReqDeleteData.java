/*
 * Builds the request that deletes the stored data of the single day held in day. requestResult is
 * set when the reply echoes command byte 4.
 */
package com.lorsarex.sports.model.device.usb;

import com.lorsarex.sports.model.device.DeviceMessage;
import com.lorsarex.sports.transaction.device.DeviceBusiness;

public class UsbMsgReqDeleteData implements DeviceMessage {

    // 请求处理结果
    public boolean requestResult;

    // 单独删除指定天的数据
    public int day;
    
    /*
     * (non-Javadoc)
     * @see com.lorsarex.sports.model.device.DeviceMessage#getCommand()
     */
    @Override
    public byte[] getCommand() {
        
        byte[] command = new byte[17];
        command[0] = 90;
        command[1] = 4;
        
        // Only the low eight bits of day are sent: 200 becomes the byte -56, which has the same
        // bit pattern.
        command[2] = (byte) this.day;

        // The checksum is called only once the day byte is in place; slots 3–15 are still zero at
        // that point.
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
    public UsbMsgReqDeleteData decode(byte[] response) {

        // if response is OK
        if (response != null && response.length > 0   
                && response[1] == 4) {
       
            this.requestResult = true;

        }

        return this;
    }

}
