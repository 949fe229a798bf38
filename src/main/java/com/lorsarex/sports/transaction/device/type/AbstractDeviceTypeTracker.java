package com.lorsarex.sports.transaction.device.type;

/**
 * Tracker 系列计步器：USB 底座 9600 波特率。
 */
public abstract class AbstractDeviceTypeTracker extends AbstractDeviceType {

    private static final long serialVersionUID = 7961587436407140265L;

    protected AbstractDeviceTypeTracker(String name) {
        super(name);
    }

    @Override
    public int getTypeCode() {
        return 9600;
    }
}
