/*
 * Weather for one city: a date, PM2.5 as both text and an integer index, plus forecast and index
 * lists.
 */
package com.lorsarex.sports.model.weather;

import java.util.ArrayList;

/**
 * 天气和pm2.5
 * */
public class Weather {
	public String date;
	public String currentCity;
	public String pm25;
	public int pm25Index;
	public ArrayList<WeaData> weatherList;			//天气信息列表
	public ArrayList<WeaIndex> indexList;			//天气指数列表
}
