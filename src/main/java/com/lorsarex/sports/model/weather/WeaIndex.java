package com.lorsarex.sports.model.weather;

/**
 * 天气信息指数实体对象
 *
 */
public class WeaIndex {
	
	/**
	 * title holds a city name here, not the index name, which is in tipt.
	 */
	public String title;	//城市名称（如北京）
	public String zs;		//指数描述（如：最不适宜外出）
	public String tipt;		//指数名称（如：紫外线强度）
	public String des;		//具体描述

}
