/*
 * Total match count in sum plus the returned group records; sum counts all matches, the list holds
 * only those returned.
 */
package com.lorsarex.sports.model.group.dto;

import com.lorsarex.sports.model.group.SearchGroup;

import java.util.ArrayList;

public class SearchGroupByCityNameResp {
	
	/**
	 * 符合条件的总记录数
	 */
	public int sum;
	
	/**
	 *  群数据数组   SEARCHGROUP
	 */
	public ArrayList<SearchGroup> groupList;
}
