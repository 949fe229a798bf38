/*
 * Sync response pairing the server time with entries, and the returned timestamp feeds the next
 * incremental request.
 */
package com.lorsarex.sports.model.userrp.dto;

import com.lorsarex.sports.model.userrp.UserAddressBook;

import java.util.ArrayList;

/**
 * 通讯录同步返回dto
 * */
public class SynAddressBookResp{
	public String timestamp;		//服务器当前时间
	public ArrayList<UserAddressBook> myABookList;		//获取到所有是用户的通讯录信息
	
}
