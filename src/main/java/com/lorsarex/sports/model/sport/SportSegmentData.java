package com.lorsarex.sports.model.sport;

import android.text.TextUtils;

/*
 * 运动分段数据
 */
public class SportSegmentData implements Comparable<SportSegmentData> {
	
	public long trackId;//本地线路的唯一Id
	public String startTime;//开始时间
	public String endTime;//结束时间
	public String startName;//开始地理名称
	public String endName;//结束地理名称
	

	@Override
	public int compareTo(SportSegmentData o) {
		// An empty or missing start time compares as earlier than a set one.
		boolean thisEmpty = TextUtils.isEmpty(this.startTime);
		boolean otherEmpty = o==null||TextUtils.isEmpty(o.startTime);
		if(thisEmpty||otherEmpty){
			return thisEmpty==otherEmpty?0:(thisEmpty?-1:1);
		}
		return this.startTime.compareTo(o.startTime);
	}
	
}
