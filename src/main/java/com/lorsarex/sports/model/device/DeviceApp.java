/*
 * Serializable record that links a device to a third-party app binding, with the app type, open
 * ID, binding ID and creation time.
 */
package com.lorsarex.sports.model.device;

import java.io.Serializable;

/**
 * 类功能描述：第三方应用绑定信息
 * 
 */
public class DeviceApp implements Serializable{

    private static final long serialVersionUID = -6122244461785271638L;

    public String deviceAppType;

    public String openID;

    public String appBindID;

    public Device device;
    
    public String createTime;
}
