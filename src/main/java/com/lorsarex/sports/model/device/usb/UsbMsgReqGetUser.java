/*
 * Reads the user profile and the device code stored on the device. getCommand sends command byte
 * 66 with no payload. Once a reply echoes 66, decode copies bytes 2–6 into sex, age, height,
 * weight and stepLength. It then joins bytes 7–12 through toHexString into deviceCode.
 */
package com.lorsarex.sports.model.device.usb;

import com.lorsarex.sports.model.device.DeviceMessage;
import com.lorsarex.sports.transaction.device.DeviceBusiness;

import unnamed.InputValidator;

public class UsbMsgReqGetUser implements DeviceMessage {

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
    
    // 设备出产编号，6字节
    public String deviceCode; 

    /*
     * (non-Javadoc)
     * @see com.lorsarex.sports.model.device.DeviceMessage#getCommand()
     */
    @Override
    public byte[] getCommand() {

        byte[] command = new byte[17];
        command[0] = 90;
        command[1] = 66;

        // No payload bytes are set, so slots 2–15 are all zero when the checksum is computed.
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
    public UsbMsgReqGetUser decode(byte[] response) {

        // if response is OK
        if (response != null && response.length > 0
                && response[1] == 66) {

            // The fields are filled only on success; after a rejected reply the ints stay 0 and
            // deviceCode stays null.
            this.requestResult = true;

            // 用户性别，1字节
            this.sex = InputValidator.toUnsignedInt(response[2]);
            // 用户年龄，1字节 
            this.age = InputValidator.toUnsignedInt(response[3]);
            // 用户身高，1字节
            this.height = InputValidator.toUnsignedInt(response[4]);
            // 用户体重，1字节
            this.weight = InputValidator.toUnsignedInt(response[5]);
            // 用户步长，1字节
            this.stepLength = InputValidator.toUnsignedInt(response[6]);
            // 设备出产编号，6字节
            this.deviceCode = InputValidator.toHexString(response[7]) + InputValidator.toHexString(response[8])
                    + InputValidator.toHexString(response[9]) + InputValidator.toHexString(response[10]) 
                    + InputValidator.toHexString(response[11]) + InputValidator.toHexString(response[12]);
        }

        return this;
    }

    /**
     * Only deviceCode is printed, so instances with different profile values can print the same
     * text; before a successful decode the output is "deviceCode: null".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("deviceCode").append(": ").append(this.deviceCode);
        return sb.toString();
    }
}
