package com.lorsarex.sports.transaction.device.type;

/**
 * Tracker X 计步器
 */
public class DeviceTypeTrackerX extends AbstractDeviceTypeTracker {

    private static final long serialVersionUID = -2927432649957241073L;

    public DeviceTypeTrackerX() {
        super("Tracker X");
    }
}
