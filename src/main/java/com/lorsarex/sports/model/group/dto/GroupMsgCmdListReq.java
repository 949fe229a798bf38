package com.lorsarex.sports.model.group.dto;

//用户回复评论信息表
public class GroupMsgCmdListReq {
	
	/**
	 * 群动态ID  	
	 */
	public String id;
	
	/**
	 * 0:点赞评论和回复评论  
	 * 1:点赞动态,<br/>
	 * 2:点踩动态<br/>
	 *  17:提及我的(@我)<br/>
	 */
	public int msgType;
	
	/**
	 * 起始时间 	
	 */
	public String startTime;
	
	/**
	 * 截止时间 	
	 */
	public String endTime;
	
	/**
	 * 记录 ,条数 	
	 */
	public int count;

}
