/*
 * Asks the device for its battery level and converts the reply into a percentage. decode stores
 * that percentage in capacity, which stays -1 until a reply echoing command byte 19 arrives.
 */
package com.lorsarex.sports.model.device.usb;

import com.lorsarex.sports.model.device.DeviceMessage;
import com.lorsarex.sports.transaction.device.DeviceBusiness;

import unnamed.Logger;
import unnamed.InputValidator;

/**
 * 获取计步器的电量的实体模型
 */
public class UsbMsgReqGetCapacity implements DeviceMessage {

    // 请求处理结果
    public boolean requestResult;

    // 电量百分比，由设备返回的 0 ~ 9 电量级换算
    public int capacity = -1;
    
    /*
     * (non-Javadoc)
     * @see com.lorsarex.sports.model.device.DeviceMessage#getCommand()
     */
    @Override
    public byte[] getCommand() {
        
        byte[] command = new byte[17];
        command[0] = 90;
        command[1] = 19;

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
    public UsbMsgReqGetCapacity decode(byte[] response) {

        // if response is OK
        if (response != null && response.length > 0   
                && response[1] == 19) {
       
            // Both the result flag and the log line happen only on success, so a rejected reply
            // leaves capacity at -1 and writes no log entry.
            this.requestResult = true;
            
            // The level in byte 2 is divided by 9, scaled by 100 and truncated. Level 4 gives
            // 4/9*100 = 44.44, which is stored as 44; level 9 gives 100.
            this.capacity = (int) (((float)InputValidator.toUnsignedInt(response[2])/9F)*100F);

            // log
            Logger.debug("DeviceMsgReqGetCapacity", "capacity: " 
                    + this.capacity);
        }
        return this;
    }

}
