package com.lorsarex.sports.model.group.dto;

//本群上周运动排名
public class WeekRankingsInGroupReq {
	
	//群编号
	public String groupID;
	
	/**
	 *  步数 ：STEPS 其他：DISTANCE	 
	 */
	public String rankType;	    
}
