/*
 * Request carrying the array of IDs whose devices are to be queried.
 */
package com.lorsarex.sports.model.device.dto;

/**
 * 类功能描述：查询设备列表请求封装
 * 
 */
public class DeviceIdListReq {

    public String[] idList;
}
