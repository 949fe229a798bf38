/*
 * Adds a tag name filter to the inherited paging and flag fields.
 */
package com.lorsarex.sports.model.group.dto;

public class SearchGroupByTagNameReq extends SearchGroupReq {
	public String tagName;
}
