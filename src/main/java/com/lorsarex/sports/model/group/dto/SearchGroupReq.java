/*
 * Base for group searches: start and end record numbers plus a flag.
 */
package com.lorsarex.sports.model.group.dto;

public class SearchGroupReq {
	/**
	 * 起始记录号(从0开始)
	 */
	public int startIndex;
	
	/**
	 * 结束记录号
	 */
	public int endIndex;
	
	/**
	 * 搜索标志
	 */
	public int flag;
}
