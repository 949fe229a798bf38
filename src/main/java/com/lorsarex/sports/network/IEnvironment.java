package com.lorsarex.sports.network;

import com.lorsarex.sports.model.weather.dto.WeatherReq;
import com.lorsarex.sports.model.weather.dto.WeatherResp;

/**
 * 业务接口
 */
public interface IEnvironment {
	/**
	 *获取通过IP地址分析的用户所在城市名称
	 *@return：该IP对应的城市名称
	 */
	public String ip() throws Exception;

	/**
	 * 获取天气和pm2.5信息
	 * 
	 *@param reqDto
	 *            请求城市名称（例：北京,上海） ----注意：如果把城市名传"当前位置",也就是定位的时候,
	 *            返回的值是以前自动定位过的
	 * 
	 *@return 返回天气、日期、温度、能见度等信息
	 */
	public WeatherResp weather(WeatherReq reqDto) throws Exception;

}
