/*
 * Returns the group list with a group update timestamp, matching the timestamp field in
 * SynMyGroupReq.
 */
package com.lorsarex.sports.model.group.dto;

import com.lorsarex.sports.model.group.SynMyGroup;

import java.util.ArrayList;

public class SynMyGroupResp {
	/**
	 *  我的群数据数组
	 */
	public ArrayList<SynMyGroup> myGroupList;
	
	// 群更新的时间戳
	public String timestamp;
}
