/*
 * Returns the comment list for the post whose ID is in dynamicsId.
 */
package com.lorsarex.sports.model.group.dto;

import com.lorsarex.sports.model.group.GroupMsgCmt;

import java.util.ArrayList;

public class GroupMsgCmtResp
{
	/**
	 * 群动态ID
	 */
	public String dynamicsId;

	public ArrayList<GroupMsgCmt> cmtList;
}
