package com.lorsarex.sports.model.group.dto;

import com.lorsarex.sports.model.group.GroupAuth;

//获取指定群组的群主身份验证设置 
public class GetGroupAuthResp {
	 
    //  群组认证信息对象
	public GroupAuth gAuth;     
}
