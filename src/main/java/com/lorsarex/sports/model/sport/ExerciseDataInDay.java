/*
 * Holds one user's exercise totals for a day, plus a list of per-device heart-rate features.
 * getHeartRateFeatureByDeviceCode finds a feature by device code. addHeartRateFeature inserts one
 * and creates a mutable list the first time. Instances sort by their date string, so the order is
 * chronological only when all dates share one format.
 */
package com.lorsarex.sports.model.sport;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 一天的全部的运动数据
 */
public class ExerciseDataInDay implements Serializable, Comparable<ExerciseDataInDay> {
	
	public static final int FLAG_ALL_DAY_DATA = 0;
	
	public static final int FLAG_DEVICE_APP_DAY_DATA = 1;
	
	/**
	 * Starts as FLAG_ALL_DAY_DATA; FLAG_DEVICE_APP_DAY_DATA is the only other named value.
	 */
	public int dataFlag = FLAG_ALL_DAY_DATA;
	private static final long serialVersionUID = 5997011625185351046L;
	/**
	 * 用户编号
	 */
	public String userID;
	/**
	 * 当天步数
	 */
	public int steps;
	/**
	 * 当日距离
	 */
	public String distance;
	/**
	 * 卡路里
	 */
	public String calories;
	/**
	 * 日期
	 */
	public String date;
	/**
	 * 用户身高
	 */
	public String height;
	/**
	 * 用户体重
	 */
	public String weight;
	/**
	 * bmi值
	 */
	public String bmi;
	/**
	 * 运动目标
	 */
	public String exerciseGoal;
	/**
	 * 目标类型
	 */
	public String exerciseGoalType;
	/**
	 * 创建时间
	 */
	public String createTime;
	
	public String[] heartRank;

	/**
	 * 用户一天当中的每次锻炼开始和结束时间之间的差值累加起来的时间
	 */
	public long exerciseTimeMin;
	public String deviceCode;  	//一天当中的设备号(类似imei，每台设备一个)
	public String deviceAppType;  //一天当中的设备型号编号(类似MI-3C,每种型号一个)
	public int exerciseDuration; //一天的运动时长(单位：分)
	public List<HeartRateFeature> heartRateFeatureList;
	
	
	/**
	 * With a null or empty deviceCode and a non-empty list, returns the first element. Otherwise
	 * returns the first element whose deviceCode equals the argument. Returns null when the list
	 * is null or empty, or when nothing matches.
	 */
	public HeartRateFeature getHeartRateFeatureByDeviceCode(String deviceCode) {
		
		HeartRateFeature item = null;
		
		if (TextUtils.isEmpty(deviceCode) && heartRateFeatureList != null && !heartRateFeatureList.isEmpty()) {
			item = heartRateFeatureList.get(0); //默认没有传入deviceCode时候返回第一个有效的对象
		} else {
			if (heartRateFeatureList != null) {
				for (HeartRateFeature listItem : heartRateFeatureList) {
					if (deviceCode.equals(listItem.deviceCode)) {
						item = listItem;
						break;
					}
				}
				
			}
		}
		
		return item;
	}
	
	/**
	 * Ignores null. If an entry with the same non-empty deviceCode exists, the new one is inserted
	 * just before it, so both stay in the list and lookups by that code now return the new one.
	 * Otherwise the feature is appended. A null or empty list is replaced by a new ArrayList
	 * holding only this feature.
	 */
	public void addHeartRateFeature(HeartRateFeature heartRateFeature) {
		
		if (heartRateFeature != null) {
			if (heartRateFeatureList != null && !heartRateFeatureList.isEmpty()) {
				if (!TextUtils.isEmpty(heartRateFeature.deviceCode)) {
					boolean isContain = false;
					for (int i = 0; i < heartRateFeatureList.size(); i++) {
						HeartRateFeature listItem = heartRateFeatureList.get(i);
						if (heartRateFeature.deviceCode.equals(listItem.deviceCode)) {
							heartRateFeatureList.add(i, heartRateFeature);
							isContain = true;
							break;
						}
					}
					
					if (!isContain) {
						heartRateFeatureList.add(heartRateFeature);
					}
				} else {
					heartRateFeatureList.add(heartRateFeature);
				}
			} else {
				// 可变列表，以便之后继续添加
				heartRateFeatureList = new ArrayList<HeartRateFeature>(Arrays.asList(new HeartRateFeature[] {heartRateFeature}));
			}
		}
		
	}
	
	
	
	/**
	 * Plain lexical order on date. A null date on either side throws NullPointerException.
	 */
	@Override
	public int compareTo(ExerciseDataInDay o) {
		return this.date.compareTo(o.date);
	}
}
