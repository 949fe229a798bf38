/*
 * Request body naming the app binding number to remove.
 */
package com.lorsarex.sports.model.device.dto;

public class UnBindDeviceThirdAppReq {

    /**
     * 应用绑定编号
     */
    public String appBindID;

}
