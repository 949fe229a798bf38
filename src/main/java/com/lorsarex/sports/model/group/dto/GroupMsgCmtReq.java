package com.lorsarex.sports.model.group.dto;

/**
 * positive is an int, so leaving it unset sends 0, which means a like.
 */
public class GroupMsgCmtReq
{
	/**
	 * 群动态ID
	 */
	public String id;
	
	/**
	 * 评论字串  
	 */
	public String comment;
	
	/**
	 * 是否点赞  0:点赞 ，1:点踩
	 */
	public int positive;
	
	/**
	 * 回复评论的ID(被回复人的ID) 
	 */
	public String replyReceiver;
	
	/**
	 * 回复的评论ID
	 */
	public String commentId;
	
}
