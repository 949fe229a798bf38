package com.lorsarex.sports.model.group.dto;

//用户申请加入群组时需要验证时，群主或群 管理员审批用户申请加入群  
public class ApproveAddGroupReq {
	
	 //群ID
	public String groupID;   
	
	 //要审批的用户ID
	public  String  applyUserID ;
	
	 //审批结果：  0：同意   1：拒绝 
	public String approveFlag ;          
}
