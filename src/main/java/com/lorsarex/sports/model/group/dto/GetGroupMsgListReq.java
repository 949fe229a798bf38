package com.lorsarex.sports.model.group.dto;

public class GetGroupMsgListReq {
	
	// 群ID
	public String groupID;
	
	/**
	 * 起始时间 字串
	 */
	public String startTime;
	
	/**
	 * 截止时间段 字串
	 */
	public String endTime;
	
	/**
	 * 请求的记录条数 	
	 */
	public int count;
	
	/**
	 * Unlike GroupMsgListReq, this request also carries minFlag and isFirstPage.
	 */
	public String minFlag;
	
	
	/**
	 * 是否返回评论
	 * 0 不需要
	 * 1 需要
	 */
	public int commentFlag;
	
	/**
	 *   是否首页  
	 */
	public boolean isFirstPage;
}
