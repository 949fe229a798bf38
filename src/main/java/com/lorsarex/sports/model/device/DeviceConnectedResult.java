/*
 * Serializable pair of a connection outcome flag and the device address it concerns.
 */
package com.lorsarex.sports.model.device;

import java.io.Serializable;

public class DeviceConnectedResult implements Serializable{

    public boolean result;

    public String deviceAddress;
}
