/*
 * Response to a third-party binding request, holding the new binding's ID.
 */
package com.lorsarex.sports.model.device.dto;

public class BindDeviceThirdAppResp {

    public String appBindID;
}
