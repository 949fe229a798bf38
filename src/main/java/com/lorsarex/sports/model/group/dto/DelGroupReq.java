/*
 * Holds one group ID; toString renders it as DelGroupReq [groupID=value], printing null literally.
 */
package com.lorsarex.sports.model.group.dto;

public class DelGroupReq {
	
	public String groupID;
	
	@Override
	public String toString() {
		return "DelGroupReq [groupID=" + groupID +
				"]";
	}
}
