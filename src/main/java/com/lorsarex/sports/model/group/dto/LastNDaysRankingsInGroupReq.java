package com.lorsarex.sports.model.group.dto;

//群组内运动排名指定天数
public class LastNDaysRankingsInGroupReq {
	
	 //群ID
	public String groupID;
	
	/**
	 * 起始天数排名  0昨天  1前天 	
	 */
	public int lastNDays;
	
	/**
	 * 0：步数  1：里程
	 */
	public String rankType;
}
