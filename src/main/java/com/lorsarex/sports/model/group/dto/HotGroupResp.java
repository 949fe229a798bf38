/*
 * Holds a list of hot group entries; starts null until assigned.
 */
package com.lorsarex.sports.model.group.dto;

import com.lorsarex.sports.model.group.HotGroup;

import java.util.ArrayList;

public class HotGroupResp {
	
	/**
	 * 群列表信息数组
	 */
	public ArrayList<HotGroup> groupList;
	
	
}
