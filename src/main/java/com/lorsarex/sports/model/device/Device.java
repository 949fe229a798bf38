/*
 * Serializable record of one device's identifiers, protocol and connection types, hardware
 * details, creation time and address, all kept as public strings that callers set directly.
 */
package com.lorsarex.sports.model.device;

import java.io.Serializable;

/**
 * 类功能描述：设备信息
 * 
 */
public class Device implements Serializable{

    private static final long serialVersionUID = 3778638169314768462L;

    public String deviceid;

    public String deviceCode;

    public String protocalType;

    public String connectionType;
    
    public String manufacturer;
    
    public String model;
    
    public String revision;

    public String macAddr;

    public String createtime;

    public String address;

    /**
     * Prints only four of the fields, labelling revision as version; a null field prints as null.
     */
    @Override
    public String toString() {
        return " deviceCode:" + deviceCode + "; manufacturer:" + manufacturer + "; model:" + model
                + "; version:" + revision;
    }

}
