/*
 * Serializable summary of one user's sleep for a day: total, deep and shallow sleep, activity and
 * effective time, the number of wakings, average quality, and the list of separate sleep periods.
 * toString prints every field, including the whole period list, for logging.
 */
package com.lorsarex.sports.model.sport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SleepDataInDay implements Serializable{

	
	private static final long serialVersionUID = -4364012197396081993L;
	public String userID;  // 用户的ID
	public int sleepTime; // 当天的总睡眠时间
	public int qualityAverage; // 睡眠质量
	public int wakeTimes; // 清醒次数
	/**
	 * Starts as an empty, growable ArrayList, so periods can be added without a null check.
	 */
	public List<SleepDataInTime> sleepDataInTimeList = new ArrayList<SleepDataInTime>(); // 每段睡眠时间的起止，数组
	public String date; // 时间
	public String startTime; // 起床时间  客户端没有，需要在服务器处理
	public String endTime; // 睡觉时间
	public int deepSleepTime;   //深度睡眠时间
	public int shallowSleepTime;//浅度睡眠时间
	public int activityTime;	  //活动时间
	public int effectiveTime;	  //有效计时
	public String createTime;        //创建时间
	public String deviceAppType;  //一天当中的设备型号编号(类似MI-3C,每种型号一个)

	@Override
	public String toString(){
		return "SleepDataInDay{" +
			   "userID='" + userID + '\'' +
			   ", sleepTime=" + sleepTime +
			   ", qualityAverage=" + qualityAverage +
			   ", wakeTimes=" + wakeTimes +
			   ", date='" + date + '\'' +
			   ", startTime='" + startTime + '\'' +
			   ", endTime='" + endTime + '\'' +
			   ", deepSleepTime=" + deepSleepTime +
			   ", shallowSleepTime=" + shallowSleepTime +
			   ", activityTime=" + activityTime +
			   ", effectiveTime=" + effectiveTime +
			   ", createTime='" + createTime + '\'' +
			   ", sleepDataInTimeList=" + sleepDataInTimeList +
			   ", deviceAppType='" + deviceAppType + '\'' +
			   '}';
	}
}
