/*
 * Response carrying the queried devices as an array of Device records.
 */
package com.lorsarex.sports.model.device.dto;

import com.lorsarex.sports.model.device.Device;

/**
 * 类功能描述：查询设备列表返回封装
 * 
 */
public class DeviceListResp {

    public Device[] deviceList;
}
