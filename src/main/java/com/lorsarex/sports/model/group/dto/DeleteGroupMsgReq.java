/*
 * Identifies a group post by a single string ID, which starts null.
 */
package com.lorsarex.sports.model.group.dto;

public class DeleteGroupMsgReq
{
	public String id;
}
