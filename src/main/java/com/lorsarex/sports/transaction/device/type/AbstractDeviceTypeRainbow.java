package com.lorsarex.sports.transaction.device.type;

/**
 * Rainbow（彩虹）系列手环：蓝牙 fff0 服务，USB 底座 115200 波特率。
 */
public abstract class AbstractDeviceTypeRainbow extends AbstractDeviceType {

    private static final long serialVersionUID = -2470233718421946713L;

    protected AbstractDeviceTypeRainbow(String name) {
        super(name);
    }

    @Override
    public int getTypeCode() {
        return 115200;
    }
}
