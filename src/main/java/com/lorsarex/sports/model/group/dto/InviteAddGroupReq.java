/*
 * Invites people into one group, both by in-app user IDs and by off-site accounts held as Android
 * Account objects.
 */
package com.lorsarex.sports.model.group.dto;

import android.accounts.Account;

import java.util.ArrayList;

public class InviteAddGroupReq {

	
   // 群ID
	public String groupID;   
	
   //要邀请加入的用户ID数组
	public  ArrayList<String> userIDList;  
   // 要邀请的站外用户的账号 数组 	(手机，email)
 	public  ArrayList<Account> accountList;     
}
