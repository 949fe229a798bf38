/*
 * Same shape as GetGroupMsgListResp: group posts plus user records, both lists starting null until
 * filled.
 */
package com.lorsarex.sports.model.group.dto;

import com.lorsarex.sports.model.group.GroupMsg;
import com.lorsarex.sports.model.user.UserLite;

import java.util.ArrayList;

public class GroupMsgListResp
{
	/**
	 * 群动态列表数组 GROUPMSG
	 */
	public ArrayList<GroupMsg> groupMsgList;

	/**
	 * 用户信息数组 USERLITE
	 */
	public ArrayList<UserLite> userList;

}
