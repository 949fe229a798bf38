/*
 * Asks for the pending join applicants of one group by its ID.
 */
package com.lorsarex.sports.model.group.dto;

public class GetGroupApplyUserListReq {
	 //群ID
	public String groupID;   
}
