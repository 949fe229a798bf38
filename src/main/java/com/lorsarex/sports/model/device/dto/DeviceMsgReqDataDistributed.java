/*
 * Asks the device which days hold stored data and decodes the answer into lists of day indexes.
 * getCommand builds a 16-byte request that starts with 0x46 and ends with a checksum byte. decode
 * joins reply bytes 1 to 4 into one bit string and records the position of each 1, counting from
 * the right. The device type passed to the constructor decides whether bytes 3 and 4 describe
 * heart-rate days or further sport days.
 */
package com.lorsarex.sports.model.device.dto;

import com.lorsarex.sports.model.device.DeviceMessage;
import com.lorsarex.sports.transaction.device.DeviceBusiness;
import com.lorsarex.sports.transaction.device.type.AbstractDeviceType;
import com.lorsarex.sports.transaction.device.type.DeviceTypeMegor;
import com.lorsarex.sports.transaction.device.type.DeviceTypeRainbowIbody;

import java.util.ArrayList;

import unnamed.InputValidator;
import unnamed.Logger;

/**
 * 获取数据分布情况
 * 
 * 第一个字节 0x46
 * 
 * 应答中每个为 1 的位表示对应的一天有记录，位串从右往左依次对应第 0 天、第 1 天……
 * 
 * 巨果：第 2、3 字节为运动数据分布，第 4、5 字节为心率数据分布
 * 
 * 其它设备：第 2 至 5 字节均为运动数据分布
 */

public class DeviceMsgReqDataDistributed implements DeviceMessage {
    private static final String TAG = "DeviceMsgReqDataDistributed";

    public boolean requestResult;

    /**
     * The constructor always replaces this default; if it is given null, decode takes the
     * non-DeviceTypeMegor branch.
     */
    private AbstractDeviceType mDeviceType = new DeviceTypeRainbowIbody();

    /**
     * decode appends to both lists and does not clear them, so a second decode on the same
     * instance adds the same indexes again.
     */
    public ArrayList<Integer> hasSportsDataDays = new ArrayList<Integer>();

    public ArrayList<Integer> hasHeartRateDataDays = new ArrayList<Integer>();

    public DeviceMsgReqDataDistributed(AbstractDeviceType deviceType) {
        this.mDeviceType = deviceType;
    }

    @Override
    public byte[] getCommand() {
        byte[] stepsRequest = new byte[16];
        stepsRequest[0] = 0x46;
        // The checksum is computed over the array while its last byte is still 0, so every payload
        // byte must be set before this line.
        stepsRequest[stepsRequest.length - 1] = DeviceBusiness.getInstance().calcCheckSum(stepsRequest);
        return stepsRequest;
    }

    @Override
    public byte[] encode() {
        return null;
    }

    @Override
    public DeviceMsgReqDataDistributed decode(byte[] data) {
        // A null or empty reply, or any other first byte, leaves requestResult false and both
        // lists empty; a matching reply needs at least five bytes, otherwise indexing throws
        // ArrayIndexOutOfBoundsException.
        if (data != null && data.length > 0 && data[0] == 0x46) {
            requestResult = true;
            Logger.debug(TAG, "ReqDataDistributed success");
            String result = null;
            if (mDeviceType instanceof DeviceTypeMegor) {
                // 巨果运动数据与心率数据的分布情况各占2个byte
                result = InputValidator.toBinaryString(data[1]) + InputValidator.toBinaryString(data[2]);
                int dataLen = result.length();
                // Walks the string from its last character to its first, and dataIndex is the
                // distance from the right end. For a string ending in 0101, the last character
                // gives day 0 and the third from last gives day 2, so indexes are added in
                // ascending order.
                for (int i = dataLen; i > 0; i--) {
                    if ("1".equals(result.substring(i - 1, i))) {
                        int dataIndex = result.length() - i;
                        hasSportsDataDays.add(dataIndex);
                    }
                }
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "decode sports days result: " + result
                            + " hasDataDays: " + hasSportsDataDays.toString());
                }
                result = InputValidator.toBinaryString(data[3]) + InputValidator.toBinaryString(data[4]);
                dataLen = result.length();
                for (int i = dataLen; i > 0; i--) {
                    if ("1".equals(result.substring(i - 1, i))) {
                        int dataIndex = result.length() - i;
                        hasHeartRateDataDays.add(dataIndex);
                    }
                }
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "decode heart rate days result: " + result
                            + " hasHeartRateDataDays: " + hasHeartRateDataDays.toString());
                }
            } else {
                result = InputValidator.toBinaryString(data[1]) + InputValidator.toBinaryString(data[2])
                        + InputValidator.toBinaryString(data[3]) + InputValidator.toBinaryString(data[4]);
                int dataLen = result.length();
                for (int i = dataLen; i > 0; i--) {
                    if ("1".equals(result.substring(i - 1, i))) {
                        int dataIndex = result.length() - i;
                        hasSportsDataDays.add(dataIndex);
                    }
                }
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "decode result: " + result + " hasDataDays: "
                            + hasSportsDataDays.toString());
                }
            }

        }
        return this;
    }

}
