/*
 * Holds recommended tag names as plain strings; starts null until assigned.
 */
package com.lorsarex.sports.model.group.dto;

import java.util.ArrayList;

public class HotGroupTagResp {
	
	/**
	 * 推荐标签列表信息数组
	 */
	public ArrayList<String> tagList;
}
