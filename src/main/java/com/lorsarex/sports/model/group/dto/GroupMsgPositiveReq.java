/*
 * Marks one post, by its ID, with a like or dislike choice.
 */
package com.lorsarex.sports.model.group.dto;

public class GroupMsgPositiveReq
{
	/**
	 * 群动态ID
	 */
	public String id;
	
	/**
	 * 0:点赞 ，1:点踩
	 */
	public int positive;
}
