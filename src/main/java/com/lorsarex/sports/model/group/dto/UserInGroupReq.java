/*
 * Names the one group, by ID, whose members are being requested.
 */
package com.lorsarex.sports.model.group.dto;

public class UserInGroupReq {
	public String groupID;
}
