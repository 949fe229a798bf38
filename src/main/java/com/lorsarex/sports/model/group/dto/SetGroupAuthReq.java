package com.lorsarex.sports.model.group.dto;

//设置指定群组的群主身份验证设置 
public class SetGroupAuthReq {

	 //群ID
	public String groupID;        
	   
    //修改群名称操作是否开启群主身份验证 
	public int modGroupNameAuth;        
	   
    //添加群成员操作是否开启群主身份验证 
	public int addGroupUserAuth;         
	   
}
