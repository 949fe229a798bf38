package com.lorsarex.sports.transaction.device.type;

/**
 * iBody Tracker 计步器
 */
public class DeviceTypeTrackerIbody extends AbstractDeviceTypeTracker {

    private static final long serialVersionUID = -2760375241332423243L;

    public DeviceTypeTrackerIbody() {
        super("iBody Tracker");
    }
}
