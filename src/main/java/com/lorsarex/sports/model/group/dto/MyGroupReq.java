package com.lorsarex.sports.model.group.dto;

/**
 * Request for the caller's groups; needUnread and needLstMsg are int flags.
 */
public class MyGroupReq {
	/**
	 * 用户ID
	 */
	public String userID;
	
	/**
	 * 是否需要未读信息数量 	
	 */
	public int needUnread;
	
	/**
	 * 0：全部  1：是群主 2：是管理员
	 */
	public int joinStatus;
	
	// 是否需要最新一条动态消息
	public int needLstMsg;
}
