package com.lorsarex.sports.transaction.device.type;

/**
 * 环宇彩虹手环
 */
public class DeviceTypeHuanyuRainbow extends AbstractDeviceTypeRainbow {

    private static final long serialVersionUID = 3990023967209822708L;

    public DeviceTypeHuanyuRainbow() {
        super("Huanyu Rainbow");
    }
}
