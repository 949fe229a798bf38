/*
 * Pairs a list of group posts with a list of user records; the class itself does not link their
 * entries by index.
 */
package com.lorsarex.sports.model.group.dto;

import com.lorsarex.sports.model.group.GroupMsg;
import com.lorsarex.sports.model.user.UserLite;

import java.util.ArrayList;

public class GetGroupMsgListResp {
	
	/**
	 * 群动态列表数组 GROUPMSG
	 */
	public ArrayList<GroupMsg> groupMsgList;
	
	/**
	 * 用户信息数组 USERLITE
	 */
	public ArrayList<UserLite> userList;

}
