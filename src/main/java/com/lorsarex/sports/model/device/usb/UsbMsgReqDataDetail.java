/*
 * Builds the 17-byte request for one day's detailed data and records whether the device accepted
 * it. Callers set queryDay before calling getCommand, then pass the device's reply to decode on
 * the same instance.
 */
package com.lorsarex.sports.model.device.usb;

import com.lorsarex.sports.model.device.DeviceMessage;
import com.lorsarex.sports.transaction.device.DeviceBusiness;

/**
 * 请求同步详细的发送数据的实体模型
 */
public class UsbMsgReqDataDetail implements DeviceMessage {

    // 请求处理结果
    public boolean requestResult = false;
    
    // 请求同步数据指定日期
    public int queryDay = 0;

    /*
     * (non-Javadoc)
     * 
     * @see com.lorsarex.sports.model.device.DeviceMessage#getCommand()
     */
    @Override
    public byte[] getCommand() {
        byte[] command = new byte[17];
        command[0] = 90;
        command[1] = 67;
        // The (byte) cast keeps only the low eight bits, so a queryDay of 300 would be sent as 44.
        command[2] = (byte) this.queryDay;

        command[16] = DeviceBusiness.getInstance().calculateChecksum(command);
        return command;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lorsarex.sports.model.device.DeviceMessage#encode()
     */
    @Override
    public byte[] encode() {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lorsarex.sports.model.device.DeviceMessage#decode(byte[])
     */
    @Override
    public UsbMsgReqDataDetail decode(byte[] response) {
        
        // A reply counts as success only when its second byte echoes command byte 67; otherwise
        // requestResult keeps its previous value.
        if (response != null && response.length > 0
                && response[1] == 67) {
            this.requestResult = true;
        }

        return this;
    }
}
