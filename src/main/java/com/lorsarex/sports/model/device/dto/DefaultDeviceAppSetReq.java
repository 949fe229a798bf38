/*
 * Request carrying a device app type together with an integer flag.
 */
package com.lorsarex.sports.model.device.dto;

public class DefaultDeviceAppSetReq {

    public String deviceAppType;

    public int flag;
}
