/*
 * Requests one group's details, identified only by its group ID string.
 */
package com.lorsarex.sports.model.group.dto;

public class GetGroupByIDReq {
	 // 群ID
	public String groupID;   
}
