package com.lorsarex.sports.model.weather;

/**
 * 天气实体对象
 *
 */
public class WeaData {
	public String date;			//日期
	public String weather;		//天气状况
	public String temperature;	//气温
	public String wind;			//风向
	public String visibility;	//能见度
	public String humidity;		//湿度
	public String weatherFlag;	//天气标志
	/**
	 * currentTemp, unlike temperature, feeds the trend chart.
	 */
	public String currentTemp; 	//当前气温 （用于绘制趋势图）

}
