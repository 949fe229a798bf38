package com.lorsarex.sports.transaction.device.type;

/**
 * Megor（FOYO F1）手环：蓝牙 fff0 服务，另有心率数据、闹钟、运动时段等设置。
 */
public class DeviceTypeMegor extends AbstractDeviceType {

    private static final long serialVersionUID = 2279184518563470925L;

    public DeviceTypeMegor() {
        super("FOYO F1");
    }

    @Override
    public int getTypeCode() {
        return 115200;
    }
}
