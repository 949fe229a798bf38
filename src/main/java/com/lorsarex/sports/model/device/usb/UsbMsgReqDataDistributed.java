/*
 * Asks the device which days hold stored data and turns the answer into a list of day numbers.
 * decode joins reply bytes 2–5 as binary text in dataDaysResult. It then scans that text from the
 * last character to the first, adding the position of each '1' to hasDataDays.
 */
package com.lorsarex.sports.model.device.usb;

import com.lorsarex.sports.model.device.DeviceMessage;
import com.lorsarex.sports.transaction.device.DeviceBusiness;

import java.util.ArrayList;

import unnamed.Logger;
import unnamed.InputValidator;

public class UsbMsgReqDataDistributed implements DeviceMessage {

    // constant for logger
    private static final String TAG = "DeviceMsgReqDataDistributed";
    
    // 请求处理结果
    public boolean requestResult;
    
    // 按位排列，0=无数据,1=有数据，32bit
    public String dataDaysResult;
    
    // 有数据的天数列表
    public ArrayList<Integer> hasDataDays = new ArrayList<Integer>();

    /*
     * (non-Javadoc)
     * @see com.lorsarex.sports.model.device.DeviceMessage#getCommand()
     */
    @Override
    public byte[] getCommand() {
        // init return value
        byte[] command = new byte[17];

        command[0] = 90;
        command[1] = 70;

        // The checksum is requested only after every other byte is set; slot 16 is still zero when
        // the array is passed in.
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
    public UsbMsgReqDataDistributed decode(byte[] response) {

        // if response is OK
        if (response != null && response.length > 0
                && response[1] == 70) {

            this.requestResult = true;

            // 首先赋值dataDays为 原始数据流分解后的结果，
            this.dataDaysResult = InputValidator.toBinaryString(response[2])
                    + InputValidator.toBinaryString(response[3]) + InputValidator.toBinaryString(response[4])
                    + InputValidator.toBinaryString(response[5]);

            // 解析后的结果为：例如 10000000000000000000000000000000
            int length = this.dataDaysResult.length();
            int day = 0;
            String zeroOrOne = "";
            // The scan runs right to left, and day = length - i makes the last character day 0. A
            // 32-character string ending in "101" adds day 0 and then day 2, so the list comes out
            // in ascending order.
            for (int i = length; i > 0; i--) {
                zeroOrOne = this.dataDaysResult.substring(i - 1, i);
                // 如果= 1，表示此天有数据
                if ("1".equals(zeroOrOne)) {

                    day = this.dataDaysResult.length() - i;
                    // The list is not cleared here, so decoding twice on one instance appends the
                    // days a second time.
                    this.hasDataDays.add(Integer.valueOf(day));
                }
            }
        }

        // This line also runs for rejected replies, and then logs whatever the fields already
        // hold, possibly a null dataDaysResult.
        if(Logger.isDebugEnabled())Logger.debug(TAG, "decode result: " + dataDaysResult + " hasDataDays: " + hasDataDays.toString());
        
        return this;
    }

}
