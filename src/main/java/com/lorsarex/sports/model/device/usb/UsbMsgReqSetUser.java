/*
 * Writes the profile held in sex, age, height, weight and stepLength to the device, one byte each
 * in slots 2–6. requestResult is set when the reply echoes command byte 2.
 */
package com.lorsarex.sports.model.device.usb;

import com.lorsarex.sports.model.device.DeviceMessage;
import com.lorsarex.sports.transaction.device.DeviceBusiness;

public class UsbMsgReqSetUser implements DeviceMessage {

    // 请求处理结果
    public boolean requestResult;

    // 用户性别，1字节
    public int sex;

    // 用户年龄，1字节 
    public int age;

    // 用户身高，1字节
    public int height;

    // 用户体重，1字节
    public int weight;
    
    // 用户步长，1字节
    public int stepLength;

    /*
     * (non-Javadoc)
     * 
     * @see com.lorsarex.sports.model.device.DeviceMessage#getCommand()
     */
    @Override
    public byte[] getCommand() {

        // Each field is cast to byte, which keeps its low eight bits. A height of 180 is sent as
        // bit pattern 0xB4, and 300 would arrive as 44.
        byte[] command = new byte[17];

        // 开始
        command[0] = 90;
        // Command
        command[1] = 2;
        // 用户性别
        command[2] = (byte) this.sex;
        // 用户年龄
        command[3] = (byte) this.age;
        // 用户身高
        command[4] = (byte) this.height;
        // 用户体重
        command[5] = (byte) this.weight;
        // 用户步长
        command[6] = (byte) this.stepLength;

        // Slots 7–15 stay zero; the checksum is called only after every profile byte has been set.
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
    public UsbMsgReqSetUser decode(byte[] response) {

        // if response is OK
        if (response != null && response.length > 0
                && response[1] == 2) {

            this.requestResult = true;
        }

        return this;
    }
}
