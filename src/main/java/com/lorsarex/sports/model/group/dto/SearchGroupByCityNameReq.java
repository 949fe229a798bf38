/*
 * Adds a city filter to the paging and flag fields inherited from SearchGroupReq.
 */
package com.lorsarex.sports.model.group.dto;

public class SearchGroupByCityNameReq extends SearchGroupReq {
	public String city;
}
