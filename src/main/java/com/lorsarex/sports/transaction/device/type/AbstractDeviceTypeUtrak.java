package com.lorsarex.sports.transaction.device.type;

/**
 * Utrak 系列（Jasonic，Nordic UART 蓝牙服务）。
 */
public abstract class AbstractDeviceTypeUtrak extends AbstractDeviceType {

    private static final long serialVersionUID = -5032640214838744391L;

    protected AbstractDeviceTypeUtrak(String name) {
        super(name);
    }

    @Override
    public int getTypeCode() {
        return 115200;
    }
}
