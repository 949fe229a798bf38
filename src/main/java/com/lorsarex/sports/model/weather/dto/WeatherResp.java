/*
 * Weather response whose only field is a single Weather object.
 */
package com.lorsarex.sports.model.weather.dto;

import com.lorsarex.sports.model.weather.Weather;

/**
 * 请求天气返回对象
 *
 */
public class WeatherResp {
	public Weather weather;  //天气
	
	
}
