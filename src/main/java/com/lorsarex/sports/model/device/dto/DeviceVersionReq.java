/*
 * Holds an app type and version pair, and renders both quoted in one string.
 */
package com.lorsarex.sports.model.device.dto;

/**
 * 获取设备程序升级信息<br>
 */
public class DeviceVersionReq {

	/**
	 * 设备应用程序分类
	 */
	public String deviceAppType;

	public String version;

	@Override
	public String toString() {
		String str = "DeviceVersionReq{" + "deviceAppType='" + deviceAppType + '\'' + ", version='" + version + '\''
				+ '}';
		return str;
	}
}
