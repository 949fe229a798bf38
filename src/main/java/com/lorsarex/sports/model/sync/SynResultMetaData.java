/*
 * Outcome of one sync run. Both success flags start false, updateDateList starts as an empty list,
 * and two fields report a third-party sign-in failure.
 */
package com.lorsarex.sports.model.sync;

import java.util.ArrayList;

/**
 * 同步结果的基本数据 (在一次同步后我们需要知道的其他数据)
 */
public class SynResultMetaData {

	public boolean isFirstSync = false;// 是否首次同步跟手动同步
	public boolean isAllsyncSuccess = false;// 是否同步所有服务都成功(睡眠和地址信息包含)
	public ArrayList<String> updateDateList = new ArrayList<String>();// 所有更新的日期

	/** 当前用户是否是第三方App的认证是否失败的 */
	public boolean isUserThirdAPPAuthFail;
	/**
	 * 哪个应用是用户认证失败的,比如fitBit,JawBone，Misfit三者之一
	 */
	public String authFailDeviceAppType;
}
