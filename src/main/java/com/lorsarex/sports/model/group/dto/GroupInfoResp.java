package com.lorsarex.sports.model.group.dto;

import com.lorsarex.sports.model.group.SynGroupInfo;

import java.util.ArrayList;

// 群的具体信息下行
public class GroupInfoResp {
	// 群信息数组
	public ArrayList<SynGroupInfo> gInfoList;
}
