/*
 * Request body naming the device ID to unbind.
 */
package com.lorsarex.sports.model.device.dto;

public class UnBindDeviceReq {

    /**
     * 设备ID
     */
    public String deviceID;

}
