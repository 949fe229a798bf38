/*
 * Builds the command that sets the device clock to the current local date and time. getCommand
 * reads each component from a Calendar and turns it into its decimal text. It passes that text to
 * hexStringToBytes and keeps the first byte of the result. decode marks success when the reply
 * echoes command byte 1.
 */
package com.lorsarex.sports.model.device.usb;

import com.lorsarex.sports.model.device.DeviceMessage;
import com.lorsarex.sports.transaction.device.DeviceBusiness;

import java.util.Calendar;

import unnamed.InputValidator;

public class UsbMsgReqSetDate implements DeviceMessage {

    // 请求处理结果
    public boolean requestResult = false;

    /*
     * (non-Javadoc)
     * 
     * @see com.lorsarex.sports.model.device.DeviceMessage#getCommand()
     */
    @Override
    public byte[] getCommand() {

        // 获取当前的日期和时间
        Calendar c = Calendar.getInstance();
        // Calendar.getInstance uses the default time zone, so the device receives the host's local
        // time.
        int y = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives 1–12; DATE is the day of the month and
        // HOUR_OF_DAY runs 0–23.
        int m = c.get(Calendar.MONTH) + 1;
        int d = c.get(Calendar.DATE);
        int h = c.get(Calendar.HOUR_OF_DAY);
        int min = c.get(Calendar.MINUTE);
        int s = c.get(Calendar.SECOND);

        byte[] command = new byte[17];

        // 按协议要求组合命令内容的比特组
        command[0] = 90;
        // 发送命令token
        command[1] = 1;
        // year
        String sY = String.valueOf(y).substring(2);
        // substring(2) drops the first two characters, so a four-digit year keeps only its last
        // two digits.
        command[2] = InputValidator.hexStringToBytes(sY)[0];

        // month
        String sM = String.valueOf(m);
        command[3] = InputValidator.hexStringToBytes(sM)[0];
        // date
        String sD = String.valueOf(d);
        command[4] = InputValidator.hexStringToBytes(sD)[0];
        // hour
        String sH = String.valueOf(h);
        command[5] = InputValidator.hexStringToBytes(sH)[0];
        // minute
        String sMin = String.valueOf(min);
        // The decimal digits are handed over as text, so minute 45 becomes "45", and only element
        // 0 of what hexStringToBytes returns goes into the command.
        command[6] = InputValidator.hexStringToBytes(sMin)[0];
        // second
        String sS = String.valueOf(s);
        command[7] = InputValidator.hexStringToBytes(sS)[0];
        // 校验和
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
    public UsbMsgReqSetDate decode(byte[] response) {

        // if response is OK
        if (response != null && response.length > 0
                && response[1] == 1) {

            this.requestResult = true;
        }
        return this;
    }

}
