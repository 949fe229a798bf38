/*
 * Holds one upgrade record plus the device's address, code and current version, and can be
 * serialized. The public fields are set and read directly, with no checks. isNull reports an empty
 * record, and toString prints every field on one line.
 */
package com.lorsarex.sports.model.device.dto;

import java.io.Serializable;

/**
 * 获取设备升级信息响应实体<br>
 */
public class DeviceVersionResp implements Serializable {

	/**
	 * id标识
	 */
	public String id;
	/**
	 * 设备应用程序分类
	 */
	public String deviceapptype;

	/**
	 * 版本号
	 */
	public String version;

	/**
	 * 下载地址
	 */
	public String url;

	/**
	 * 文件md5值
	 */
	public String hash;

	/**
	 * 更新创建时间
	 */
	public String createtime;

	public String clientdesc_en;

	public String clientdesc_zh;

	public String clientdesc_tw;

	/**
	 * Starts false and is changed only by code outside this class.
	 */
	public boolean isNewVersion = false;

	public String deviceCode;

	public String deviceAddress;
	/**
	 * device current version.
	 */
	public String currentVersion;

	public boolean isContinueFirmwareUpgrade;




	/**
	 * @return true when none of the upgrade info fields is set
	 */
	public boolean isNull() {
		// Only seven fields are tested. A record holding just deviceCode, currentVersion or the zh
		// and tw descriptions still counts as null.
		return id == null && deviceapptype == null && version == null && url == null && hash == null && createtime == null && clientdesc_en == null;
	}
	@Override
	public String toString() {
		return "DeviceVersionResp{" +
				"id='" + id + '\'' +
				", deviceapptype='" + deviceapptype + '\'' +
				", version='" + version + '\'' +
				", url='" + url + '\'' +
				", hash='" + hash + '\'' +
				", createtime='" + createtime + '\'' +
				", clientdesc_en='" + clientdesc_en + '\'' +
				", clientdesc_zh='" + clientdesc_zh + '\'' +
				", clientdesc_tw='" + clientdesc_tw + '\'' +
				", isNewVersion=" + isNewVersion +
				", deviceCode='" + deviceCode + '\'' +
				", deviceAddress='" + deviceAddress + '\'' +
				", currentVersion='" + currentVersion + '\'' +
				", isContinueFirmwareUpgrade=" + isContinueFirmwareUpgrade +
				'}';
	}
}
