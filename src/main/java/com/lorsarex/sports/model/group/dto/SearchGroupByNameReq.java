/*
 * Adds a group name filter to the inherited paging and flag fields.
 */
package com.lorsarex.sports.model.group.dto;

public class SearchGroupByNameReq extends SearchGroupReq {
	public String groupName;
}
