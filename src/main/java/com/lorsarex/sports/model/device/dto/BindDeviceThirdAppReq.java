/*
 * Request body that binds a device to a third-party app, carrying the app type, identifiers and
 * tokens.
 */
package com.lorsarex.sports.model.device.dto;

public class BindDeviceThirdAppReq {

    public String deviceAppType;

    public String openID;

    public String accessToken;

    public String appID;

    public String appSecret;

    public String refreshToken;

    public String tokenSecret;
}
