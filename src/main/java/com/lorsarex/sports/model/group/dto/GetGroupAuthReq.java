package com.lorsarex.sports.model.group.dto;

//获取指定群组的群主身份验证设置 
public class GetGroupAuthReq {
   // 群ID
	public String groupID;   
}
