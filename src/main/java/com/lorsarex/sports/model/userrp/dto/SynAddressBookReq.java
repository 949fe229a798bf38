/*
 * Request for an address-book sync, with the mode flag and the timestamp both carried as strings.
 */
package com.lorsarex.sports.model.userrp.dto;

/**
 * 通讯录同步请求dto
 * */
public class SynAddressBookReq {

	public String flag;			//0：表示第一次同步通讯录，返回全量用户通讯录；1：表示已经同步过通讯录，需要根据timestamp来返回增量通讯录信息 
	public String timestamp;		//flag为1时，timestamp需要赋值为（上次SynAddressBook重的服务器时间）

}
