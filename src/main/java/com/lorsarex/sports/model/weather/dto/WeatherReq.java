/*
 * Weather request naming a city and a language code, both as strings.
 */
package com.lorsarex.sports.model.weather.dto;

/**
 * 请求天气dto
 *
 */
public class WeatherReq {
	
	public String city;	//城市名
	public String lang;	//语言（例：zh-hans,zh-hant）
		
	

}
