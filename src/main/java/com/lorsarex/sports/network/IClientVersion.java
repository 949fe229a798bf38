package com.lorsarex.sports.network;

import com.lorsarex.sports.model.about.Version;
import com.lorsarex.sports.model.sync.dto.SynUpdateDataReq;
import com.lorsarex.sports.model.sync.dto.SynUpdateDataRes;

/**
 * 应用版本信息
 * 
 */
public interface IClientVersion {
	/**
	 *@Purpose: 请求更新后的版本信息
	 *@Reture: 返回版本信息
	 */
	public Version getVersion(Version version) throws Exception;

	/**
	 *@Purpose: 客户端登录成功之后与服务器同步用户数据,包括固件版本和Apk版本
	 *@Reture: 返回版本信息
	 */
	public SynUpdateDataRes synUpdateData(SynUpdateDataReq synUpdateDataReq)
			throws Exception;
}
