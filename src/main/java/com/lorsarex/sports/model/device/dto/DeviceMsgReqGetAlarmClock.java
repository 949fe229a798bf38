/*
 * Reads one alarm slot from the device: getCommand sends 0x24 with the slot number in byte 1, and
 * decode builds a DeviceMessageAlarmClock from the reply. A 0x24 reply supplies the enable flag,
 * hour, minute and Sunday-to-Saturday flags from bytes 2 to 11. A 0xA4 reply yields a disabled
 * 08:00 every-day default. Any other reply leaves mAlarmClock null and requestResult false.
 */
package com.lorsarex.sports.model.device.dto;

import com.lorsarex.sports.model.device.DeviceMessage;
import com.lorsarex.sports.model.device.DeviceMessageAlarmClock;
import com.lorsarex.sports.transaction.device.DeviceBusiness;

import unnamed.InputValidator;
import unnamed.Logger;

public class DeviceMsgReqGetAlarmClock implements DeviceMessage {

    public int mSerialNum;

    public DeviceMessageAlarmClock mAlarmClock;

    public boolean requestResult;

    public DeviceMsgReqGetAlarmClock(int serialNum) {
        this.mSerialNum = serialNum;
    }

    @Override
    public byte[] getCommand() {
        byte[] alarmRequest = new byte[16];
        alarmRequest[0] = 0x24;
        // The slot number is cut to one byte here; decode copies mSerialNum into the alarm instead
        // of reading a slot number from the reply.
        alarmRequest[1] = (byte)mSerialNum;
        alarmRequest[alarmRequest.length - 1] = DeviceBusiness.getInstance().calcCheckSum(alarmRequest);
        return alarmRequest;
    }

    @Override
    public byte[] encode() {
        return null;
    }

    @Override
    public DeviceMsgReqGetAlarmClock decode(byte[] data) {
        if ((data != null) && (data.length > 0)) {
            // A 0x24 reply must be at least 12 bytes long, because indexes up to 11 are read.
            if (data[0] == 0x24) {
                mAlarmClock = new DeviceMessageAlarmClock();
                mAlarmClock.serialNum = mSerialNum;
                mAlarmClock.alarmEnable = InputValidator.toUnsignedInt(data[2]);
                try {
                    // The text from InputValidator.toHexString is parsed as a decimal number; if
                    // parsing fails, the error is logged, hour stays 0 and decoding continues.
                    mAlarmClock.hour = Integer.parseInt(InputValidator.toHexString(data[3]));
                } catch (NumberFormatException e) {
                    Logger.error("DeviceMsgReqGetAlarmClock", e);
                }
                try {
                    // Same conversion as for hour; a failed parse leaves minute at 0.
                    mAlarmClock.minute = Integer.parseInt(InputValidator.toHexString(data[4]));
                } catch (NumberFormatException e) {
                    Logger.error("DeviceMsgReqGetAlarmClock", e);
                }
                mAlarmClock.sundyEnable = InputValidator.toUnsignedInt(data[5]);
                mAlarmClock.mondyEnable = InputValidator.toUnsignedInt(data[6]);
                mAlarmClock.tuesdayEnable = InputValidator.toUnsignedInt(data[7]);
                mAlarmClock.wednesdayEnable = InputValidator.toUnsignedInt(data[8]);
                mAlarmClock.thursdayEnable = InputValidator.toUnsignedInt(data[9]);
                mAlarmClock.fridayEnable = InputValidator.toUnsignedInt(data[10]);
                mAlarmClock.saturdayEnable = InputValidator.toUnsignedInt(data[11]);
                // When all seven day flags are 0 they are all set to 1, so an alarm read back
                // always has at least one day.
                if (mAlarmClock.sundyEnable == 0
                        && mAlarmClock.mondyEnable == 0
                        && mAlarmClock.sundyEnable == 0
                        && mAlarmClock.tuesdayEnable == 0
                        && mAlarmClock.wednesdayEnable == 0
                        && mAlarmClock.thursdayEnable == 0
                        && mAlarmClock.fridayEnable == 0
                        && mAlarmClock.saturdayEnable == 0) {
                    // 这里做保护，如果没有选中任何日期，默认为 周一至周日
                    mAlarmClock.sundyEnable = 1;
                    mAlarmClock.mondyEnable = 1;
                    mAlarmClock.tuesdayEnable = 1;
                    mAlarmClock.wednesdayEnable = 1;
                    mAlarmClock.thursdayEnable = 1;
                    mAlarmClock.fridayEnable = 1;
                    mAlarmClock.saturdayEnable = 1;
                }
                requestResult = true;
                Logger.debug("DeviceMsgReqGetAlarmClock", mAlarmClock.toString());
            } else if (data[0] == (byte)0xA4) {
                // 当前闹钟不存在
                mAlarmClock = new DeviceMessageAlarmClock();
                // The (byte) cast on 0xA4 in the test above is required because a Java byte
                // holding that value is negative. This branch also sets requestResult, so that
                // flag alone does not tell an empty slot from a real alarm.
                mAlarmClock.serialNum = mSerialNum;
                mAlarmClock.alarmEnable = DeviceMessageAlarmClock.DISABLE;
                mAlarmClock.hour = 8;
                mAlarmClock.minute = 0;
                mAlarmClock.sundyEnable = DeviceMessageAlarmClock.ENABLE;
                mAlarmClock.mondyEnable = DeviceMessageAlarmClock.ENABLE;
                mAlarmClock.tuesdayEnable = DeviceMessageAlarmClock.ENABLE;
                mAlarmClock.wednesdayEnable = DeviceMessageAlarmClock.ENABLE;
                mAlarmClock.thursdayEnable = DeviceMessageAlarmClock.ENABLE;
                mAlarmClock.fridayEnable = DeviceMessageAlarmClock.ENABLE;
                mAlarmClock.saturdayEnable = DeviceMessageAlarmClock.ENABLE;
                requestResult = true;
                Logger.debug("DeviceMsgReqGetAlarmClock", "not a real alarm: "
                        + mAlarmClock.toString());
            }
        }
        return this;
    }

}
