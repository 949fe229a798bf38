/*
 * Sync request: an int switch for member data and a timestamp string.
 */
package com.lorsarex.sports.model.group.dto;

public class SynMyGroupReq{
	
	/**
	 * 是否返回成员信息
	 */
	public int isReturnAllMember;
	
	// 群更新的时间戳，第一次传当前时间 
	public String timestamp;
}
