package com.lorsarex.sports.model.group.dto;

// 群的具体信息下行
public class GroupInfoReq {
	
	// 群ID
	public String groupID;

	// 起始时间 字串
	public String timestamp;
	// 请求的记录条数
	public int count;
}
