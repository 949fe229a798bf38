/*
 * A plain, non-Serializable link between a group and a user, with join status and timestamps.
 */
package com.lorsarex.sports.model.group;

import com.lorsarex.sports.model.user.UserEX;

public class GroupUser{
	public String groupID;
	public String userID;
	public int joinStatus;
	public String updateTime;
	public String createTime;
	public String senderUserID;
	//user resource
	public UserEX userEX;
	public String nickname;
}
