package com.lorsarex.sports.model.group.dto;

import com.lorsarex.sports.model.group.GroupMsgCmt;
import com.lorsarex.sports.model.user.UserLite;

import java.util.ArrayList;

//用户回复评论信息表
public class GroupMsgCmdListResp {
	
	/**
	 * 评论列表 GROUPMSGCMT
	 */
	public ArrayList<GroupMsgCmt> cmtList;
	
	/**
	 * 点赞comment用户
	 */
	public ArrayList<UserLite> positiveUserList;
	
	/**
	 * 点踩comment用户
	 */
	public ArrayList<UserLite> negativeUserList;
	
	/**
	 * 评论comment用户
	 */
	public ArrayList<UserLite> cmtUserList;
}
