package com.lorsarex.sports.transaction.device.type;

/**
 * 环宇彩虹手环：iBody 彩虹手环的一种，设备码同样取自广播名 "ibody" 之后的部分
 */
public class DeviceTypeHuanyuRainbow extends DeviceTypeRainbowIbody {

    private static final long serialVersionUID = 3990023967209822708L;

    public DeviceTypeHuanyuRainbow() {
        name = "Huanyu Rainbow";
    }
}
