/*
 * Carries applicant users and application records as two separate lists; the class itself does not
 * link an entry in one to an entry in the other.
 */
package com.lorsarex.sports.model.group.dto;

import com.lorsarex.sports.model.group.GroupApplyInfo;
import com.lorsarex.sports.model.user.UserLite;

import java.util.ArrayList;

/**
 * userList	 参加认证的用户LIST  	USERLITE
 * applyInfoList	 参加认证的申请信息LIST  	GROUPAPPLYINFO
 */
public class GetGroupApplyUserListResp {
	public ArrayList<UserLite> userList; 
	public ArrayList<GroupApplyInfo> applyInfoList; 
	
}
