/*
 * Carries a list of group IDs, one message object to add and a device type string; every field
 * starts null.
 */
package com.lorsarex.sports.model.group.dto;

import com.lorsarex.sports.model.group.GroupMsgAdd;

import java.util.ArrayList;

public class AddGroupMsgReq {
	
	// 群ID
	public ArrayList<String> groupIDList;
	
	/**
	 *群动态对象
	 */
	public GroupMsgAdd groupMsgAdd;
	
	/**
	 * 设备类型：1.IOS 2.ANDROID
	 */
	public String deviceAppType; 
	
}
