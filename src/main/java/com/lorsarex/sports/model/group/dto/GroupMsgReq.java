package com.lorsarex.sports.model.group.dto;

/**
 * Request for one group message, with comments only when commentFlag is 1.
 */
public class GroupMsgReq
{
	/**
	 * 群动态ID
	 */
	public String id;

	/**
	 * 评论标志 1 返回评论 0 不返回评论
	 */
	public int commentFlag;
}
