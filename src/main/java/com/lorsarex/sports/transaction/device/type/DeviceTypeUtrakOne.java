package com.lorsarex.sports.transaction.device.type;

/**
 * Utrak One 手环
 */
public class DeviceTypeUtrakOne extends AbstractDeviceTypeUtrak {

    private static final long serialVersionUID = 1085652988753633559L;

    public DeviceTypeUtrakOne() {
        super("Utrak One");
    }
}
