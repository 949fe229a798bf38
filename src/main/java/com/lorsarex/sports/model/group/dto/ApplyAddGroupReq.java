/*
 * Pairs the target group ID with the verification message sent when joining.
 */
package com.lorsarex.sports.model.group.dto;

public class ApplyAddGroupReq {
   //申请加入的群ID
	public String groupID;   
   //验证信息
	public String authMsg;      
	   
}
