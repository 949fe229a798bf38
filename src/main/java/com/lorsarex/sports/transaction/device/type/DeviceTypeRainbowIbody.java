package com.lorsarex.sports.transaction.device.type;

/**
 * iBody 彩虹手环
 */
public class DeviceTypeRainbowIbody extends AbstractDeviceTypeRainbow {

    private static final long serialVersionUID = 2685681863325121513L;

    public DeviceTypeRainbowIbody() {
        super("iBody Rainbow");
    }
}
