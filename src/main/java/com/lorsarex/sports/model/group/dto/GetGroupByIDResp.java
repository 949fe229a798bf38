/*
 * Holds exactly one group object in its field, not a collection of groups.
 */
package com.lorsarex.sports.model.group.dto;

import com.lorsarex.sports.model.group.SynMyGroup;

public class GetGroupByIDResp {
	 
	// 群信息对象
	public SynMyGroup groupList;     
}
