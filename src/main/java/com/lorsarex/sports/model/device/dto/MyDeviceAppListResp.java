/*
 * Holds the server's list of a user's devices and apps plus the default type, and turns that
 * default into one identifier by scanning the list.
 */
package com.lorsarex.sports.model.device.dto;

import android.text.TextUtils;

import com.lorsarex.sports.model.device.DeviceApp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的设备和APP列表响应
 */
public class MyDeviceAppListResp implements Serializable {
	private static final long serialVersionUID = -7616421577335237129L;

	public String defaultDeviceAppType;
	public ArrayList<DeviceApp> deviceAppList;

	/**
	 * 获取默认的设备或APP的唯一标识
	 */
	public String getDefaultUniqueId() {
		String defaultUniqueId = null;

		if (null != deviceAppList && !TextUtils.isEmpty(defaultDeviceAppType)) {
			for (DeviceApp deviceApp : deviceAppList) {
				if (null != defaultDeviceAppType && defaultDeviceAppType.equals(deviceApp.deviceAppType)) {
					// 找到默认设备（或APP）
					if (!TextUtils.isEmpty(deviceApp.openID)) {
						// 是APP
						defaultUniqueId = deviceApp.openID;
					} else if (null != deviceApp.device && !TextUtils.isEmpty(deviceApp.device.deviceCode)) {
						// 是设备
						defaultUniqueId = deviceApp.device.deviceCode;
					}

					// Stops at the first entry of the default type, so if that entry has neither
					// an openID nor a device code the result is null even when later entries
					// match.
					break;
				}
			}
		}

		return defaultUniqueId;
	}
	
}
