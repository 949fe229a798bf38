package com.lorsarex.sports.model.group.dto;

/**
 * commentFlag takes 0 to 3 here, a wider range than in GetGroupMsgListReq.
 */
public class GroupMsgListReq
{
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
	 * 0:不返回评论列表,1:返回评论条数,2:返回评论列表,3:返回评论条数和1~3条最新评论
	 */
	public int commentFlag;

}
