/*
 * Gathers one device's capacity, alarm clocks, exercise-period flag, firmware version, version
 * response and sleep-check state in one serializable holder; only deviceVersionResp starts
 * non-null.
 */
package com.lorsarex.sports.model.device;

import com.lorsarex.sports.model.device.dto.DeviceVersionResp;

import java.io.Serializable;
import java.util.ArrayList;

public class DeviceAllInfo implements Serializable {

    public int capacity;

    public ArrayList<DeviceMessageAlarmClock> alertClocks;

    public boolean exercisEperiod;

    public String firmVersion;

    public DeviceVersionResp deviceVersionResp = new DeviceVersionResp();

    public boolean sleepCheckStatus;
}
