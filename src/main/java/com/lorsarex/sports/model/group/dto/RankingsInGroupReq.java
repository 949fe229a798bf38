/*
 * Requests rankings for one group, identified by its group number string.
 */
package com.lorsarex.sports.model.group.dto;

public class RankingsInGroupReq {
	
	/**
	 * 群编号
	 */
	public String groupID;
	

}
