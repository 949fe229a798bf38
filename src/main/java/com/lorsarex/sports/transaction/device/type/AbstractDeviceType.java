package com.lorsarex.sports.transaction.device.type;

import java.io.Serializable;

/**
 * 设备类型的基类。实例作为 intent extra（deviceType）与偏好设置值传递，故可序列化；
 * 具体类型由 instanceof 区分。
 */
public abstract class AbstractDeviceType implements Serializable {

    private static final long serialVersionUID = 5346032381093622431L;

    /** 设备类型名称（显示用） */
    public String name;

    protected AbstractDeviceType(String name) {
        this.name = name;
    }

    /**
     * 类型码：USB 数据线连接时作为串口波特率使用。
     */
    public abstract int getTypeCode();

    @Override
    public String toString() {
        return name;
    }
}
