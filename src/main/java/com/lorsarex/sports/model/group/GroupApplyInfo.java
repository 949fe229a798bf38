/*
 * Holds one user's request to join a group, together with its reason.
 */
package com.lorsarex.sports.model.group;

import com.lorsarex.sports.model.user.UserLite;

public class GroupApplyInfo {
	public UserLite user;
	public String userID;
	public String groupID;
	//加入小组申请理由
	public String authMsg;
}
